/*
 * Binds a static list of group records, separate from the group list adapter's list, to session
 * item rows, with a holder cached in each row's tag. Each row shows a background avatar, the name,
 * a relative date, the content or a placeholder, and the member count. The avatar container
 * carries the row position in its tag. Tapping it opens the message info page for that group on
 * the host activity, which must be a MainFrontActivity.
 */
package com.obdenix.android.framework.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.android.framework.page.conversation.message.DiscussionAndGourpMsgInfo;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import logic.extenal.android.bean.ClusterGroupInfo;
import logic.util.Util;

public class GroupTempListViewAdapter extends BaseAdapter{
	public GroupTempListViewAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	
	private LayoutInflater mInflater;
	/**
	 * Shared by all instances of this class; getCount and getItem treat null as empty.
	 */
	public static ArrayList<ClusterGroupInfo> cluster_Groups=new ArrayList<>();
	
	private Context mContext;

	@Override
	public int getCount() {
		return cluster_Groups == null ? 0 : cluster_Groups.size();
	}

	@Override
	public Object getItem(int position) {
		return cluster_Groups == null ? null
				: (ClusterGroupInfo) cluster_Groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private ClusterGroupInfo cluster_Group;

	public View getView(int position, View convertView, ViewGroup parent) {
		/* 采用缓存机制 */
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.session_item, null);

			// The holder uses the session_type_iv LinearLayout rather than the contact_logo image,
			// which is why the avatar is set as a background below.
			viewHolder.avatarIV = (LinearLayout) convertView.findViewById(R.id.session_type_iv);
			viewHolder.clusterName = (TextView) convertView.findViewById(R.id.session_sender_tv);
			viewHolder.clusterDate = (TextView) convertView.findViewById(R.id.session_date_tv);
			viewHolder.clusterContent = (TextView) convertView.findViewById(R.id.session_content_tv);
			viewHolder.unReadTv = (TextView) convertView.findViewById(R.id.unread_count_tv);
			viewHolder.totalTv = (TextView)convertView.findViewById(R.id.select_total_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// For a position past the end of the list, the recycled view is returned unchanged.
		if(position<cluster_Groups.size()){
			cluster_Group = cluster_Groups.get(position);
			if (cluster_Group == null) {
				convertView = null;
			} else {
				viewHolder.avatarIV.setBackgroundResource(R.drawable.group_avatar);
				viewHolder.avatarIV.setTag(Integer.valueOf(position));
				viewHolder.avatarIV.setOnClickListener(onClickListener);
				viewHolder.clusterName.setText(cluster_Group.group_name);
				viewHolder.clusterDate.setText(changDate(cluster_Group.create_time));
				if (! Util.isEmpty(cluster_Group.content)) {
					viewHolder.clusterContent.setText(cluster_Group.content);
				} else {
					viewHolder.clusterContent.setText("还没有人发言哦~去得瑟两句？");
				}
				// The count is fixed at 0, so execution always reaches the final else and the
				// badge stays INVISIBLE.
				int totalUnreadCount = 0;
				viewHolder.unReadTv.setText("" + totalUnreadCount);
				if (totalUnreadCount > 0) {
					viewHolder.unReadTv.setVisibility(View.VISIBLE);
					if (totalUnreadCount < 10) {
						viewHolder.unReadTv.setBackgroundResource(R.drawable.less_than_ten_message_num);
					} else {
						viewHolder.unReadTv.setBackgroundResource(R.drawable.group_messge_num);
						if (totalUnreadCount > 99) {
							viewHolder.unReadTv.setText("N");
						}
					}
				} else {
					viewHolder.unReadTv.setVisibility(View.INVISIBLE);
				}
				viewHolder.totalTv.setVisibility(View.VISIBLE);
				// The member count goes in parentheses, so a group_count of 8 shows "(8)".
				viewHolder.totalTv.setText("("+ cluster_Group.group_count +")");
			}
		}
		
		return convertView;
	}
	
	/**
	 * One listener serves every row. The position from the tag indexes the static list as it is at
	 * click time, so the list is expected to be unchanged since the row was bound.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int position = (Integer)v.getTag();
			ClusterGroupInfo cluster_Group = cluster_Groups.get(position);
			 
			DiscussionAndGourpMsgInfo discussionCardInfo = new DiscussionAndGourpMsgInfo((MainFrontActivity)mContext,cluster_Group.group_id);
		  	((MainFrontActivity)mContext).changePage(discussionCardInfo, 0);
		}
	};
	
	
	private final class ViewHolder {
		public LinearLayout avatarIV;
		public TextView clusterName;
		public TextView clusterDate;
		public TextView clusterContent;
		public TextView unReadTv;
		public TextView totalTv;
	}
	
	/**
	 * Returns "昨天" for the previous calendar day, month and day for any other day that differs
	 * from today's, and hour:minute for a time today.
	 */
	private String changDate(long receiveTime) {
		SimpleDateFormat formatY = new SimpleDateFormat("MM月dd日");
		SimpleDateFormat formatH = new SimpleDateFormat("HH:mm");
		Date time = new Date(receiveTime);

		return isYesterday(receiveTime) ? "昨天" : (!formatY.format(new Date()).equals(formatY.format(time)) ? formatY
				.format(time) : formatH.format(time));
	}
	
	private boolean isYesterday(long time) {
		Calendar c = Calendar.getInstance();
		// The lenient Calendar rolls day 0 back into the previous month, so on the first of a
		// month "yesterday" is the last day of the month before.
		c.set(Calendar.DATE, c.get(Calendar.DATE) - 1);
		Date date = c.getTime();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		if (format.format(date).equals(format.format(new Date(time))))
			return true;
		else
			return false;
	}

}
