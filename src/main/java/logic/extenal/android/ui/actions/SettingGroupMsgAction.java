/*
 * Switches a group's message setting on or off through a SettingGroupMsgTask and reports the
 * outcome to the activity. start expects a Bundle with "user_id", "groupId" and "open" keys.
 * ioHandle matches the task's result by serial 131116 and forwards its ok flag to the UI handler
 * under the "open" key.
 */
package logic.extenal.android.ui.actions;

import android.os.Bundle;
import android.os.Message;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.framework.BaseActivity;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.dao.Cluster_Group_Dao;
import logic.extenal.android.ui.task.SettingGroupMsgTask;

public class SettingGroupMsgAction extends AsyncUIAction<BaseActivity> {

	public SettingGroupMsgAction(BaseActivity baseActivity) {
		super(baseActivity);

		dao = new Cluster_Group_Dao(baseActivity);
	}

	/**
	 * The DAO is created once and handed to each new task rather than built by the task.
	 */
	Cluster_Group_Dao dao;

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskService) {
		boolean isHandle = true;
		switch (message.getSerialNum()) {
		case 131116:
			SettingGroupMsgTask.SettingGroupMsgResult result = (SettingGroupMsgTask.SettingGroupMsgResult) message;
			Message msg = new Message();
			msg.arg1 = 1;
			msg.what = -1048482;
			Bundle b = new Bundle();
			b.putBoolean("open", result.ok);
			msg.setData(b);
			bActivity.getUIHandler().sendMessage(msg);
			break;

		default:
			isHandle = false;
			break;
		}
		return isHandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService taskService) {
		return false;
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E e) {
		// Anything other than a Bundle, including null, is ignored and no task is submitted.
		if (e instanceof Bundle) {
			Bundle b = (Bundle) e;
			SettingGroupMsgTask task = new SettingGroupMsgTask(dao);
			task.setData(b.getString("user_id"), b.getString("groupId"), b.getBoolean("open"));
			bActivity.ioAService.requestService(task, true, getBindSerial());
		}
	}

}
