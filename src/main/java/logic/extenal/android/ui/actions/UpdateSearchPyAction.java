/*
 * Reloads the contact search data and tells the main screen when that is done. start ignores its
 * argument and submits a QueryContactsTask, built from the view DAO and the activity's searchPy,
 * to ioAService. ioHandle turns a result with serial 131073 into message 147 for updateUIHandler,
 * and any other serial returns false.
 */
package logic.extenal.android.ui.actions;

import android.os.Message;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.MainFrontActivity;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.dao.Contact_Phone_View_Dao;
import logic.extenal.android.ui.task.QueryContactsTask;

public class UpdateSearchPyAction extends AsyncUIAction<MainFrontActivity> {
	QueryContactsTask queryContactsTask;
	Contact_Phone_View_Dao contact_Phone_View_Dao;
	public UpdateSearchPyAction(MainFrontActivity bloker) {
		super(bloker);
		contact_Phone_View_Dao=new Contact_Phone_View_Dao(bActivity);
	}

	@Override
	public boolean ioHandle(ITaskResult data, TaskService taskService) {
		boolean flag = true;
		switch (data.getSerialNum()) {
			case 131073:
				// The message carries no payload; only what is set.
				Message message = Message.obtain();
				message.what = 147;
				MainFrontActivity frontActivity = (MainFrontActivity) bActivity;
				frontActivity.updateUIHandler.sendMessage(message);
				break;
			default:
				flag = false;
				break;
		}
		return flag;
	}

	@Override
	public boolean exceptionCaught(ITaskResult data, TaskService taskService) {
		boolean flag = true;
		// A failure with serial -131073 is reported as handled but sends no UI message, so the
		// screen gets no completion notice. Other failures return false.
		switch (data.getSerialNum()) {
			case -131073:
				break;
			default:
				flag = false;
				break;
		}
		return flag;
	}

	@Override
	public void create() {
		
	}

	@Override
	public <E> void start(E para) {
		queryContactsTask = new QueryContactsTask(contact_Phone_View_Dao,bActivity.searchPy);
		MainFrontActivity frontActivity = (MainFrontActivity) bActivity;
		frontActivity.ioAService.requestService(queryContactsTask, true, getBindSerial());
	}
}
