/*
 * Loads cluster contact lists on a background task and hands them to the screen that a command
 * code names. A caller stores the command and ids through one of the init overloads, then calls
 * start, which queues a QueryTask. When the task runs, it reads those same fields from the action,
 * fetches the list from Cluster_Dao and commits a QueryClusterResult. ioHandle then routes that
 * list, by the same command, into static page lists or into the adapter given to init, and sends a
 * UI message whose what is the command.
 */
package logic.extenal.android.ui.actions;

import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obdenix.android.framework.page.adapter.DiscussionClusterAdapter;
import com.obdenix.android.framework.page.adapter.DiscussionMembersAdapter;
import com.obdenix.android.framework.page.conversation.message.DiscussionMessagePage;
import com.obdenix.android.framework.page.conversation.message.GroupMessagePage;
import com.obdenix.android.framework.page.ctc.CtcMainPage;
import com.obtenex.android.ecp.MainFrontActivity;

import java.util.ArrayList;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.ClusterContactInfo;
import logic.extenal.android.dao.Cluster_Dao;
import logic.extenal.android.dao.cache.CacheUtil;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class QueryClusterAction extends AsyncUIAction<MainFrontActivity>{
	
	Cluster_Dao cluster_Dao = new Cluster_Dao(bActivity);
	
	String userId;
	String groupId;
	/**
	 * Selects both the query in QueryTask.run and the destination in ioHandle. It is read only
	 * when the task runs, so calling init again before then changes what the already queued task
	 * does.
	 */
	int mCommand;
	DiscussionClusterAdapter discussionClusterAdapter;
	DiscussionMembersAdapter discussionMembersAdapter;

	public QueryClusterAction(MainFrontActivity baseActivity) {
		super(baseActivity);
	}
	public void init(int command,String userId,String groupId){
		this.mCommand = command;
		this.userId = userId;
		this.groupId = groupId;
	}
	/**
	 * This overload is needed before start for the command that hands the list to
	 * discussionClusterAdapter; the other overloads leave that field as it was.
	 */
	public void init(int command,String userId,String groupId,DiscussionClusterAdapter discussionClusterAdapter){
		this.mCommand = command;
		this.userId = userId;
		this.groupId = groupId;
		this.discussionClusterAdapter = discussionClusterAdapter;
	}
	/**
	 * This overload is needed before start for the command that prefetches member photos and fills
	 * discussionMembersAdapter.
	 */
	public void init(int command,String userId,String groupId,DiscussionMembersAdapter discussionMembersAdapter){
		this.mCommand = command;
		this.userId = userId;
		this.groupId = groupId;
		this.discussionMembersAdapter = discussionMembersAdapter;
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		switch (message.getSerialNum()) {
		case QueryClusterResult.SerialNum:
			Message msg = Message.obtain();
			QueryClusterResult queryResult = (QueryClusterResult)message;	

			// For a command that no case matches, msg.what stays 0 and the message is still sent.
			switch (mCommand) {
				case -1048511:
					msg.what = mCommand;
					// The two message pages keep their own list objects and only have their
					// contents replaced, while CtcMainPage below is pointed at the result's list
					// itself.
					GroupMessagePage.clusters.clear();
					GroupMessagePage.clusters.addAll(queryResult.list);
					break;
				case -1048513:
					msg.what = mCommand;
					DiscussionMessagePage.clusters.clear();
					DiscussionMessagePage.clusters.addAll(queryResult.list);
					break;
				case -1048501:
					msg.what = mCommand;
					CtcMainPage.clusters = queryResult.list;
					break;
				case -1048514:
					msg.what = mCommand;
					discussionClusterAdapter.setClusters(queryResult.list);
					break;
				case -1048510:
					msg.what = mCommand;
					// Photos are requested for each member with a non-empty phone before the
					// adapter gets the list. A null or empty list skips the loop but is still
					// passed to the adapter.
					if(queryResult.list!=null&&queryResult.list.size()>0){
						for (ClusterContactInfo clusterContactInfo : queryResult.list) {
							if(Util.isNotEmpty(clusterContactInfo.phone)){
								CacheUtil.getPhoto(bActivity,clusterContactInfo.phone);
							}
						}
					}
					discussionMembersAdapter.setClusterContactInfos(queryResult.list,false);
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
		// Failures are keyed on the task's serial, which is the negation of the result's. A
		// QueryTask failure is claimed with no action and returns true; any other serial returns
		// false.
		switch (taskResult.getSerialNum()) {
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
		// The argument is ignored, because everything the task needs comes from the fields set by
		// init.
		bActivity.ioAService.requestService(new QueryTask(), true, getBindSerial());
	}
	
	
	// 查询结果数据存放类
	final class QueryClusterResult extends AbstractAsyncUIData {
		public static final int SerialNum = 0x00020019;
		
		ArrayList<ClusterContactInfo > list;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
		
		@Override
		public void dispose() {
			// Only this field is cleared, so CtcMainPage, which took the list reference itself,
			// keeps it.
			list = null;
			super.dispose();
		}
	}
	
	// 查询类，查询成功后执行返回，带有结果
	final class QueryTask extends Task {
		public static final int SerialNum = -0x00020019;
		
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
			QueryClusterResult result = new QueryClusterResult();
			// Every listed command runs the same DAO query; any other command commits a result
			// whose list is null.
			switch (mCommand) {
				case -1048501:
					result.list = cluster_Dao.getClusterForList(userId, groupId);
		        	ECPLog.d("TTTT","cluster_Dao.getClusterForList(userId, groupId)");
					break;
				case -1048513:
					result.list = cluster_Dao.getClusterForList(userId, groupId);
					ECPLog.d("TTTT","cluster_Dao.getClusterForList(userId, groupId)");
					break;

				case -1048514 :
					result.list = cluster_Dao.getClusterForList(userId, groupId);
					ECPLog.d("TTTT","cluster_Dao.getClusterForList(userId, groupId)");
					break;
				case -1048511:
					result.list = cluster_Dao.getClusterForList(userId, groupId);
					ECPLog.d("TTTT","cluster_Dao.getClusterForList(userId, groupId)");
					break;
				case -1048510:
					result.list = cluster_Dao.getClusterForList(userId, groupId);
					ECPLog.d("TTTT","cluster_Dao.getClusterForList(userId, groupId)");
					break;
				default:
					break;
			}
			commitResult(result, CommitAction.WAKE_UP);
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}

}
