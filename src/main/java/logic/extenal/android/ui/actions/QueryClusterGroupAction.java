/*
 * Loads cluster group records on a background task and hands them to the page or adapter that a
 * command code names. One of the init methods stores the command, the user id and, optionally, a
 * group id and a DiscussionMangerInfoPage. start then queues a QueryTask, whose run reads those
 * fields, asks Cluster_Group_Dao for either a list of groups or a single group, and commits a
 * QueryClusterGroupResult. ioHandle matches that result's serial, writes the list or the group
 * into static fields or the stored page according to the same command, and sends a UI message
 * carrying the command.
 */
package logic.extenal.android.ui.actions;

import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obdenix.android.framework.page.adapter.GroupListviewAdapter;
import com.obdenix.android.framework.page.adapter.GroupTempListViewAdapter;
import com.obdenix.android.framework.page.conversation.message.DiscussionAndGourpMsgInfo;
import com.obdenix.android.framework.page.conversation.message.DiscussionMangerInfoPage;
import com.obdenix.android.framework.page.conversation.message.DiscussionMessagePage;
import com.obdenix.android.framework.page.conversation.message.GroupMessagePage;
import com.obtenex.android.ecp.MainFrontActivity;

import java.util.ArrayList;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.ClusterGroupInfo;
import logic.extenal.android.bean.enums.Cluster_GroupType_enum;
import logic.extenal.android.dao.Cluster_Group_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.util.logutil.ECPLog;

public class QueryClusterGroupAction extends AsyncUIAction<MainFrontActivity>{
	
	Cluster_Group_Dao cluster_Group_Dao = new Cluster_Group_Dao(bActivity);
	
	String userId;
	String groupId;
	/**
	 * Read by both QueryTask.run and ioHandle. The task reads it when it runs rather than when it
	 * is queued, so every init call must finish before start.
	 */
	int mCommand;
	DiscussionMangerInfoPage discussionMangerInfoPage;

	public QueryClusterGroupAction(MainFrontActivity baseActivity) {
		super(baseActivity);
	}
	/**
	 * groupId is left as a previous call set it; the two list commands that use this method never
	 * read it.
	 */
	public void initGroup(int command,String userId){
		this.mCommand = command;
		this.userId = userId;
	}
	/**
	 * This overload keeps any DiscussionMangerInfoPage stored earlier, and ioHandle writes into
	 * that page for the two commands that share one case.
	 */
	public void initDiscussionInfo(int command,String userId,String groupId){
		this.mCommand = command;
		this.userId = userId;
		this.groupId = groupId;
	}
	/**
	 * This overload is required before start for those two commands, since ioHandle assigns into
	 * this page's cluster_Group without checking it.
	 */
	public void initDiscussionInfo(int command,String userId,String groupId,DiscussionMangerInfoPage discussionMangerInfoPage){
		this.mCommand = command;
		this.userId = userId;
		this.groupId = groupId;
		this.discussionMangerInfoPage = discussionMangerInfoPage;
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		switch (message.getSerialNum()) {
		case QueryClusterGroupResult.SerialNum:
			Message msg = new Message();
			QueryClusterGroupResult queryResult = (QueryClusterGroupResult)message;
			// Commands fall into two kinds: list commands fill groupsList and single-group
			// commands fill cluster_Group. Each case reads only the field that its command filled,
			// and an unmatched command still sends a message whose what is 0.
			switch (mCommand) {
				case -1048527:
					msg.what = mCommand;
					// The previous static list is emptied before the field is pointed at the new
					// list, so any other holder of the old list sees it empty.
					GroupListviewAdapter.cluster_Groups.clear();
					GroupListviewAdapter.cluster_Groups = queryResult.groupsList;
					break;
				case -1048526:
					msg.what = mCommand;
					GroupMessagePage.groupInfo = queryResult.cluster_Group;
					break;
				case -1048525:
					msg.what = mCommand;
					GroupTempListViewAdapter.cluster_Groups.clear();
					GroupTempListViewAdapter.cluster_Groups = queryResult.groupsList;
					break;
				case -1048524:
					msg.what = mCommand;
					DiscussionMessagePage.groupInfo = queryResult.cluster_Group;
					break;
				case -1048516:
				case -1048515:
					msg.what = mCommand;
					discussionMangerInfoPage.cluster_Group = queryResult.cluster_Group;
					break;
				case -1048517:
					msg.what = mCommand;
					DiscussionAndGourpMsgInfo.cluster_Group = queryResult.cluster_Group;
					break;
				default:
					break;
			}
			bActivity.updateUIHandler.sendMessage(msg);
			break;
		default:
			return false;
		}
		return true;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		switch (taskResult.getSerialNum()) {
		// Failures are keyed on the task's serial, the negation of the result's. A QueryTask
		// failure is claimed with no action, and any other serial returns false.
		case QueryTask.SerialNum:

			break;
		default:
			return false;
		}
		return true;
	}

