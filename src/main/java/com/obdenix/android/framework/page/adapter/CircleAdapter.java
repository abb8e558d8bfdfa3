package com.obdenix.android.framework.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.android.ecp.R;

import java.util.ArrayList;

import logic.extenal.android.bean.Group;

/**
 * Circle picker rows over the shared circle list; a row's check mark follows the flag at its
 * position in the array given to setmMovePositions.
 */
public class CircleAdapter extends BaseAdapter {

	/** Filled by QueryGroupAction (-1048489). */
	public static ArrayList<Group> mCircles = new ArrayList<Group>();

	private Context mContext;
	/**
	 * Indexed by row position, so it must be set, and be at least as long as mCircles, before the
	 * list draws.
	 */
	private boolean[] mMovePositions;

	public CircleAdapter(Context context) {
		mContext = context;
	}

	public void setmMovePositions(boolean[] movePositions) {
		mMovePositions = movePositions;
	}

	@Override
	public int getCount() {
		// The list is static and shared by every CircleAdapter, so all pickers show the same
		// circles.
		return mCircles.size();
	}

	@Override
	public Group getItem(int position) {
		return mCircles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The check image must stay the first child of the first child of the row's first child:
	 * the pages' item click handlers reach it by that path.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.namecard_circle_edit_content, null);
		}
		((TextView) convertView.findViewById(R.id.circle_text)).setText(getItem(position).group_name);
		// Read on every bind, so flipping a flag and calling notifyDataSetChanged redraws the
		// check mark.
		boolean checked = mMovePositions[position];
		((ImageView) convertView.findViewById(R.id.circle_edit_checkbtn))
				.setBackgroundResource(checked ? R.drawable.select_check_on : R.drawable.select_check_off);
		return convertView;
	}
}
