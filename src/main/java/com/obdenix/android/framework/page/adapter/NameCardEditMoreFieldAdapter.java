package com.obdenix.android.framework.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.FieldInfo;
import com.obtenex.android.ecp.customview.NameCardEditmMoreFieldList;

import java.util.List;

/**
 * "Add more fields" list: one group per field kind, its type labels as children. The group arrow
 * points up while the group's isUp is false.
 */
public class NameCardEditMoreFieldAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	/**
	 * Groups are read by index from this list, not a copy. Every fieldItems array must be
	 * non-null.
	 */
	private List<FieldInfo> mFieldInfos;
	/** Kept for the field choice; the owning list reports child clicks to it. */
	private NameCardEditmMoreFieldList.IDialViewCallBack iDialViewCallBack;

	public NameCardEditMoreFieldAdapter(Context context, List<FieldInfo> fieldInfos) {
		mContext = context;
		mFieldInfos = fieldInfos;
	}

	/**
	 * Stored here only; the owning list reads the callback for child clicks.
	 */
	public void setiDialViewCallBack(NameCardEditmMoreFieldList.IDialViewCallBack iDialViewCallBack) {
		this.iDialViewCallBack = iDialViewCallBack;
	}

	@Override
	public int getGroupCount() {
		return mFieldInfos.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An empty fieldItems array gives a group that expands to nothing.
		return mFieldInfos.get(groupPosition).fieldItems.length;
	}

	@Override
	public FieldInfo getGroup(int groupPosition) {
		return mFieldInfos.get(groupPosition);
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		return mFieldInfos.get(groupPosition).fieldItems[childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is unique only within its group. This is acceptable because hasStableIds returns
		// false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.namecard_edit_spinner_item, parent, false);
		}
		FieldInfo info = getGroup(groupPosition);
		((TextView) convertView.findViewById(R.id.namecard_edit_spinner_item_tv)).setText(info.fieldTitle);
		ImageView arrow = (ImageView) convertView.findViewById(R.id.namecard_edit_spinner_item_iv);
		// The same down image serves both states, and the rotation sets its direction.
		arrow.setImageResource(R.drawable.namecard_edit_field_down);
		// isUp false rotates the image 180 so it points up. Both values are set on every bind
		// because rows are recycled.
		arrow.setRotation(info.isUp ? 0 : 180);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			// The root of this layout must be a TextView, because the line below casts the row to
			// one.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.namecard_spinner_add_more_item, parent, false);
		}
		((TextView) convertView).setText(getChild(groupPosition, childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Must stay true, or child clicks never reach the list's child click listener.
		return true;
	}
}
