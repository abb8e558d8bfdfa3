/*
 * Hands a list of strings from a Bundle to an UpdateLocalSmsStatusTask and ignores the task's
 * outcome. start reads the list under the "smslist" key; ioHandle claims serial 131124 without
 * acting on it, and exceptionCaught claims nothing. The type parameter lets the action be bound to
 * any BaseActivity subclass.
 */
package logic.extenal.android.ui.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.framework.BaseActivity;

import java.util.ArrayList;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.ui.task.UpdateLocalSmsStatusTask;
import logic.util.logutil.ECPLog;

public class UpdateLocalSmsStatusAction<T extends BaseActivity> extends AsyncUIAction<T> {

	public UpdateLocalSmsStatusAction(T baseActivity) {
		super(baseActivity);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean ioHandle = true;
		switch (message.getSerialNum()) {
		case 131124:
			break;
		default:
			ioHandle = false;
		}

		return ioHandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		return false;
	}

	@Override
	public void create() {

	}

	@Override
	public <E> void start(E e) {
		// A null or non-Bundle argument submits nothing.
		if (e != null && e instanceof Bundle) {
			Bundle b = (Bundle) e;
			// If the key is absent this is null, and the task is still submitted with that null
			// list.
			ArrayList<String> sms_list = b.getStringArrayList("smslist");
			ECPLog.lhh_d("UpdateSmsStatusAction.start........." + sms_list);
			bActivity.ioAService.requestService(new UpdateLocalSmsStatusTask(bActivity, sms_list), getBindSerial());
		}
	}

}
