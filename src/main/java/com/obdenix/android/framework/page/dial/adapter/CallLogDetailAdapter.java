/*
 * Binds one contact's call history to a list. Each row shows the profile-wide name and number,
 * plus one call entry's time, duration and direction icon. getView inflates a row only when no
 * recycled view is offered. It caches that row's child views in a ViewHolder stored as the view
 * tag, and takes the holder back from the tag on later reuse. The profile's entries list is read
 * on every getCount, getItem and getView call rather than copied.
 */
package com.obdenix.android.framework.page.dial.adapter;

import android.content.Context;
import android.provider.CallLog.Calls;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.external.android.contacts.calllog.CallLogProfile;
import com.obtenex.android.ecp.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import logic.util.CommonUtil;

/**
 * 详细通话记录适配器
 */
public class CallLogDetailAdapter extends BaseAdapter {
	
	/**
	 * Source of every row: getCount and getItem index straight into its entries list, and
	 * getItemId simply returns the position.
	 */
	private CallLogProfile profile;
	private Context context;
	 private LayoutInflater mLayoutInflater;
	 
	public CallLogDetailAdapter(Context context,CallLogProfile profile){
		 this.context=context;
		 this.profile=profile;
		 this.mLayoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return profile.entries.size();
	}

	@Override
	public Object getItem(int position) {
		return profile.entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// A null convertView means no row is available for reuse, so a new one is inflated and its
		// child views are looked up once. Otherwise the holder saved in the tag gives the same
		// views without another findViewById pass.
		if (convertView == null) {
			viewHolder= new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.enterprises_calllog_detail_item, null);
			viewHolder.rela1=(RelativeLayout) convertView.findViewById(R.id.enterprise_calllog_rela1);
			viewHolder.phoneStateImageView=(ImageView) convertView
					.findViewById(R.id.enterprise_calllog_detail_icon1);
			viewHolder.timeTextView=(TextView) convertView
					.findViewById(R.id.enterprise_calllog_detail_detail_time);
			viewHolder.durationTextView=(TextView) convertView
					.findViewById(R.id.enterprise_calllog_detail_detail_duration);
			viewHolder.rela2=(RelativeLayout) convertView.findViewById(R.id.enterprise_calllog_rela2);
			viewHolder.headImageView=(ImageView) convertView
					.findViewById(R.id.enterprise_calllog_detail_headimage);
			viewHolder.nameTextView=(TextView) convertView
					.findViewById(R.id.enterprise_calllog_detail_detail_name);
			viewHolder.countTextView=(TextView) convertView
					.findViewById(R.id.enterprise_calllog_detail_detail_count);
			viewHolder.phoneTextView=(TextView) convertView
					.findViewById(R.id.enterprise_calllog_detail_number);
			// The tag is what lets the else branch recover these views when the row is recycled.
			// Without it, getTag would return null there.
			convertView.setTag(viewHolder);
		} else {
			viewHolder =(ViewHolder) convertView.getTag();
		}
		// Every shown field is set again on each call, because a recycled row still holds the
		// previous entry's values.
		CallLogProfile.CallEntry callEntry=profile.entries.get(position);
		// Name and number come from the profile, not the entry, so all rows show the same contact.
		viewHolder.nameTextView.setText(profile.displayName);
		viewHolder.phoneTextView.setText(profile.phoneNum);
		// The entry date is handed on as its decimal string form, and CommonUtil does the
		// formatting.
		viewHolder.timeTextView.setText(CommonUtil.getTimeByDuration(String.valueOf(callEntry.getDate())));
		viewHolder.durationTextView.setText(getStringForDuration(callEntry.getDuration()));
		// Only incoming, outgoing and missed calls set the direction icon; other types clear the
		// background.
		switch (callEntry.getType()) {
		case Calls.INCOMING_TYPE:
			viewHolder.phoneStateImageView.setBackgroundResource(R.drawable.dial_contact_groups_call_in);
			break;
		case Calls.OUTGOING_TYPE:
			viewHolder.phoneStateImageView.setBackgroundResource(R.drawable.dial_contact_groups_call_out);
			break;
		case Calls.MISSED_TYPE:
			viewHolder.phoneStateImageView.setBackgroundResource(R.drawable.dial_contact_groups_call_missed);
			break;
        default:
            viewHolder.phoneStateImageView.setBackgroundResource(0);
            break;
		}
		return convertView;
	}
	/**
	 * 是否为今天
	 */
	private boolean isToday(Date day) {
		SimpleDateFormat sdf = new SimpleDateFormat("MMdd");
		String date = sdf.format(new Date());
		String sDay = sdf.format(day);
		int dateN = Integer.valueOf(date);
		int dayN = Integer.valueOf(sDay);
		return dayN - dateN == 0;
	}

	/**
	 * 是否为昨天
	 */
	private boolean isYesterday(Date day) {
		SimpleDateFormat sdf = new SimpleDateFormat("MMdd");
		String date = sdf.format(new Date());
		String sDay = sdf.format(day);
		int dateN = Integer.valueOf(date);
		int dayN = Integer.valueOf(sDay);
		return dayN - dateN == -1;
	}

	/**
	 * 是否为前天
	 */
	private boolean isDayBeforeYesterday(Date day) {
		SimpleDateFormat sdf = new SimpleDateFormat("MMdd");
		String date = sdf.format(new Date());
		String sDay = sdf.format(day);
		int dateN = Integer.valueOf(date);
		int dayN = Integer.valueOf(sDay);
		return dayN - dateN == -2;
	}
	  /**
	   * Splits a second count into day, hour, minute and second parts by division and subtraction.
	   * It then prints hours folded into minutes, with only the seconds zero-padded. For 3725
	   * seconds: day is 0, hour is 1, min is 62 - 60 = 2, and sec is 3725 - 3600 - 120 = 5, giving
	   * "62分05秒".
	   */
	  public static String getStringForDuration(long seconds) {

			long total_second = seconds;
			long day = total_second / (24 * 3600);
			long hour = total_second / 3600 - 24 * day;
			long min = total_second / 60 - 24 * day * 60 - 60 * hour;
			long sec = total_second - 24 * day * 60 * 60 - 60 * hour * 60 - 60
					* min;
			String mStr = String.format("%02d", (int) min);
			String sStr = String.format("%02d", (int) sec);
			String time = 60 * hour + min + "分" + sStr + "秒";
			return time;
	  }
	/**
	 * Caches a row's child views so recycled rows skip the lookups. getView writes only the icon,
	 * time, duration, name and number fields.
	 */
	private class ViewHolder {
		public RelativeLayout rela1;
		public ImageView  phoneStateImageView;
		public TextView  timeTextView;
		public TextView  durationTextView;
		public RelativeLayout rela2;
		public ImageView headImageView;
		public TextView  nameTextView;
		public TextView countTextView;
		public TextView  phoneTextView;
	}
}