	@Override
	public void create() {

	}
	@Override
	public <E> void start(E e) {
		// The argument is ignored; the task takes its command and ids from the action's fields.
		bActivity.ioAService.requestService(new QueryTask(), true, getBindSerial());
	}
	
	// 查询结果数据存放类
	final class QueryClusterGroupResult extends AbstractAsyncUIData {
		public static final int SerialNum = 0x00020018;
		
		/**
		 * Only one of these two fields is set per run, depending on the command.
		 */
		ArrayList<ClusterGroupInfo > groupsList;
		ClusterGroupInfo cluster_Group;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
		
		@Override
		public void dispose() {
			groupsList = null;
			cluster_Group = null;
			super.dispose();
		}
	}
	

	// 查询类，查询成功后执行返回，带有结果
	final class QueryTask extends Task {
		public static final int SerialNum = -0x00020018;
		
		public QueryTask() {
			super(0);
		}
		
		@Override
		public void initTask() {
			isBloker = true;
			super.initTask();
		}
		
		@Override
		public void run() throws Exception {
			QueryClusterGroupResult result = new QueryClusterGroupResult();
			switch (mCommand) {
				case -1048527:
					// This command passes a null group type, while the next list command asks only
					// for TEMPORARY groups. Both use the stored userId.
					result.groupsList = cluster_Group_Dao.getCluster_GroupForList(userId, null);
					break;

				case -1048526:
					// Every single-group command runs the same lookup by user id and group id,
					// then logs the group's count.
					result.cluster_Group = cluster_Group_Dao.getCluster_Group(userId, groupId);
		        	ECPLog.d("TTTT","cluster_Group_Dao.getCluster_Group(userId, groupId)  "+"result.cluster_Group.group_count="+result.cluster_Group.group_count);
					break;
				case -1048525:
					result.groupsList = cluster_Group_Dao.getCluster_GroupForList(userId, Cluster_GroupType_enum.TEMPORARY);
					break;

				case -1048524:
					result.cluster_Group = cluster_Group_Dao.getCluster_Group(userId, groupId);
					ECPLog.d("TTTT","cluster_Group_Dao.getCluster_Group(userId, groupId)  "+"result.cluster_Group.group_count="+result.cluster_Group.group_count);
					break;
				case -1048516:
					result.cluster_Group = cluster_Group_Dao.getCluster_Group(userId, groupId);
					ECPLog.d("TTTT","cluster_Group_Dao.getCluster_Group(userId, groupId)  "+"result.cluster_Group.group_count="+result.cluster_Group.group_count);
					break;
				case -1048515:
					result.cluster_Group = cluster_Group_Dao.getCluster_Group(userId, groupId);
					ECPLog.d("TTTT","cluster_Group_Dao.getCluster_Group(userId, groupId)  "+"result.cluster_Group.group_count="+result.cluster_Group.group_count);
					break;
				case -1048517:
					result.cluster_Group = cluster_Group_Dao.getCluster_Group(userId, groupId);
					ECPLog.d("TTTT","cluster_Group_Dao.getCluster_Group(userId, groupId)  "+"result.cluster_Group.group_count="+result.cluster_Group.group_count);
					break;
				default:
					break;
			}
			// The result is committed even for an unmatched command, in which case both fields
			// stay null.
			commitResult(result, CommitAction.WAKE_UP);
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}

}
