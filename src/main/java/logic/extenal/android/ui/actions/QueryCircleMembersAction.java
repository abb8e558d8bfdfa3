/*
 * Loads the members of one circle and marks them all as selected in a ContactCheckAdapter. init
 * must set the command, user id, group mask and adapter before start. start queues a
 * QueryContactsTask built from the shared DAO and bActivity.searchPy. When the result with serial
 * 131100 returns, ioHandle reads the member rows from searchPy, using the same group mask and the
 * adapter's index map, and then notifies the UI handler.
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

public class QueryCircleMembersAction extends AsyncUIAction<MainFrontActivity> {
	int mCommand;
	String mUserId;
	long mgroup_mask;
	public volatile boolean isGetAll;
	ContactCheckAdapter checkAdapter;

	Contact_Phone_View_Dao contact_Phone_View_Dao = new Contact_Phone_View_Dao(
			bActivity);

	public QueryCircleMembersAction(MainFrontActivity bAct) {
		super(bAct);
	}

	public void init(int command, String user_id, long group_mask,
			ContactCheckAdapter checkAdapter) {
		this.mCommand = command;
		this.mUserId = user_id;
		this.mgroup_mask = group_mask;
		this.checkAdapter = checkAdapter;
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService ioService) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 131100:
			QueryContactsTask.QueryContactsResult queryResult = (QueryContactsTask.QueryContactsResult) message;
			Message msg = Message.obtain();
			switch (mCommand) {
			case -1048547:
				msg.what = mCommand;
				SearchInfo[][] allSearchInfos = bActivity.searchPy.getPrimaryPyIndex(mgroup_mask, checkAdapter.getIndexMap(), 8);
				// An empty circle gives null; the adapter then shows no members.
				if (allSearchInfos == null) {
					checkAdapter.searchInfos = null;
					// This break only leaves the inner switch, so the UI message is still sent
					// with what set to mCommand.
					break;
				}

				// Only the first row of the returned index is used. Every entry in it is checked
				// before the adapter receives it, so the circle opens fully selected.
				SearchInfo[] searchInfos = allSearchInfos[0];
				for (SearchInfo info : searchInfos) {
					info.isChecked = true;
				}
				checkAdapter.setSearchInfos(allSearchInfos[0]);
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
	public boolean exceptionCaught(ITaskResult message, TaskService ioService) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case -131100:
			ECPLog.dzp_d("QueryRosterAction exception!!!");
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
	public <E> void start(E object) {

		bActivity.ioAService.requestService(
				new QueryContactsTask(contact_Phone_View_Dao, mUserId,
						mgroup_mask, bActivity.searchPy),
				true, getBindSerial());
	}
}
