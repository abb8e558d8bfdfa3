/*
 * Expandable list for a dialer screen. Each group row is either a contact search hit (SearchInfo)
 * or a call-log profile (CallLogProfile), and every group expands to three fixed action rows:
 * call, SMS and card. Group rows reuse a ViewHolder kept in the view's tag; search hits hide the
 * avatar, time and call-type views, while call-log rows show them and take the call-type icon and
 * time from the first call entry. Tapping the avatar passes the row's object to the
 * IDialViewCallBack from setiDialViewCallBack. The group list is the caller's own list and is
 * changed in place by addInfo and Listclear.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.provider.CallLog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import base.tina.external.contacts.serach.SearchInfo;

import com.norsavik.external.android.contacts.calllog.CallLogProfile;
import com.obtenex.android.ecp.R;

import java.util.List;

import logic.util.CommonUtil;
import logic.util.Util;

public class DialContactExpandableAdapter extends BaseExpandableListAdapter{
	private LayoutInflater inflater; 
	private Context context;
	private List<Object> groups;
	/**
	 * Read on each getGroupView call, so setM_showUserImage affects rows bound after the change.
	 */
	private boolean m_showUserImage = false; 
	/**
	 * Static, so one value is shared by every instance of this adapter.
	 */
	private static String m_number = "";
	private  IDialViewCallBack iDialViewCallBack ;
	private boolean isHaveCtc = false;
	
	
	public DialContactExpandableAdapter(Context context, List<Object> groups,boolean m_showUserImage) {
		// 创建一个LayoutInflater  
		inflater = LayoutInflater.from(context);
		this.context=context;
		this.groups = groups;  
		this.m_showUserImage=m_showUserImage;
		// Computed once at construction from the two permission checks.
		isHaveCtc = CommonUtil.isHaveCtcPermission() || CommonUtil.isGlobalEyePermission();
	}  
	
	public void setiDialViewCallBack( IDialViewCallBack iDialViewCallBack) {
		this.iDialViewCallBack = iDialViewCallBack;
	}

	public void setM_number(String m_number) {
		DialContactExpandableAdapter.m_number = m_number;
	}

	public void setM_showUserImage(boolean m_showUserImage) {
		this.m_showUserImage = m_showUserImage;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are plain positions, so every group has children with ids 0, 1 and 2.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = inflater.inflate(R.layout.dial_contact_childs_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.dial_contact_childs_image);
		TextView text = (TextView) convertView.findViewById(R.id.dial_contact_childs_text);
		
		// Fixed child order: 0 is call, 1 is SMS and 2 is card, matching the count of 3 from
		// getChildrenCount; any other position keeps the icon and text the recycled view already
		// had.
		if(childPosition==0){
			image.setImageResource(R.drawable.dial_contact_childs_call);
			text.setText(context.getString(R.string.dial_contact_childs_call));
		}else if(childPosition==1){
			image.setImageResource(R.drawable.dial_contact_childs_sms);
			text.setText(context.getString(R.string.dial_contact_childs_sms));
		}else if(childPosition==2){
			image.setImageResource(R.drawable.dial_contact_childs_detial);
			text.setText(context.getString(R.string.dial_contact_childs_card));
		}
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 3;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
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
		
		final Object o = groups.get(groupPosition);
		// Null items and types other than the two handled below are not bound, so the row keeps
		// what a recycled view last showed.
		if(o != null) {
		if(o instanceof SearchInfo ){
			SearchInfo item = (SearchInfo) o;
			if(item!=null){
				// Hidden explicitly because a recycled view may come from a call-log row that made
				// these views visible.
				holder.headImageLayout.setVisibility(View.GONE);
				holder.timeTextView.setVisibility(View.GONE);
				holder.phoneStateImageView.setVisibility(View.GONE);
				if(!Util.isEmpty(item.dyeName)){
					// Highlighted text containing a font tag is parsed as HTML so its markup is
					// applied instead of shown literally.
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
						// A comma in phoneNum means several numbers, e.g. "123,456", so a fixed
						// notice saying the user has several numbers replaces the highlighted
						// phone.
						if(item.phoneNum.indexOf(",")>-1){
							holder.phoneTextView.setText("该用户有多个号码");
						}else{
							holder.phoneTextView.setText(item.dyePhone);
						}
					}	
				}else{
					// With no highlighted phone and one number, the plain number is shown.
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
				// Several entries add a count after the name, e.g. three entries give "Name  (3)".
				if (item.entries.size()>1) {
					holder.nameTextView.setText(item.displayName+"  ("+item.entries.size()+")");
				}else {
					holder.nameTextView.setText(item.displayName);
				}
				
				final String ecpAccount = item.phoneNum;
				holder.phoneStateImageView.setVisibility(View.VISIBLE);
				holder.timeTextView.setVisibility(View.VISIBLE);
				holder.phoneTextView.setText(item.phoneNum);
				
				if (m_showUserImage) {
					holder.headImageLayout.setVisibility(View.VISIBLE);
					// With an empty number, the head image and logo are not touched, so they keep
					// the values of a recycled row.
					if(!Util.isEmpty(ecpAccount)){
						holder.headImageView.setImageResource(R.drawable.ic_head_img);
						if(item.isEcpUser){
							holder.logoImageView.setVisibility(View.VISIBLE);
						}else{
							holder.logoImageView.setVisibility(View.GONE);
						}
					}
					holder.headImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							iDialViewCallBack.gotoUserDetailByContactInfo(o);
						}
					});
					// The icon follows the first entry's call type; a type other than incoming,
					// outgoing or missed leaves the previous icon in place.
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
					// Even with the avatar frame hidden, the logo and head image are set: a
					// non-empty number shows the logo and ic_head_img, and an empty one hides the
					// logo and uses main_contact_head.
					holder.headImageLayout.setVisibility(View.GONE);
					if(!Util.isEmpty(ecpAccount)){
						holder.logoImageView.setVisibility(View.VISIBLE);
						holder.headImageView.setImageResource(R.drawable.ic_head_img);
					}else{
						holder.logoImageView.setVisibility(View.GONE);
						holder.headImageView.setImageResource(R.drawable.main_contact_head);
					}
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

	@Override  
	public boolean hasStableIds() {
		// Group ids are positions, and positions shift when the list changes, so ids are reported
		// as not stable.
		return false;  
	}  

	@Override  
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}  

	/**
	 * Appends to the shared list; the list view shows the new row only after it is notified of the
	 * change.
	 */
	public void addInfo(SearchInfo searchInfo) {
		groups.add(searchInfo);
	}

	public void Listclear() {
		groups.clear();
	}
	
	/**
	 * Caches the child views of one inflated group row so that rebinding skips the findViewById
	 * lookups.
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
