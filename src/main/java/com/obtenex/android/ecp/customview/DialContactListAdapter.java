/*
 * Flat list adapter for dialer results. It binds each item, either a SearchInfo search hit or a
 * CallLogProfile, into the same dial_contact_groups_item row that the expandable adapter uses.
 * Rows reuse a ViewHolder kept in the view tag; search hits hide the avatar, time and call-type
 * views, while call-log rows show the time and a call-type icon taken from the first entry. When
 * avatars are shown, the profile photo is used if there is one. Tapping the avatar hands the item
 * to the IDialViewCallBack from setiDialViewCallBack.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.provider.CallLog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import base.tina.external.contacts.serach.SearchInfo;

import com.norsavik.external.android.contacts.calllog.CallLogProfile;
import com.obtenex.android.ecp.R;

import java.util.List;

import logic.util.CommonUtil;
import logic.util.Util;

public class DialContactListAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Held by reference, so the caller's changes appear once the list view is notified.
	 */
	private List<Object> groups = null;
	private boolean m_showUserImage = false;
	private IDialViewCallBack iDialViewCallBack;

	public DialContactListAdapter(Context context, List<Object> groups,boolean m_showUserImage) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.m_showUserImage = m_showUserImage;
	}

	public void setM_showUserImage(boolean m_showUserImage) {
		this.m_showUserImage = m_showUserImage;
	}

	public void setiDialViewCallBack( IDialViewCallBack iDialViewCallBack) {
		this.iDialViewCallBack = iDialViewCallBack;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are plain positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and view lookups happen only for a new row; a recycled row already carries its
		// ViewHolder in the tag.
		if (convertView == null) {

			holder = new ViewHolder();
			//得到view对象
			convertView = inflater.inflate(R.layout.dial_contact_groups_item, null);
			holder.headImageLayout =(FrameLayout)convertView.findViewById(R.id.enterprise_calllog_icon);
			holder.logoImageView=(ImageView) convertView.findViewById(R.id.isecp_logo);
			holder.headImageView = (ImageView) convertView.findViewById(R.id.enterprise_calllog_headimage);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.dial_contact_groups_id_name);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.dial_contact_groups_id_time);
			holder.phoneTextView = (TextView) convertView.findViewById(R.id.dial_contact_groups_id_number);
			holder.phoneStateImageView = (ImageView) convertView.findViewById(R.id.dial_contact_groups_id_type);
			//设置ViewHolder
			convertView.setTag(holder);
		}else{
			//取出ViewHolder对象
			holder = (ViewHolder)convertView.getTag();
		}

		// getItem indexes the list directly, so position must lie between 0 and getCount() - 1.
		final Object o = getItem(position);
		if(o != null) {
			if(o instanceof SearchInfo ){
				SearchInfo item = (SearchInfo) o;
				if(item!=null){
					// Hidden explicitly because a recycled view may come from a call-log row that
					// made these views visible.
					holder.headImageLayout.setVisibility(View.GONE);
					holder.timeTextView.setVisibility(View.GONE);
					holder.phoneStateImageView.setVisibility(View.GONE);
					if(!Util.isEmpty(item.dyeName)){
						if (item.dyeName.indexOf("<font")>-1) {
							holder.nameTextView.setText(Html.fromHtml(item.dyeName));
						}else{
							holder.nameTextView.setText(item.dyeName);
						}
					}else{
						holder.nameTextView.setText(item.name);
					}

					if(!Util.isEmpty(item.dyePhone)){
						if (item.dyePhone.indexOf("<font")>-1) {
							holder.phoneTextView.setText(Html.fromHtml(item.dyePhone));
						}else{
							// A comma in phoneNum means several numbers, e.g. "123,456", so a
							// fixed notice replaces the highlighted phone.
							if(item.phoneNum.indexOf(",")>-1){
								holder.phoneTextView.setText("该用户有多个号码");
							}else{
								holder.phoneTextView.setText(item.dyePhone);
							}
						}
					}else{
						if(!Util.isEmpty(item.phoneNum) && item.phoneNum.indexOf(",")>-1){
							holder.phoneTextView.setText("该用户有多个号码");
						}else{
							holder.phoneTextView.setText(item.phoneNum);
						}
					}
				}
			}else if(o instanceof CallLogProfile){
				CallLogProfile item = (CallLogProfile) o;
				if(item!=null&&item.entries!=null){
						// Several entries add a count after the name, e.g. two entries give "Name
						// (2)".
						if (item.entries.size()>1) {
							holder.nameTextView.setText(item.displayName+"  ("+item.entries.size()+")");
						}else {
                            holder.nameTextView.setText(item.displayName);
                        }

					final String phoneNum = item.phoneNum;
					holder.phoneStateImageView.setVisibility(View.VISIBLE);
					holder.timeTextView.setVisibility(View.VISIBLE);
					holder.phoneTextView.setText(item.phoneNum);

					if (m_showUserImage) {
						holder.headImageLayout.setVisibility(View.VISIBLE);
						holder.headImageView.setVisibility(View.VISIBLE);
						// A profile photo comes first; without one the default head image is set,
						// so no picture from a recycled row stays.
						if (item.photo != null) {
							holder.headImageView.setImageDrawable(item.photo);
						}else {
							holder.headImageView.setImageResource(R.drawable.main_contact_head);
						}
						if(item.isEcpUser){
							holder.logoImageView.setVisibility(View.VISIBLE);
						}else{
							holder.logoImageView.setVisibility(View.GONE);
						}

						holder.headImageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								iDialViewCallBack.gotoUserDetailByContactInfo(o);
							}
						});
						// The icon follows the first entry's call type; any other type leaves the
						// previous icon.
						if (item.entries.getFirst().getType() ==
								CallLog.Calls.INCOMING_TYPE){
							holder.phoneStateImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dial_contact_groups_call_in));
						}else if (item.entries.getFirst().getType() ==
								CallLog.Calls.OUTGOING_TYPE){
							holder.phoneStateImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dial_contact_groups_call_out));
						}else if (item.entries.getFirst().getType() ==
								CallLog.Calls.MISSED_TYPE){
							holder.phoneStateImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dial_contact_groups_call_missed));
						}
					}else{
						// Only the frame is hidden here; the head image and logo keep their
						// previous state, and the click listener is still attached.
						holder.headImageLayout.setVisibility(View.GONE);

						holder.headImageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								iDialViewCallBack.gotoUserDetailByContactInfo(o);
							}
						});
						if (item.entries.getFirst().getType() ==
								CallLog.Calls.INCOMING_TYPE){
							holder.phoneStateImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dial_contact_groups_call_in));
						}else if (item.entries.getFirst().getType() ==
								CallLog.Calls.OUTGOING_TYPE){
							holder.phoneStateImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dial_contact_groups_call_out));
						}else if (item.entries.getFirst().getType() ==
								CallLog.Calls.MISSED_TYPE){
							holder.phoneStateImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dial_contact_groups_call_missed));
						}
					}

					// The first entry's date is turned into a string and formatted by
					// CommonUtil.getTimeByDuration.
					holder.timeTextView.setText(CommonUtil.getTimeByDuration(String.valueOf(item.entries.getFirst().getDate())));
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row so that rebinding skips the findViewById lookups.
	 */
	private class ViewHolder {
		public FrameLayout headImageLayout ;
		public ImageView headImageView ;
		public ImageView logoImageView;
		public TextView nameTextView ;
		public TextView timeTextView ;
		public TextView phoneTextView ;
		public ImageView phoneStateImageView ;

	}

}
