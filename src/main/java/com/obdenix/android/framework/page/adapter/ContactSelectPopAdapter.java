package com.obdenix.android.framework.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtenex.android.ecp.R;

import java.util.ArrayList;

import logic.extenal.android.bean.Group;

/**
 * Group names in the contact picker's pop-up grid, in the order of the shared groups list that
 * QueryGroupActionForContactSelect fills.
 */
public class ContactSelectPopAdapter extends BaseAdapter {

	/**
	 * Static and shared by all instances. Call notifyDataSetChanged on the adapter after the list
	 * changes.
	 */
	public static ArrayList<Group> groups = new ArrayList<Group>();

	private Context mContext;

	public ContactSelectPopAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Group getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so ids shift whenever the groups list is refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_select_popwindwl_item, null);
		}
		((TextView) convertView.findViewById(R.id.contact_select_pop_itemname)).setText(getItem(position).group_name);
		return convertView;
	}
}
