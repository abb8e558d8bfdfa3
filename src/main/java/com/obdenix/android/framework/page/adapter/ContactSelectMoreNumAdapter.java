/*
 * Lists the numbers of one contact, each row showing the number's type label, the number and a
 * checkbox set from its isChecked flag. A null list gives no rows.
 */
package com.obdenix.android.framework.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obtenex.android.ecp.R;

import java.util.ArrayList;

import logic.extenal.android.bean.MoreNumBean;

public class ContactSelectMoreNumAdapter  extends BaseAdapter{
	private ArrayList<MoreNumBean> moreNumBeans;
	private LayoutInflater mInflater;
	private Context mContext;
	private MoreNumBean moreNumBean;
	
	public ContactSelectMoreNumAdapter(Context context,ArrayList<MoreNumBean> moreNumBeans){
		mContext = context;
		this.moreNumBeans = moreNumBeans;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return moreNumBeans != null ? moreNumBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return moreNumBeans != null ? moreNumBeans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row instead of reusing convertView, so the checkbox state
		// always comes from the bean and never from a recycled view.
		View view = mInflater.inflate(R.layout.select_child_item, null);
			TextView typeTxt = (TextView) view.findViewById(R.id.select_child_item_type);
			TextView numTxt = (TextView) view.findViewById(R.id.select_child_item_num);
			CheckBox cb = (CheckBox) view.findViewById(R.id.select_child_item_cb);
			// The field only holds the bean currently being bound and is overwritten for each row.
			moreNumBean = (MoreNumBean) getItem(position);
			typeTxt.setText(moreNumBean.type);
			numTxt.setText(moreNumBean.num);
			cb.setChecked(moreNumBean.isChecked);
		return view;
	}

}
