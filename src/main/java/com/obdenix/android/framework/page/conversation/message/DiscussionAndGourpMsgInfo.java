/*
 * Shows the details of one group or discussion, chosen by mDiscussionId, and lets the user switch
 * message receiving and open the member list. createView inflates the layout once and creates the
 * two query actions, so it must run before enter, which starts the info query. The result comes
 * back through notifyView, which fills the views from the static cluster_Group; leave clears that
 * field, so each visit waits for fresh data. A members-download notification re-runs the cluster
 * query, and the receive checkbox sends its new state through SettingGroupMsgAction.
 */
package com.obdenix.android.framework.page.conversation.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;

import logic.extenal.android.bean.ClusterGroupInfo;
import logic.extenal.android.bean.enums.Cluster_GroupType_enum;
import logic.extenal.android.ui.actions.QueryClusterAction;
import logic.extenal.android.ui.actions.QueryClusterGroupAction;
import logic.extenal.android.ui.actions.SettingGroupMsgAction;
import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.SkinManager;
import logic.util.logutil.ECPLog;

public class DiscussionAndGourpMsgInfo extends
		AbstractUIPage<MainFrontActivity> implements View.OnClickListener {

	/** 单个的群/讨论组信息 **/
	public static ClusterGroupInfo cluster_Group;
	private String mDiscussionId;
	private View discussionView;
	private View groupView;

	private ImageView ivback, ivGroupHead;

	private TextView tvName, tvGroupName, tvGroupNum, tvOwnerName,
			tvDiscussionName, tvDiscussionPepole, tvGroupNotice, tvGroupRecv,
			tvGroupMembers;

	private View llNoticeView, tvMembers;

	private CheckBox cbRecvMes;
	private QueryClusterGroupAction queryClusterGroupAction;
	private QueryClusterAction queryClusterAction;
	private int[] viewsId;
	private String[] viewsImage;

	public DiscussionAndGourpMsgInfo(MainFrontActivity t, String discussionId) {
		super(t);
		mDiscussionId = discussionId;
	}

	@Override
	public View createView(BaseActivity baseActivity, int initializers) {
		// curMyView is reused across calls, so the actions and view lookups are set up only on the
		// first call.
		if (curMyView == null) {
			curMyView = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.discussion_group_mes_info, null);
			queryClusterGroupAction = new QueryClusterGroupAction(
					(MainFrontActivity) baseActivity);
			queryClusterAction = new QueryClusterAction(
					(MainFrontActivity) baseActivity);
			findAllViewById();
		}
		return curMyView;
	}

	private void initSkin() {
		SkinManager sm = new SkinManager(context,
				SharedStatic.user.getString("account"));
		// Backgrounds are reloaded only when SkinManager reports a skin change for this page.
		// storeSkinState below records the state so that later calls skip this work.
		if (sm.isSkinChanged(this)) {
			viewsId = new int[] { R.id.im_group_title_layout, R.id.ll_notice,
					R.id.whether_to_reciver_group_msg_view,
					R.id.btn_exit_group, R.id.group_search_bar_layout,
					R.id.search_et, R.id.search_btn };
			// The string array is matched to viewsId by index, so it needs at least seven entries
			// in the same order, or the loop throws.
			viewsImage = context.getResources().getStringArray(
					R.array.discussion_groupmsg_info_image);
			if (viewsId != null && viewsImage != null) {
				int size = viewsId.length;
				String strSkin = sm.getCurrentSkin();
				for (int i = 0; i < size; i++) {
					// Every id must exist in curMyView, since findViewById returns null for a
					// missing view and the call on it would throw.
					curMyView.findViewById(viewsId[i]).setBackgroundDrawable(
							sm.getDrawable(viewsImage[i], strSkin));
				}
				sm.storeSkinState(this);
			}
		}
	}

	private void findAllViewById() {
		discussionView = curMyView.findViewById(R.id.discussion_top);
		groupView = curMyView.findViewById(R.id.group_top);
		ivback = (ImageView) curMyView.findViewById(R.id.im_group_title_back);
		ivGroupHead = (ImageView) curMyView.findViewById(R.id.im_group_head);
		tvGroupName = (TextView) curMyView.findViewById(R.id.tv_group_name);
		tvGroupNum = (TextView) curMyView.findViewById(R.id.tv_group_num);
		tvOwnerName = (TextView) curMyView.findViewById(R.id.tv_group_manager);
		tvDiscussionName = (TextView) curMyView
				.findViewById(R.id.tv_title_name);
		tvDiscussionPepole = (TextView) curMyView
				.findViewById(R.id.tv_discussion_manager);
		llNoticeView = curMyView.findViewById(R.id.ll_notice);
		tvGroupNotice = (TextView) curMyView
				.findViewById(R.id.tv_group_notice);
		tvGroupRecv = (TextView) curMyView.findViewById(R.id.reciver_group_txt);
		tvGroupMembers = (TextView) curMyView
				.findViewById(R.id.look_people_txt);
		cbRecvMes = (CheckBox) curMyView
				.findViewById(R.id.whether_to_reciver_group_msg);
		tvMembers = curMyView.findViewById(R.id.look_group_people_view);

		ivback.setOnClickListener(this);
		tvDiscussionName.setOnClickListener(this);
		cbRecvMes.setOnClickListener(this);
		tvMembers.setOnClickListener(this);
	}

	private void initViewData() {
		// Group type PERSON shows the group header with its notice, number and owner. Any other
		// value, including null, takes the discussion branch.
		if (Cluster_GroupType_enum.PERSON.getValue().equals(
				cluster_Group.group_type)) {
			groupView.setVisibility(View.VISIBLE);
			discussionView.setVisibility(View.GONE);
			tvGroupName.setText(cluster_Group.group_name);
			// 群公告是否隐藏
			llNoticeView.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(cluster_Group.subject)) {
				tvGroupNotice.setVisibility(View.VISIBLE);
				tvGroupNotice.setText(cluster_Group.subject);
			}
			tvGroupNum.setText(bActivity.getString(R.string.tv_group_num)
					+ cluster_Group.group_id);
			tvOwnerName.setText(bActivity.getString(R.string.tv_group_manager)
					+ cluster_Group.owner_id);
			tvGroupRecv
					.setText(bActivity.getString(R.string.tv_recieve_group_msg));
			tvGroupMembers.setText(bActivity
					.getString(R.string.tv_look_group_people));

			String status = cluster_Group.group_status;
			if (!TextUtils.isEmpty(status)) {
				// Integer.parseInt throws NumberFormatException on non-numeric text. "0" leaves
				// the box unchecked, any other integer such as "1" checks it, and an empty or null
				// status defaults to checked.
				int rcvmsg = Integer.parseInt(status);
				cbRecvMes.setChecked(rcvmsg != 0);
			} else {
				cbRecvMes.setChecked(true);
			}
		} else {
			groupView.setVisibility(View.GONE);
			discussionView.setVisibility(View.VISIBLE);
			tvDiscussionName.setText(bActivity
					.getString(R.string.tv_discussion_title)
					+ cluster_Group.group_name);
			// The discussion branch hides the notice text and the notice area that the group
			// branch may have shown.
			tvGroupNotice.setVisibility(View.GONE);
			tvDiscussionPepole.setText(bActivity
					.getString(R.string.tv_discussion_manager)
					+ cluster_Group.owner_id);
			llNoticeView.setVisibility(View.GONE);
			tvGroupRecv
					.setText(bActivity.getString(R.string.tv_recieve_discussion_msg));
			tvGroupMembers.setText(bActivity
					.getString(R.string.tv_look_discussion_people));

			String status = cluster_Group.group_status;
			if (!TextUtils.isEmpty(status)) {
				int rcvmsg = Integer.parseInt(status);
				cbRecvMes.setChecked(rcvmsg != 0);
			} else {
				cbRecvMes.setChecked(true);
			}
		}
	}

	@Override
	public View updateView(int arg0) {
		// Returns null; this page refreshes through notifyView instead.
		return null;
	}

	@Override
	public void notifyView(int type, Bundle bundle) {
		switch (type) {
		// This code matches the one passed to initDiscussionInfo in enter, so it marks the reply
		// to that query. If cluster_Group is still null, the views keep their old content.
		case -1048517:
			ECPLog.dzp_d("查询讨论组资料成功");
			if (cluster_Group != null) {
				initViewData();
			}
			break;
		case -1048482:
			Toast.makeText(context, "设置群消息成功!", Toast.LENGTH_LONG).show();
			break;
		case 78:
			ECPLog.dzp_d("收到群成员下载完成的消息执行刷新");
			// queryClusterAction exists only after createView has run, so this case needs the view
			// to have been created.
			queryClusterAction.init(
					-1048514,
					SharedStatic.user.getString("account"),
					mDiscussionId);
			queryClusterAction.start(null);
			break;
		case 40:
			Toast.makeText(context, "退出群成功!", Toast.LENGTH_LONG).show();
			// Returns to the previous page once the exit is reported.
			bActivity.onBackPressed();
			break;
		}
	}

	@Override
	public int enter(IUIPage<?> prePage) {
		// 查询群或者讨论组信息
		if (SharedStatic.user != null) {
			queryClusterGroupAction
					.initDiscussionInfo(
							-1048517,
							SharedStatic.user.getString("account"),
							mDiscussionId);
			queryClusterGroupAction.start(null);
		}
		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		// Clearing the shared static field stops the next visit from showing this group's data
		// before its own query answers.
		cluster_Group = null;
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_group_title_back:
			bActivity.onBackPressed();
			break;
		case R.id.whether_to_reciver_group_msg:
			// A CheckBox toggles itself before onClick runs, so isChecked already holds the state
			// the user chose.
			recGroupMessageSwitch(cbRecvMes.isChecked());
			break;
		case R.id.look_group_people_view:
			// 群资料尚未加载时不跳转
			if (cluster_Group == null) {
				break;
			}
			GroupMembersPage membersPage = new GroupMembersPage(bActivity,
					mDiscussionId, cluster_Group.group_type);
			bActivity.changePage(membersPage, 0);
			break;
		default:
			break;
		}
	}

	private void recGroupMessageSwitch(boolean istrue) {
		/** 设置群的消息接受 **/
		if (SharedStatic.user != null && cluster_Group != null) {
			SettingGroupMsgAction settingGroupMsgAction = new SettingGroupMsgAction(
					(MainFrontActivity) bActivity);
			// The bundle carries the account, the group id and the chosen state under the keys
			// user_id, groupId and open.
			Bundle b = new Bundle();
			b.putString("user_id",
					SharedStatic.user.getString("account"));
			b.putString("groupId", cluster_Group.group_id);
			b.putBoolean("open", istrue);
			settingGroupMsgAction.start(b);
		}
	}

}
