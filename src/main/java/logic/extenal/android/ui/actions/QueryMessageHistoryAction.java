/*
 * Loads message history for several screens on a background task and hands it to static page
 * fields, along with a UI handler message keyed by the command. One of the init methods, or the
 * three-argument constructor, sets the command and query parameters. start can also save a Bundle
 * under key 62 in SharedStatic.action_map before it submits the inner QueryTask. The task's run
 * picks a DAO query by mCommand, and for some commands it also starts update actions and resets
 * unread counts. It then commits a QueryListResult that ioHandle turns into page state. Because
 * QueryTask is an inner class, it reads the action's fields when it runs, so those fields are
 * shared between the two threads.
 */
package logic.extenal.android.ui.actions;

import android.os.Bundle;
import android.os.Message;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.framework.BaseActivity;
import com.obdenix.android.framework.page.conversation.message.BatchMessagePage;
import com.obdenix.android.framework.page.conversation.message.GroupMessagePage;
import com.obdenix.android.framework.page.conversation.message.MessageListener;
import com.obdenix.android.framework.page.conversation.message.MessagePage;
import com.obdenix.android.framework.page.dial.DialMainPage;
import com.obtenex.android.ecp.MessageDialogActivity;

import java.util.ArrayList;
import java.util.Collections;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.BatchBean;
import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.enums.Chat_type_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.dao.Batch_Contact_Dao;
import logic.extenal.android.dao.Cluster_Group_Dao;
import logic.extenal.android.dao.Fuse_Message_Dao;
import logic.extenal.android.dao.Message_History_View_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

public class QueryMessageHistoryAction<T extends BaseActivity> extends AsyncUIAction<T>{

	String mGroupId;
	String mCallId;
	String mBatchType;
	String mBatchUid;
	int mCommand;
	
	int mPage = 0;
	int mSize = 0;
	String user_id;
	String status;
	String send;
	
	Fuse_Message_Dao  fuse_Message_Dao;
	Message_History_View_Dao message_History_View_Dao;
	Batch_Contact_Dao batch_Contact_Dao;
	Cluster_Group_Dao cluster_Group_Dao;
	MessagePage messagePage;
    MessageListener messageListener;
	DialMainPage dialMainPage;
	MessageDialogActivity messageDialogActivity;
	UpdateMessageHistoryAction updateMessageHistoryAction;
	UpdateLocalSmsStatusAction updateLocalSmsStatusAction;
	/**
	 * Creates all four DAOs, including the batch-contact DAO that command -1048502 needs for its
	 * recipient list.
	 */
	public QueryMessageHistoryAction(T activity) {
		super(activity);
		batch_Contact_Dao = new Batch_Contact_Dao(bActivity);
		fuse_Message_Dao = new Fuse_Message_Dao(bActivity);
		message_History_View_Dao = new Message_History_View_Dao(bActivity);
		cluster_Group_Dao = new Cluster_Group_Dao(bActivity);
	}
	
	/**
	 * Unlike the one-argument constructor, this one creates no Batch_Contact_Dao. It casts the
	 * activity to MessageDialogActivity, which throws ClassCastException for any other activity
	 * type.
	 */
	public QueryMessageHistoryAction(T activity,
			String user_id,int mcmd) {
		super(activity);
		ECPLog.d("QueryMessageHistoryAction", "new QueryMessageHistoryAction");
		this.user_id = user_id;

		fuse_Message_Dao = new Fuse_Message_Dao(bActivity);
		message_History_View_Dao = new Message_History_View_Dao(bActivity);
		cluster_Group_Dao = new Cluster_Group_Dao(bActivity);
		messageDialogActivity = (MessageDialogActivity) activity;
		this.mCommand = mcmd;
	}

	/**
	 * The stored value is passed to the pop-window history query that command 21 runs.
	 */
	public void initPop(String send){
		this.send = send;
	}
	
