package com.obdenix.android.framework.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import com.obtenex.android.ecp.R;

/**
 * Names of the network address books or of their organisations; the row is a single TextView.
 */
public class NetOrgsAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * This is the caller's list, not a copy; changes to it show after notifyDataSetChanged.
	 */
	private ArrayList<String> mNames;

	public NetOrgsAdapter(Context context, ArrayList<String> names) {
		mContext = context;
		mNames = names;
	}

	/** The list is kept, not copied; call notifyDataSetChanged afterwards. */
	public void setData(ArrayList<String> names) {
		mNames = names;
	}

	@Override
	public int getCount() {
		return mNames.size();
	}

	@Override
	public String getItem(int position) {
		return mNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position only, so it changes after setData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of this layout must be a TextView, because the line below casts the row to
			// one.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.net_contacts_organizations_item, null);
		}
		((TextView) convertView).setText(getItem(position));
		return convertView;
	}
}
