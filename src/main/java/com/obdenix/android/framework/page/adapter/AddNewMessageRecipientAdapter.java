/*
 * Shows recipient entries as rows holding their data2 text, and slides the last row in when the
 * list has grown since the previous data change. chaneData swaps in a new list and records whether
 * it is longer than the last known size. getView reads that flag when binding the final row and
 * then clears it, so the slide plays at most once per growth.
 */
package com.obdenix.android.framework.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.android.ecp.R;

import java.util.ArrayList;
import java.util.List;

import logic.extenal.android.bean.System_tmp;
import logic.util.logutil.ECPLog;

public class AddNewMessageRecipientAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	private List<System_tmp> mSearchInfoList;
	/**
	 * Set by chaneData when the new list is longer than the previous one, and cleared once the
	 * last row has started its animation.
	 */
	boolean isAddData = false;
	/**
	 * Row count of the latest accepted list, kept only to detect growth on the next change.
	 */
	private int dataSize;
	

	class ViewHolder {
		TextView textView;
		ImageView imageView;
	}
	

		public AddNewMessageRecipientAdapter(Context context,
			List<System_tmp> searchInfoList) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		if (searchInfoList != null) {
			mSearchInfoList = searchInfoList;
		} else {
			mSearchInfoList = new ArrayList<System_tmp>();
		}

		dataSize  = mSearchInfoList.size();
	}
	
	/**
	 * A null list is ignored and the current data stays. Example: going from size 3 to 4 sets the
	 * flag, while 4 to 4 or 4 to 2 clears it.
	 */
	public void chaneData(List<System_tmp> searchInfoList){
		if(searchInfoList != null){
			mSearchInfoList = searchInfoList;
			notifyDataSetChanged();
			if(searchInfoList.size() > dataSize){
				isAddData = true;
			}else{
				isAddData =false;
			}
			dataSize = searchInfoList.size();
		}
		
	}

	@Override
	public int getCount() {
		return mSearchInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSearchInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled, and the holder kept in the view's tag saves repeated view lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.query_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.tv_query_item);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.ib_query_item_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final System_tmp searchInfo = mSearchInfoList.get(position);
		holder.textView.setText(searchInfo.data2);
		ECPLog.lhh_d("isAddData="+isAddData);
		// animate the newly appended last item once
		if (isAddData
				&& position == (mSearchInfoList.size() - 1)) {
			Animation inAnimation = AnimationUtils.loadAnimation(mContext,
					R.anim.contact_search_left_in);
			convertView.startAnimation(inAnimation);
			isAddData = false;
		}
		return convertView;
	}
}
