/*
 * Shows the chosen recipients as rows of their data2 text, using the same query_item layout as the
 * recipient search list. changeData swaps in a new list and refreshes the view, and a null list is
 * ignored.
 */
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

import logic.extenal.android.bean.System_tmp;

public class ContactSelectedAdapter  extends BaseAdapter{
	private ArrayList<System_tmp> systemTmp;
	private LayoutInflater mInflater;
	private System_tmp system_tmp;
	
	public ContactSelectedAdapter(Context context,ArrayList<System_tmp> arrayList){
		mInflater = LayoutInflater.from(context);
		systemTmp = arrayList;
	}

	@Override
	public int getCount() {
		// A null list gives no rows, so getView is never reached in that state.
		return systemTmp == null ? 0:systemTmp.size();
	}

	@Override
	public Object getItem(int position) {
		return systemTmp == null ? 0:systemTmp.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void changeData(ArrayList<System_tmp> arrayList){
		if(arrayList != null){
			systemTmp = arrayList;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.query_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTxt = (TextView) convertView.findViewById(R.id.tv_query_item);
			// The delete image is looked up and kept in the holder, but no listener is attached to
			// it here.
			viewHolder.deleteImg = (ImageView) convertView.findViewById(R.id.ib_query_item_delete);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rows are recycled through the holder, and only the text is rebound for each position.
		system_tmp = systemTmp.get(position);
		viewHolder.nameTxt.setText(system_tmp.data2);
		return convertView;
	}
	
	class ViewHolder{
		TextView nameTxt;
		ImageView deleteImg;
	}

}