	/**
	 * The query offset is mSize * mPage; for example, size 20 and page 2 skip the first 40 rows.
	 */
	public void messagePageInit(int commmand,String group_id,String user_id,String callid ,MessagePage messagePage,int size,int page){
		this.mCommand = commmand;
		this.user_id = user_id;
		this.mGroupId = group_id;
		this.mCallId = callid;
		this.messagePage = messagePage;
		this.mSize = size;
		this.mPage = page;
	}

	/**
	 * mPage is not set here, so the offset uses whatever page was stored before (0 on a fresh
	 * action).
	 */
	public void dialMainPageInit(int commmand,String group_id,String user_id,String callid ,DialMainPage dialMainPage,int size){
		this.mCommand = commmand;
		this.user_id = user_id;
		this.mGroupId = group_id;
		this.mCallId = callid;
		this.dialMainPage = dialMainPage;
		this.mSize = size;
	}

	public void initDiscussion(int commmand,String group_id,String user_id,MessageListener messageListener,int size,int page){
		this.mCommand = commmand;
		this.user_id = user_id;
		this.mGroupId = group_id;
		this.messageListener = messageListener;

		this.mSize = size;
		this.mPage = page;
	}

	/**
	 * uuid goes into user_id and uid into mBatchUid; command -1048502 queries batch messages and
	 * recipients by mBatchUid.
	 */
	public void initBatch(String uuid,String uid,int commmand,MessageListener messageListener,int size,int page){
		this.mCommand = commmand;
		this.user_id = uuid;
		this.mBatchUid = uid;
		this.messageListener = messageListener;

		this.mSize = size;
		this.mPage = page;
	}
	
	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		switch(message.getSerialNum()){
			case QueryListResult.SerialNum:
				Message msg = new Message();
				QueryListResult queryResult = (QueryListResult) message;
				ECPLog.d("QueryMessageHistoryAction", "ioHandle QueryListResult.SerialNum" + message.getSerialNum());
				ECPLog.d("QueryMessageHistoryAction", "mCommand" + mCommand + "=21");	
				switch(mCommand){
					case -1048503://加载群组消息历史
						msg.what = mCommand;
						// The list is reversed in place before it is published, so the page gets
						// the rows in the opposite order to the one the DAO returned.
						Collections.reverse(queryResult.msgList);
						MessageListener.tempMessageHistory = queryResult.msgList;
						break;
                    case -1048502://加载群发消息历史
                        msg.what = mCommand;
						ECPLog.lhh_d("queryResult.msgList" + queryResult.msgList.size());
                       // The status map is rebuilt only when rows came back, keyed by each
                       // message's id as a string; an empty result leaves the earlier map
                       // untouched.
                       if (queryResult.msgList != null
                               && queryResult.msgList.size() > 0) {
                           Collections.reverse(queryResult.msgList);
                           MessageListener.tempMessageHistory = queryResult.msgList;

                           messageListener.mMsgStatusMessageItemsMap
                                   .clear();
                           for (Message_History messageItem : queryResult.msgList) {
                               messageListener.mMsgStatusMessageItemsMap
                                       .put(String.valueOf(messageItem.id),
                                               messageItem);
                           }
                       }
                        
                        ((BatchMessagePage) messageListener).initNumAndId(queryResult.beans);
                        break;
					case 21://加载消息历史

						msg.what = mCommand;
						ECPLog.lhh_d("QueryMessageHistoryAction" + "  queryResult.msgList" + queryResult.msgList);

						// The pop-window path publishes the list in the DAO's order, without
						// reversing it.
						MessageDialogActivity.message_Histories = queryResult.msgList;
						
						break;
					case 61:
						msg.what = mCommand;
						ECPLog.dzp_d("获取消息记录成功!记录条数: "+queryResult.msgList.size());
						Collections.reverse(queryResult.msgList);
						MessagePage.tempMessageItems = queryResult.msgList;


						break;
					case 62:
						msg = new Message();
						msg.what = mCommand;
						ECPLog.lhh_d("获取消息记录成功!记录条数: "+queryResult.msgList.size());
						
						// Reuses the Bundle that start saved under key 62 and sets "ok" to whether
						// any message was found. The Bundle travels as the message data, with arg1
						// set to 1.
						Bundle b = SharedStatic.action_map.get(62);
						if(queryResult.msgList.size()>0){
							b.putBoolean("ok", true);
						}else{
							b.putBoolean("ok", false);
						}
						msg.arg1 = 1;
						msg.setData(b);
					 
						break;
					case 108:
						msg.what = mCommand;
						Collections.reverse(queryResult.msgList);
						// messagePage wins when both are set; messageListener gets the list only
						// when no messagePage was initialised.
						if (messagePage != null) {
							MessagePage.tempMessageItems = queryResult.msgList;
						} else if(messageListener != null){
							MessageListener.tempMessageHistory = queryResult.msgList;
						}

						break;
					default :break;
				
				}
				
				// Every QueryListResult leads to a post; for a command not listed above, what
				// keeps the default 0.
				bActivity.getUIHandler().sendMessage(msg);
				return true;	
		}
		return false;
	}


	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		
		switch(taskResult.getSerialNum()){
			// Failures carrying either the task's serial or the result's serial are marked
			// handled, and the result one is also logged.
			case QueryTask.SerialNum:
				return true;
			case QueryListResult.SerialNum:
				ECPLog.d("QueryMessageHistoryAction", "exceptionCaught");
				return true;
		}
		return false;
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E params) {
		
		// Only a Bundle is kept. It replaces whatever was stored under 62 in the shared static
		// map, which is where case 62 of ioHandle reads it back.
		if(params!=null){
			if(params instanceof Bundle){
				Bundle params_ = ( Bundle ) params;
				SharedStatic.action_map.put(62, params_);
			}
		}
		
		// Each call builds a new inner task, which reads mCommand and the other parameters when it
		// runs, not when it is submitted.
		bActivity.ioAService.requestService(new QueryTask(),
				true, getBindSerial());
	}

	final	class QueryTask extends Task{
		public static final int SerialNum = -131079;

        public QueryTask() {
				super(SerialNum);
        	}

		@Override
		public void initTask() {
			// The update actions are created anew each time a task initialises, before run uses
			// them.
			updateMessageHistoryAction = new UpdateMessageHistoryAction(bActivity);
			updateLocalSmsStatusAction = new UpdateLocalSmsStatusAction(bActivity);
			this.isBloker = true;
			super.initTask();
		}

		@Override
		public void run() throws Exception {
			QueryListResult result = new QueryListResult();
			
			switch(mCommand){
				case 108:
                    // Group pages query without a call id and collect no unread SMS ids. Other
                    // pages pass a list to the DAO, and a non-empty list afterwards goes to
                    // updateLocalSmsStatusAction under "smslist".
                    if (messageListener instanceof GroupMessagePage) {
                        result.msgList = message_History_View_Dao
                                .getMessage_HistoryForList(user_id, mGroupId,
                                        null, null, null, mSize, mSize * mPage,
                                        null);
                    } else {
                        ArrayList<String> sms_notread_list_A = new ArrayList<String>();
                        result.msgList = message_History_View_Dao
                                .getMessage_HistoryForList(user_id, mGroupId,
                                        mCallId, null, null, mSize, mSize
                                                * mPage, sms_notread_list_A);
                        
                        if(sms_notread_list_A.size()>0){
                            Bundle bundle_A = new Bundle();
                            bundle_A.putStringArrayList("smslist",
                                    sms_notread_list_A);
                            updateLocalSmsStatusAction.start(bundle_A);
                        }  
                    }
					break;
				case -1048503:
					result.msgList = message_History_View_Dao
							.getMessage_HistoryForList(user_id, mGroupId,
									null, null, null, mSize, mSize * mPage,
									null);
					// After loading, it starts the update action with the group chat type, the
					// group id as sender and cmd -1048569, then resets the cluster group's count
					// for this user.
					Bundle bGroup = new Bundle();
					bGroup.putString("type", Chat_type_enum.group.getValue());
					bGroup.putString("sender", mGroupId);
					bGroup.putInt("cmd", -1048569);
					updateMessageHistoryAction.start(bGroup);

					cluster_Group_Dao.updateCluster_Group_count(user_id,mGroupId);
					break;
				case 21:
					// The pop window lists at most 200 unread messages from offset 0, filtered by
					// the value set through initPop.
					status = Msg_status_enum.unreaded.getValue();
					result.msgList = message_History_View_Dao
					.getMessage_HistoryListForPopWindow(user_id, status,
							200, 0,send);
					break;
				case 61:
					ArrayList<String>sms_notread_list_inc = new ArrayList<String>();
					result.msgList = message_History_View_Dao.getMessage_HistoryForList(user_id, mGroupId,
									mCallId, null, null, mSize, mSize * mPage,sms_notread_list_inc);
					ECPLog.dzp_d("消息历史条数 : "+result.msgList.size());
					// The same update follows as in the group case, but with the unknown-user chat
					// type and the call id as sender. Unread SMS ids collected by the query are
					// handed on, and then the fused message count is reset.
					Bundle bundle_inc = new Bundle();
					bundle_inc.putString("type", Chat_type_enum.unknownuser.getValue());
					bundle_inc.putString("sender", mCallId);
					bundle_inc.putInt("cmd", -1048569);
					updateMessageHistoryAction.start(bundle_inc);
					
					if(sms_notread_list_inc.size()>0){
						Bundle bundle_ = new Bundle();
						bundle_.putStringArrayList("smslist", sms_notread_list_inc);
						updateLocalSmsStatusAction.start(bundle_);
					}
					
					fuse_Message_Dao.updataFuse_Message_count(user_id,mCallId); 
					break;
				case 62:
					
					ArrayList<String>sms_notread_list_d = new ArrayList<String>();
					// The dial-page preview always reads the first 20 rows from offset 0, whatever
					// mSize and mPage hold.
					result.msgList = message_History_View_Dao.getMessage_HistoryForList(user_id, mGroupId,
									mCallId, null, null, 20, 0,sms_notread_list_d);
					ECPLog.lhh_d("拨号盘选择的号码的消息历史条数 : "+result.msgList.size());
					Bundle b = new Bundle();
					b.putString("type", Chat_type_enum.unknownuser.getValue());
					b.putString("sender", mCallId);
					b.putInt("cmd", -1048569);
					updateMessageHistoryAction.start(b);
					
					if(sms_notread_list_d.size()>0){
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("smslist", sms_notread_list_d);
						updateLocalSmsStatusAction.start(bundle);
					}
					
					fuse_Message_Dao.updataFuse_Message_count(user_id,mCallId);  
					break;
                case -1048502:
                    // Reads the first 10 messages of the three batch message types for mBatchUid,
                    // and the batch recipients into beans; ioHandle passes beans to
                    // BatchMessagePage.initNumAndId.
                    result.msgList = message_History_View_Dao.getMessage_HistoryForListForOther(user_id, mBatchUid,
                            null, new Msg_type_enum[]{Msg_type_enum.batchmsgim,Msg_type_enum.batchmsgecpsms,
                                    Msg_type_enum.batchmsgsms}, null, 10, 0);
                    result.beans = batch_Contact_Dao.getContactForList(mBatchUid);
                    ECPLog.lhh_d("queryResult.result" + result.msgList.size());
                    break;
				default :break;
			}
			// A result is committed even for a command with no case, in which case msgList stays
			// null.
			commitResult(result, CommitAction.WAKE_UP);
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}

    final static class QueryListResult extends AbstractAsyncUIData{
        public static final int SerialNum = 131079;
        /**
         * msgList is filled by every case in run; beans is set only by the batch command.
         */
        ArrayList<Message_History> msgList;
        ArrayList<BatchBean>beans;

        @Override
        public int getSerialNum() {
            return SerialNum;
        }

        @Override
        public void dispose() {
            msgList = null;
            super.dispose();
        }
    }
}
