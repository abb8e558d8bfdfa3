/*
 * Binds a static list of group records to list rows built from the session item layout. Each row
 * keeps a holder in its tag so that recycled rows skip the view lookups. A row shows the avatar,
 * name, a relative date from changDate, the content or a placeholder, a blocked-receipt icon, an
 * unread badge and the member count. Tapping the avatar reads the row position back from its tag
 * and opens a page on the host activity, so the context must be a MainFrontActivity.
 */
package com.obdenix.android.framework.page.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.android.framework.page.conversation.message.DiscussionAndGourpMsgInfo;
import com.obdenix.android.framework.page.conversation.message.DiscussionMangerInfoPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import logic.extenal.android.bean.ClusterGroupInfo;
import logic.extenal.android.bean.enums.Cluster_GroupStatus_enum;
import logic.util.Util;

/**
 * @Description:群组数据适配器
 */
 
public class GroupListviewAdapter extends BaseAdapter{
	/**
	 * LayoutInflater类使我们能够实例化在一个单独的XML文件中的布局。
	 */
	private LayoutInflater mInflater;
	/**
	 * Static, so every instance of this adapter reads the same list. Callers fill or replace it,
	 * and the list view must then be refreshed for the change to show. getCount and getItem treat
	 * a null list as empty.
	 */
	public static ArrayList<ClusterGroupInfo> cluster_Groups=new ArrayList<>();
	private Context mContext;
	
	/**
	 * 构造适配器
	 * @param context
	 */
	public GroupListviewAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	
	//得到当前组信息的数量
	@Override
	public int getCount() {
		return cluster_Groups == null ? 0 : cluster_Groups.size();
	}
	//通过某个索引获取组
	@Override
	public Object getItem(int position) {
		return cluster_Groups == null ? null : (ClusterGroupInfo) cluster_Groups.get(position);
	}
	//获取当前需要显示的信息索引
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds whichever group getView bound last and is overwritten on every row, so outside getView
	 * it does not identify any particular row.
	 */
	private ClusterGroupInfo cluster_Group;

	public View getView(int position, View convertView, ViewGroup parent) {

		/* 采用缓存机制，当列表非常长的时候，不必都开辟空间显示，只开辟固定空间显示相应的 */
		ViewHolder viewHolder;
		//初始化convertView
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The holder is created only when a new row is inflated. Storing it in the row's tag
			// is what lets the else branch reuse the looked-up views.
			convertView = mInflater.inflate(R.layout.session_item, null);

			viewHolder.avatarIV = (ImageView) convertView.findViewById(R.id.contact_logo);
			viewHolder.clusterName = (TextView) convertView.findViewById(R.id.session_sender_tv);
			viewHolder.clusterDate = (TextView) convertView.findViewById(R.id.session_date_tv);
			viewHolder.clusterContent = (TextView) convertView.findViewById(R.id.session_content_tv);
			viewHolder.unReadTv = (TextView) convertView.findViewById(R.id.unread_count_tv);
			viewHolder.totalTv = (TextView)convertView.findViewById(R.id.select_total_num);
			viewHolder.recvMsg = (ImageView) convertView.findViewById(R.id.group_shield_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//填充数据
		if(position<cluster_Groups.size()){
			cluster_Group = cluster_Groups.get(position);
			
			if (cluster_Group == null) {
				convertView = null;
			} else {
				viewHolder.avatarIV.setImageResource(R.drawable.group_avatar);
				// The single shared click listener finds out which group was tapped from the
				// position stored here.
				viewHolder.avatarIV.setTag(Integer.valueOf(position));
				viewHolder.avatarIV.setOnClickListener(onHeadImage);
				viewHolder.clusterName.setText(cluster_Group.group_name);
				viewHolder.clusterDate.setText(changDate(cluster_Group.create_time));

				//设置组信息
				if (! Util.isEmpty(cluster_Group.content)) {
					viewHolder.clusterContent.setText(cluster_Group.content	);
				} else {
					viewHolder.clusterContent.setText("还没有人发言哦~去得瑟两句？");
				}
				// The icon is visible only when the status equals the CLOSE enum value. Any other
				// status, or an empty one, sets it to GONE, which also clears the icon on a
				// recycled row.
				if (! TextUtils.isEmpty(cluster_Group.group_status)
						&& cluster_Group.group_status.equals(Cluster_GroupStatus_enum.CLOSE.getValue())) {
					viewHolder.recvMsg.setVisibility(View.VISIBLE);
				}else {
					viewHolder.recvMsg.setVisibility(View.GONE);
				}
				// A count of 0 or less hides the badge but keeps its space (INVISIBLE). A count of
				// 5 shows "5" on the small background. A count of 42 shows "42" on the wide
				// background. A count of 150 shows "N" on the wide background.
				int totalUnreadCount = cluster_Group.unread;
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
				viewHolder.totalTv.setText("("+ cluster_Group.group_count +")");
			}
			
		}
		return convertView;
	}
	
	//点击头像时，显示讨论组详情信息或讨论组管理界面
	private View.OnClickListener onHeadImage = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v != null) {
				// The position indexes the static list as it is at click time, so it assumes the
				// list has not changed since the row was bound.
				int position = (Integer)v.getTag();
				ClusterGroupInfo info = cluster_Groups.get(position);
				// A group_type of "person" opens the message info page. Any other type, including
				// null, opens the management page with two empty extra arguments.
				if ("person".equals(info.group_type)) {
					DiscussionAndGourpMsgInfo discussionCardInfo = new DiscussionAndGourpMsgInfo((MainFrontActivity) mContext, info.group_id);
					((MainFrontActivity) mContext).changePage(discussionCardInfo, 0);
				} else{
					
					DiscussionMangerInfoPage discussionMangerInfoPage = DiscussionMangerInfoPage.getInstance((MainFrontActivity) mContext, info.group_id, "", "");
					((MainFrontActivity) mContext).changePage(discussionMangerInfoPage, 0);
				}
			}
		}
	};
	
	/**
	 * 保存session_item.xml布局文件中的控件
	 */
	private final class ViewHolder {
		//组图片
		public ImageView avatarIV;
		//组名称
		public TextView clusterName;
		//组时间
		public TextView clusterDate;
		//组内容
		public TextView clusterContent;
		
		//未读数
		public TextView unReadTv;
		
		public TextView totalTv;
		//讨论组屏蔽消息接收标志
		public ImageView recvMsg;
	 }
	
	//得到组的时间
	private String changDate(long receiveTime) {
		// Returns "昨天" for the previous calendar day. Otherwise it returns month and day when
		// these differ from today's, or hour:minute when they match, so a time from earlier today
		// shows as something like "14:30". The default time zone is used.
		SimpleDateFormat formatY = new SimpleDateFormat("MM月dd日");
		SimpleDateFormat formatH = new SimpleDateFormat("HH:mm");
		Date time = new Date(receiveTime);

		return isYesterday(receiveTime) ? "昨天" : (!formatY.format(new Date()).equals(formatY.format(time)) ? formatY
				.format(time) : formatH.format(time));
	}
	
	private boolean isYesterday(long time) {
		Calendar c = Calendar.getInstance();
		// Calendar is lenient by default, so setting the day to 0 rolls back to the last day of
		// the previous month. Comparing yyyy-MM-dd strings makes this a calendar-day check, not a
		// 24-hour window.
		c.set(Calendar.DATE, c.get(Calendar.DATE) - 1);
		Date date = c.getTime();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		if (format.format(date).equals(format.format(new Date(time))))
			return true;
		else
			return false;
	}

}
