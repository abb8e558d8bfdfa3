/*
 * Loads the contacts covered by a group mask on a background task, then refreshes the letter index
 * of a check adapter. init must be called before start to set the command, user id, mask and
 * adapter. start submits a QueryContactsTask that gets the DAO, user id, mask and the activity's
 * pinyin searcher. ioHandle reacts to result serial 131100: for command -1048547 it works out the
 * available letters, then it posts a message whose what is the command to the UI handler.
 */
package logic.extenal.android.ui.actions;

import android.os.Message;

import base.tina.external.contacts.serach.SearchInfo;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obdenix.android.framework.page.adapter.ContactCheckAdapter;
import com.obtenex.android.ecp.MainFrontActivity;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.dao.Contact_Phone_View_Dao;
import logic.extenal.android.ui.task.QueryContactsTask;
import logic.util.logutil.ECPLog;

public class QueryGroupMembersAction extends AsyncUIAction<MainFrontActivity>{
	int mCommand;
	String mUserId;
	Contact_Phone_View_Dao contact_Phone_View_Dao = new Contact_Phone_View_Dao(bActivity);
	Message uiMsg;
	long mgroup_mask;
	ContactCheckAdapter checkAdapter;
	public QueryGroupMembersAction(MainFrontActivity activity) {
		super(activity);
	}

	public void init(int command,String user_id,long group_mask,ContactCheckAdapter checkAdapter){
		this.mCommand =command;
		this.mUserId =user_id;
		this.mgroup_mask = group_mask;
		this.checkAdapter = checkAdapter;
	}

	public volatile boolean isGetAll;

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {

		switch(message.getSerialNum()){
			case 131100: {
				QueryContactsTask.QueryContactsResult result = (QueryContactsTask.QueryContactsResult) message;
				// The message comes from Android's message pool and is kept in a field, so the one
				// last posted stays referenced.
				uiMsg = Message.obtain();
				uiMsg.what = mCommand;
				switch (mCommand) {
					case -1048547:
						// The searcher gets the mask, the adapter's index map and 8, and returns a
						// two-level array; only its first row is handed to the adapter.
						SearchInfo []searchInfos[]  =bActivity.searchPy.getPrimaryPyIndex(mgroup_mask,checkAdapter.getIndexMap(),8);//获取可用字母
						checkAdapter.setSearchInfos(searchInfos[0]);
						break;
				}
				bActivity.getUIHandler().sendMessage(uiMsg);
				return true;
			}
		}
		return false;
	}


	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {

		switch(taskResult.getSerialNum()){
			// The failure serial mirrors the result serial 131100. Such a failure is logged and
			// marked handled.
			case -131100:
				ECPLog.dzp_d("QueryRosterAction exception!!!");
				return true;
		}
		return false;
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E params) {

		bActivity.ioAService.requestService(new QueryContactsTask(contact_Phone_View_Dao,mUserId,mgroup_mask,bActivity.searchPy),
				true, getBindSerial());
	}

}
