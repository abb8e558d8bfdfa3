/*
 * Lists the user's groups and discussions and routes taps and long-presses to chat, info and
 * notification-setting pages. A tap opens a discussion page for "temporary" groups and a group
 * page otherwise, then starts a history update for that group. A long-press stores the pressed
 * item and its open/closed state in fields. It then shows a three-item dialog whose choices read
 * those fields or look the item up again by position.
 */
package com.obdenix.android.framework.page.conversation.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsavik.external.android.framework.BaseActivity;
import com.obdenix.android.framework.page.adapter.GroupListviewAdapter;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import logic.extenal.android.bean.ClusterGroupInfo;
import logic.extenal.android.bean.enums.Cluster_GroupStatus_enum;
import logic.extenal.android.ui.actions.SettingGroupMsgAction;
import logic.extenal.android.ui.actions.UpdateMessageHistoryAction;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

public class GroupView extends LinearLayout {
	private Context mContext;
	private ListView mListView;
	private LayoutInflater mInflater;
	/**
	 * Static, so every GroupView created replaces the one adapter that refreshAdapter and other
	 * code reach through this field.
	 */
	public static GroupListviewAdapter groupListviewAdapter;
	/**
	 * Set on each long-press from the group's status and read by settingGroupMes. If the status is
	 * empty, the value from the previous long-press is kept.
	 */
	private boolean isOpen = true;
	/**
	 * Holds the item from the last long-press for the dialog's "open session" choice; onItemClick
	 * uses its own local instead.
	 */
	private ClusterGroupInfo cluster_Group = null;
	private UpdateMessageHistoryAction updateMessageHistoryAction;

	public GroupView(Context context) {
		super(context);
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		updateMessageHistoryAction = new UpdateMessageHistoryAction((BaseActivity) this.mContext);
		initUI();
	}

	public void setTouchListener(OnTouchListener onTouchLlist) {
		mListView.setOnTouchListener(onTouchLlist);
	}

	private void initUI() {
		View view = mInflater.inflate(R.layout.group_listview, this, true);
		mListView = (ListView) view.findViewById(R.id.group_listview);
		groupListviewAdapter = new GroupListviewAdapter(mContext);
		mListView.setAdapter(groupListviewAdapter);
		mListView.setOnItemClickListener(onItemClickListener);
		mListView.setOnItemLongClickListener(onItemLongClickListener);
	}

	public void refreshAdapter() {
		if (groupListviewAdapter != null)
			groupListviewAdapter.notifyDataSetChanged();
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ClusterGroupInfo cluster_Group = (ClusterGroupInfo) groupListviewAdapter.getItem(position);
			if (cluster_Group == null)
				return;
			if (cluster_Group != null) {
				if (cluster_Group.group_type.equals("temporary")) {
					DiscussionMessagePage discussionMessagePage = new DiscussionMessagePage(((MainFrontActivity) mContext),
							cluster_Group.group_id, cluster_Group.group_name);
					((BaseActivity) mContext).changePage(discussionMessagePage, -1);
				} else {
					ECPLog.dzp_d("群id为: " + cluster_Group.group_id + "群名字: " + cluster_Group.group_name);
					GroupMessagePage groupPage = new GroupMessagePage((MainFrontActivity) mContext,
							cluster_Group.group_id, cluster_Group.group_name);
					((BaseActivity) mContext).changePage(groupPage, -1);
				}
			}
			// Runs only for a non-null item. The
			// history update is meant to run after the page change for the tapped group.
			Bundle b = new Bundle();
			b.putString("type", cluster_Group.group_type);
			b.putString("sender", cluster_Group.group_id);
			// The type and sender keys carry the tapped group's type and id to the history update,
			// under this command id.
			b.putInt("cmd", -1048570);
			updateMessageHistoryAction.start(b);
		}
	};

	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			showLongClick(position);
			// Returning true consumes the long-press, so the normal item-click handler does not
			// also open a chat.
			return true;
		}
	};

	private void showLongClick(final int position) {
		final CharSequence[] items = { mContext.getString(R.string.open_session),
				mContext.getString(R.string.tab_menu_view_groupinfo),
				mContext.getString(R.string.alert_shield_group_news) };
		cluster_Group = (ClusterGroupInfo) groupListviewAdapter.getItem(position);
		if (cluster_Group != null && !TextUtils.isEmpty(cluster_Group.group_status)) {
			if (Cluster_GroupStatus_enum.CLOSE.getValue().equals(cluster_Group.group_status)) {
				isOpen = false;
				// For a closed group the third option offers to receive messages again; otherwise
				// it offers to block them.
				items[2] = mContext.getString(R.string.alert_receiver_group_news);
			} else {
				isOpen = true;
				items[2] = mContext.getString(R.string.alert_shield_group_news);
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					if (cluster_Group != null) {
						ECPLog.dzp_d("群id为: " + cluster_Group.group_id + "群名字: " + cluster_Group.group_name);
						GroupMessagePage groupPage = new GroupMessagePage((MainFrontActivity) mContext,
								cluster_Group.group_id, cluster_Group.group_name);
						((BaseActivity) mContext).changePage(groupPage, -1);
					}
					break;
				case 1:
					gotoCardInfo(position);
					break;
				case 2:
					settingGroupMes(position);
					break;
				default:
					break;
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void settingGroupMes(int position) {
		ClusterGroupInfo cluster_Group = (ClusterGroupInfo) groupListviewAdapter.getItem(position);
		if (cluster_Group != null && SharedStatic.user != null) {
			SettingGroupMsgAction settingGroupMsgAction = new SettingGroupMsgAction((BaseActivity) mContext);
			Bundle data = new Bundle();
			data.putString("user_id", SharedStatic.user.getString("account"));
			data.putString("groupId", cluster_Group.group_id);
			// Sends the opposite of the current state. A group whose status is CLOSE gives isOpen
			// false, so open true is requested.
			data.putBoolean("open", !isOpen);
			settingGroupMsgAction.start(data);
		}
	}

	protected void gotoCardInfo(int index) {
		ClusterGroupInfo cluster_Group = (ClusterGroupInfo) groupListviewAdapter.getItem(index);
		if (cluster_Group != null) {
			// Only "person" groups go to the discussion-and-group info page; every other type goes
			// to the manager info page with empty extra arguments.
			if ("person".equals(cluster_Group.group_type)) {
				DiscussionAndGourpMsgInfo discussionCardInfo = new DiscussionAndGourpMsgInfo(
						((MainFrontActivity) mContext), cluster_Group.group_id);
				((MainFrontActivity) mContext).changePage(discussionCardInfo, 0);
			} else {
				DiscussionMangerInfoPage discussionMangerInfoPage = DiscussionMangerInfoPage.getInstance(
						((MainFrontActivity) mContext), cluster_Group.group_id, "", "");
				((MainFrontActivity) mContext).changePage(discussionMangerInfoPage, 0);
			}
		}
	}
}
