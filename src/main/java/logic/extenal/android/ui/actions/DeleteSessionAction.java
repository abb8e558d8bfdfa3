/*
 * Deletes a whole conversation, starting from one message id. It removes the summary rows, then
 * uses the message's type to delete the related history, system SMS, group or batch records, and
 * finally signals the UI. start needs a Bundle with "user_id" and "message_id"; any other argument
 * queues nothing. The task reads the DAOs held by the outer action and commits its result with the
 * action's bind serial, and ioHandle answers by sending the empty message -1048483.
 */
package logic.extenal.android.ui.actions;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.MainFrontActivity;

import java.util.ArrayList;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.dao.Batch_Contact_Dao;
import logic.extenal.android.dao.Batch_Dao;
import logic.extenal.android.dao.Batch_Log_Dao;
import logic.extenal.android.dao.Cluster_Dao;
import logic.extenal.android.dao.Cluster_Group_Dao;
import logic.extenal.android.dao.Fuse_Message_Dao;
import logic.extenal.android.dao.Message_History_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.util.logutil.ECPLog;

public class DeleteSessionAction extends AsyncUIAction<MainFrontActivity> {

	Fuse_Message_Dao fuse_Message_Dao = new Fuse_Message_Dao(bActivity);
	Message_History_Dao message_history_Dao;
	Cluster_Group_Dao clusterDao;
	Cluster_Dao cluster_dao;
	
	
	
	public DeleteSessionAction(MainFrontActivity baseActivity) {
		super(baseActivity);
		message_history_Dao = new Message_History_Dao(baseActivity);
		clusterDao = new Cluster_Group_Dao(baseActivity);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case DeleteSessionResult.SerialNum:
			DeleteSessionResult deleteResult = (DeleteSessionResult) message;
			Bundle b = new Bundle();
			b.putBoolean("ok", deleteResult.ok);
			bActivity.getUIHandler().sendEmptyMessage(-1048483);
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
		if(e instanceof Bundle){
			Bundle bundle = (Bundle)e;
			DeleteSessionTask task = new DeleteSessionTask(bundle);
			// setMessageInfo is the only place userID and msgID are filled, so it must run before
			// the task is requested.
			task.setMessageInfo(bundle.getString("user_id"), bundle.getInt("message_id"));
			bActivity.ioAService.requestService(task, true, getBindSerial());
		}
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult,
			TaskService service) {
		boolean isHandled = true;
		switch (taskResult.getSerialNum()) {
		case DeleteSessionResult.SerialNum:
			break;
		default:
			isHandled = false;
			break;
		}
		return isHandled;
	}

	final class DeleteSessionResult extends AbstractAsyncUIData {
		public static final int SerialNum = 131115;
		boolean ok = false;
		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}

    final class DeleteSessionTask extends Task {
		public static final int SerialNum = -131115;
		String userID;
		String msgID;
		public DeleteSessionTask(Bundle bundle) {
			super(0);
        }
		
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
		
		/**
		 * Stores the int id as a String because the DAO queries below take the id as text.
		 */
		public void setMessageInfo(String userID,int msgID){
			this.userID = userID;
			this.msgID = String.valueOf(msgID);
		}

		@Override
		public void run() throws Exception {
			ECPLog.Lz_d("delete task excuteing...");
			DeleteSessionResult result = new DeleteSessionResult();
			// ok first reflects only the summary deletion; the group branch below can later set it
			// to false.
			result.ok = fuse_Message_Dao.delMessage_ALL(msgID, userID);
			// The type is read before any history rows are deleted, and the branches below use it
			// to choose what to remove.
			String msg_Type_temp = message_history_Dao.QueryMesType(msgID);
			// A null or empty type means only the summary deletion happens.
			if(!TextUtils.isEmpty(msg_Type_temp))
			{
				//单发短信
				if(Msg_type_enum.sms.getValue().equals(msg_Type_temp))
				{
					// The system SMS ids for this destination are collected before deleteSMSMsg
					// runs for the same destination.
					String destid = message_history_Dao.QueryMsgDestID(msgID);
					if(!TextUtils.isEmpty(destid))
					{
						ArrayList<String> smsID = message_history_Dao.QuerySMSMsgID(destid);
						if(smsID != null&&smsID.size()>0)
						{
							DeleteLocalSMS(smsID);
						}
					}
					// This runs even when destid is empty.
					message_history_Dao.deleteSMSMsg(msg_Type_temp, destid);
				}
				//单聊
				else if(Msg_type_enum.im.getValue().equals(msg_Type_temp))
				{
					message_history_Dao.DeleteIMMSg(userID, msg_Type_temp, msgID);
				}
				//普通群聊
				else if(Msg_type_enum.gpim.getValue().equals(msg_Type_temp)|| Msg_type_enum.tgpim.getValue().equals(msg_Type_temp))
				{
					// The returned group id is used to clear the cluster's stored content; an
					// empty id makes the whole result fail.
					String groupID = message_history_Dao.DeleteGroupMsg(userID, msgID, msg_Type_temp);
					if(!TextUtils.isEmpty(groupID))
						clusterDao.updateCluster_content(userID, groupID, null);
					else
						result.ok = false;
				}
				//普通群聊短信
				else if(Msg_type_enum.gpsms.getValue().equals(msg_Type_temp)|| Msg_type_enum.tgpsms.getValue().equals(msg_Type_temp))
				{
					// For group SMS the return value is not used, and no cluster record is
					// touched.
					message_history_Dao.DeleteGroupMsg(userID, msgID, msg_Type_temp);
				}
				//企业群发
				else if(Msg_type_enum.batchmsgsms.getValue().equals(msg_Type_temp))
				{
					// The returned source id keys the deletions in the batch, batch-contact and
					// batch-log tables.
					String souID=message_history_Dao.DeleteNewGroupSend(msgID);
					Batch_Dao batchDao = new Batch_Dao(bActivity);
					batchDao.deleteBatchId(souID);
					Batch_Contact_Dao batch_Contact_Dao = new Batch_Contact_Dao(bActivity);
					batch_Contact_Dao.deleteBatchId(souID);
					Batch_Log_Dao batch_log_Dao = new Batch_Log_Dao(bActivity);
					batch_log_Dao.deleteBatchId(souID);
				}
			}
			commitResult(result, CommitAction.WAKE_UP, DeleteSessionAction.this.getBindSerial());
		}
		
		/**
		 * 删除本地的短信
		 * @param id 短信的 _id 列表
		 */
		private void DeleteLocalSMS(ArrayList<String> id)
		{
			// Any exception here is logged and swallowed, so a failed SMS delete neither stops the
			// task nor changes ok.
			try{
				ContentResolver cr = bActivity.getContentResolver();
				int size = id.size();
				for(int i=0; i<size; i++)
				{
					String _id = id.get(i);
				// Blank ids are skipped; each remaining id deletes one row from the system SMS
				// provider through the "_id = ?" selection.
				if(!TextUtils.isEmpty(_id))
					cr.delete(Uri.parse("content://sms"), " _id = ? ", new String[]{_id});
				}
			} catch (Exception e) {
				Log.d("deleteSMS", "Exception:: "+e);
			}
		}
		
    }
}
