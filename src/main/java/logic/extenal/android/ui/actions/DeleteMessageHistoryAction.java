/*
 * Deletes one message-history entry in the background. For command 228 it also removes the
 * matching system SMS where that applies, and it refreshes or removes the conversation summary
 * and, for an enterprise group, the cluster-group record. Callers construct it with a user id,
 * call one of the init overloads to set the message id and command, then call start. start stores
 * an optional Bundle in SharedStatic.action_map under key 22 and queues a DeleteTask. ioHandle
 * reports isDeleteSuccess under "ok", and for command 228 it adds "message_id" and sets what to
 * 228.
 */
package logic.extenal.android.ui.actions;

import android.os.Bundle;
import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.framework.BaseActivity;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.Fuse_Message;
import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.bean.enums.WapPush_status_enum;
import logic.extenal.android.dao.Cluster_Group_Dao;
import logic.extenal.android.dao.Fuse_Message_Dao;
import logic.extenal.android.dao.Message_History_Dao;
import logic.extenal.android.dao.Message_History_View_Dao;
import logic.extenal.android.dao.system.SystemSmsDao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class DeleteMessageHistoryAction<T extends BaseActivity> extends AsyncUIAction<T> {

	/**
	 * Fixed at construction and passed into every DeleteTask.
	 */
	private String user_id;

	static final class DeleteResult extends AbstractAsyncUIData {

		public static final int SerialNum = 131080;

		boolean isDeleteSuccess;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		@Override
		public void dispose() {
			isDeleteSuccess=false;
			super.dispose();
		}
	}

	/**
	 * Set only by the three-argument init; the two-argument init does not clear it, so a value
	 * from an earlier call stays in effect.
	 */
	private String groupId;
	private Fuse_Message_Dao fuse_Message_Dao ;
	private Cluster_Group_Dao cluster_Group_Dao ;
	private SystemSmsDao systemSmsDao ;
	private Message_History_Dao message_History_Dao ;
	private Message_History_View_Dao message_History_View_Dao ;
	private int mCommand;

	public DeleteMessageHistoryAction(T t,String userId) {
		super(t);
		ECPLog.d("QueryMessageHistoryAction",
				"new QueryMessageHistoryAction");
		this.user_id=userId;
		fuse_Message_Dao = new Fuse_Message_Dao(t);
		cluster_Group_Dao = new Cluster_Group_Dao(t);
		systemSmsDao = new SystemSmsDao(t);
		message_History_Dao = new Message_History_Dao(t);
		message_History_View_Dao = new Message_History_View_Dao(t);
	}

	private int msgId;
	/**
	 * Must run before start, because start copies msgId into the task when it creates it.
	 */
	public void init(int msgId,String groupid,int command){
		mCommand = command ;
		this.msgId = msgId;
		groupId = groupid;//如果是群的取群id
	}
	
	public void init(int msgId,int command){
		mCommand=command;
		this.msgId = msgId;
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {

		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case DeleteResult.SerialNum:
			Message msg = new Message();
			DeleteResult queryResult = (DeleteResult) message;
			switch (mCommand) {
			// what is not set for this command, so it stays 0; only arg1 and the ok flag describe
			// the result.
			case 22:
				Bundle bundle = new Bundle();
				ECPLog.lhh_d("删除消息是否成功？" + queryResult.isDeleteSuccess);
				bundle.putBoolean("ok", queryResult.isDeleteSuccess);
				msg.arg1 = 1;
				msg.setData(bundle);
				break;

			case 228:
				Bundle bundle2 = new Bundle();
				bundle2.putBoolean("ok", queryResult.isDeleteSuccess);
				// Reads msgId from the action when the result arrives, so the UI can tell which
				// message was removed.
				bundle2.putInt("message_id", msgId);
				msg.arg1 = 1;
				msg.what = 228;
				msg.setData(bundle2);
				break;
			}
			bActivity.getUIHandler().sendMessage(msg);
			break;
		default:
			isHandled = false;
			break;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		boolean isHandled = true;
		switch (taskResult.getSerialNum()) {
		case DeleteResult.SerialNum:
			ECPLog.lhh_d("DeleteMessageHistoryAction exceptionCaught");
			break;
		default:
			isHandled = false;
			break;
		}
		return isHandled;
	}

	@Override
	public void create() {

	}

	@Override
	public <E> void start(E e) {
		// Only a Bundle is stored; a null or other argument is ignored and the delete still runs.
		if(e!=null&&e instanceof Bundle){
			Bundle bundle = (Bundle) e;
			SharedStatic.action_map.put(22, bundle);
		}
		bActivity.ioAService.requestService(
				new DeleteTask(user_id,msgId), true, getBindSerial());
			
	}

	final class DeleteTask extends Task {
		public static final int SerialNum = -131080;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		String userId;
		int msgId;
		public DeleteTask(String userId,int msgId){
			super(0);
			this.userId=userId;
			this.msgId = msgId;
		}
		@Override
		public void initTask() {
			isBloker = true;
			super.initTask();
		}

		@Override
		public void run() throws Exception {
			DeleteResult result = new DeleteResult();
			Message_History msgBean;
			// Any command other than 22 or 228 commits a result whose isDeleteSuccess stays false.
			switch (mCommand) {
			case 22:
				result.isDeleteSuccess = message_History_Dao.deleteMessage_History_status(user_id, msgId);
				break;
			case 228:
				// The bean is loaded before the history row is deleted, because its type, receive
				// id and destination are needed afterwards.
				msgBean = message_History_View_Dao.getMessage_History(msgId);
				// && binds tighter than ||, so the test reads: bean present, and (sms, or im with
				// wappush_recv status), and a numeric msg_recv_id. That id is then parsed to pick
				// the system SMS to delete.
				if(msgBean!=null&&(msgBean.type.equalsIgnoreCase(Msg_type_enum.sms.getValue())||msgBean.type.equalsIgnoreCase(Msg_type_enum.im.getValue())&&Util.NullToString(msgBean.wappush_status).equalsIgnoreCase(WapPush_status_enum.wappush_recv.getValue()))&&Util.isNumeric(msgBean.msg_recv_id)){
					systemSmsDao.DeleteSms(Integer.parseInt(msgBean.msg_recv_id));
				}
				// The history deletion runs whether or not the bean was found; a missing bean ends
				// the case right after it.
				result.isDeleteSuccess = message_History_Dao.deleteMessage_History_status(user_id, msgId);
				if(msgBean==null){
					break;
				}
				if(groupId!=null&&groupId.length()>0){//企业群
					// For a group, only the local bean's dest_id is cleared, so the lookup and
					// summary update below go by group id with a null destination.
					msgBean.dest_id=null;
				}
                // Finds the newest remaining message of the same conversation, which becomes the
                // new summary.
                Message_History newbean=
						message_History_View_Dao.getLastMessage_History(userId, groupId, msgBean.dest_id);
                if(newbean!=null){//更新
                	System.out.println("@@@@@@="+newbean.content);
					Fuse_Message fuse_Message = new Fuse_Message();
					fuse_Message.fuse_message_content= newbean.content;
					fuse_Message.fuse_message_messageid = newbean.id;
					// The summary takes the content, id and creation time of that remaining
					// message.
					fuse_Message.fuse_message_time=newbean.created_time.getTime();
					if(groupId!=null&&groupId.length()>0){//企业群
						cluster_Group_Dao.updateCluster_content(userId, groupId, newbean.content);
					}
					fuse_Message_Dao.updateFuse_Message(userId, msgBean.dest_id, fuse_Message);
				}else{//删除fuse
					if(groupId!=null&&groupId.length()>0){//企业群
						fuse_Message_Dao.delFuse_MessageForGroup(userId, groupId);
						cluster_Group_Dao.delCluster_group(userId, groupId);
					}else{
						fuse_Message_Dao.delFuse_Message(userId,msgBean.dest_id);
					}
				}
				break;
			}
			commitResult(result, CommitAction.WAKE_UP);
		}
	

		
	}
}
