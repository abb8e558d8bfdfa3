/*
 * Shows one string per row in the dialog list item layout, and can hide the icon beside each row.
 * changeData swaps in a new list and notifies the view, while the holder in each row's tag avoids
 * repeated view lookups.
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

public class NamecardAddFieldAdapter extends BaseAdapter{
	private ArrayList<String> fields;
	private LayoutInflater inflater;
	private boolean showIcon;
	
	/**
	 * A null list becomes an empty one, so getCount and getItem never see null.
	 */
	public NamecardAddFieldAdapter(Context context, ArrayList<String> data, boolean needIcon){
		if(data != null){
			fields = data;
		}else{
			fields = new ArrayList<String>();
		}
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		showIcon = needIcon;
	}
	
	/**
	 * A null argument is ignored, so the current list stays and no notification is sent. The new
	 * list is held by reference.
	 */
	public void changeData(ArrayList<String> data){
		if(data != null){
			fields = data;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return fields.size();
	}

	@Override
	public Object getItem(int position) {
		return fields.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.dialoglist_item_view, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.numtel_txt);
			holder.imageView = (ImageView) convertView.findViewById(R.id.numtel_ic);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		String field = (String) getItem(position);
		holder.textView.setText(field);
		// This only ever hides the icon. When showIcon is true, the icon keeps the visibility set
		// in the layout.
		if(!showIcon){
			holder.imageView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder{
		TextView textView;
		ImageView imageView;
	}
	
}
