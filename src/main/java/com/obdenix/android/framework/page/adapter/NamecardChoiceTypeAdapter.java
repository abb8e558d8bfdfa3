/*
 * Lists labels for integer keys in the dialog list item layout. typeRes fixes the row order, and
 * fields maps each key to its label. changeData replaces only the map, so the key list stays as it
 * was built and the two must still match in size for rows to appear.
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
import java.util.HashMap;

public class NamecardChoiceTypeAdapter extends BaseAdapter{
	private HashMap<Integer, String> fields;
	private ArrayList<Integer> typeRes;
	private LayoutInflater inflater;
	
	/**
	 * Null arguments become an empty map and an empty list, so later size checks and lookups never
	 * see null.
	 */
	public NamecardChoiceTypeAdapter(Context context, HashMap<Integer, String> data, ArrayList<Integer> type){
		if(data != null){
			fields = data;
		}else{
			fields = new HashMap<Integer, String>();
		}
		if(type != null){
			typeRes = type;
		}else{
			typeRes = new ArrayList<Integer>();
		}
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void changeData(HashMap<Integer, String> data){
		if(data != null){
			fields = data;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		// The count is 0 unless the key list and the map have the same size. For example, keys [3,
		// 7] with a two-entry map give 2 rows, but with a three-entry map they give none.
		return typeRes.size()==fields.size()?fields.size():0;
	}

	@Override
	public Object getItem(int position) {
		// With keys [3, 7] and a map {3: A, 7: B}, position 1 looks up key 7 and returns B. A key
		// missing from the map gives null.
		return fields.get(typeRes.get(position));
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
		// The icon is hidden on every row, including recycled ones.
		holder.imageView.setVisibility(View.INVISIBLE);
		return convertView;
	}

	class ViewHolder{
		TextView textView;
		ImageView imageView;
	}
	
}
