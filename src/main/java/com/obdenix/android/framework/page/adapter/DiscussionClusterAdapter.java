/*
 * Adapts discussion-group members to a grid where each cell shows a member's photo and name;
 * tapping the photo opens that member's contact card page. Items come from searchTempList when it
 * is non-empty and from clusters otherwise. When isSearch is true, getCount counts searchInfos
 * instead. The click handler goes back through getItem, using the position stored on the image
 * view.
 */
package com.obdenix.android.framework.page.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.tina.external.contacts.serach.SearchInfo;

import com.norsavik.external.android.framework.BaseActivity;
import com.obdenix.android.framework.page.contacts.ContactCardInfosPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import java.util.ArrayList;

import logic.extenal.android.bean.ClusterContactInfo;
import logic.extenal.android.dao.cache.CacheUtil;
import logic.util.Util;

/**
 * @ClassName: DiscussionClusterAdapter
 * @Description: 讨论组群集信息适配器
 */
public class DiscussionClusterAdapter extends BaseAdapter {

	public ArrayList<ClusterContactInfo> clusters = new ArrayList<ClusterContactInfo>();

	/**
	 * When non-empty, this list takes precedence over clusters in getCount, getItem and getView.
	 */
	private ArrayList<ClusterContactInfo> searchTempList = new ArrayList<>();

	private SearchInfo[] searchInfos = null;

	/**
	 * When true, getCount counts searchInfos instead of the cluster lists.
	 */
	private boolean isSearch = false;
	private Context mContext;

	public DiscussionClusterAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Keeps a reference to the caller's list without copying it, then redraws; a null or empty
	 * list makes the adapter fall back to clusters.
	 */
	public void setTempList(ArrayList<ClusterContactInfo> temp) {
		searchTempList = temp;
		notifyDataSetChanged();
	}

	/**
	 * Copies into the existing list and ignores null. It does not notify the adapter, so callers
	 * must call notifyDataSetChanged themselves to redraw.
	 */
	public void setClusters(ArrayList<ClusterContactInfo> clusters2) {
		if (null != clusters2) {
			clusters.clear();
			clusters.addAll(clusters2);
		}
	}

	@Override
	public int getCount() {
		// With isSearch false, 2 temp items and 5 clusters give 2; with an empty temp list the
		// same clusters give 5.
		return isSearch ? (searchInfos == null ? 0 : searchInfos.length) : (searchTempList != null && searchTempList
				.size() > 0) ? searchTempList.size() : ((clusters != null) ? clusters.size() : 0);
	}

	public void setSearchInfos(SearchInfo[] searchS) {
		searchInfos = searchS;
		// Invalidates rather than signalling a change, telling attached views the old data is no
		// longer valid.
		notifyDataSetInvalidated();
	}

	@Override
	public Object getItem(int position) {
		Object result = null;
		if (searchTempList != null && searchTempList.size() > 0) {
			result = searchTempList.get(position);
		} else {
			if (null != clusters && position < clusters.size()) {
				result = clusters.get(position);
			}
		}
		return result;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = LinearLayout.inflate(mContext, R.layout.discussion_grid_item, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.tv_people_name);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_people_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position <= clusters.size()) {
			ClusterContactInfo ccif = null;
			if (searchTempList != null && searchTempList.size() > 0) {
				ccif = searchTempList.get(position);
			} else {
				ccif = clusters.get(position);
			}
			// With comma-separated phones only the first is used for the photo, so "111,222" looks
			// up "111". No phone, or no cached photo, shows the default portrait.
			String t = ccif.phone;
			if (Util.isNotEmpty(ccif.phone)) {
				Drawable photo = null;
				if (t.indexOf(",") == -1) {
					photo = CacheUtil.getPhoto(t);
				} else {
					photo = CacheUtil.getPhoto(t.split(",")[0]);
				}
				if (null != photo) {
					holder.iv.setImageDrawable(photo);
				} else {
					holder.iv.setImageResource(R.drawable.namecard_portrait);
				}
			} else {
				holder.iv.setImageResource(R.drawable.namecard_portrait);
			}
			if (null != ccif) {
				// The click handler reads this position back from the tag and looks it up through
				// getItem, in the temp list or clusters.
				holder.iv.setTag(Integer.valueOf(position));
				holder.iv.setOnClickListener(onclick);
				holder.tv.setText(ccif.name);
			}

		}
		return convertView;
	}

	private final class ViewHolder {
		TextView tv;
		ImageView iv;
	}

	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v != null) {
				int tag = Integer.parseInt(v.getTag().toString());
				ClusterContactInfo ccif = (ClusterContactInfo) getItem(tag);
				// The tag read above is the Integer set in getView, and mContext must be a
				// MainFrontActivity. The card shows the member's phone, or ecpAccount when the
				// phone is empty.
				ContactCardInfosPage ccip = ContactCardInfosPage.getInstance((MainFrontActivity) mContext);
				ccip.createView((MainFrontActivity) mContext, 0);
				ccip.initNamePhone(ccif.name, TextUtils.isEmpty(ccif.phone) ? ccif.ecpAccount : ccif.phone, 0);
				((BaseActivity) mContext).changePage(ccip, 0);
			}
		}
	};
}
