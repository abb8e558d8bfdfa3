/*
 * Loads the app catalogue in the background and hands it to the digital tab page. start queues a
 * DisplayAppsTask on the activity's IO service; when its DisplayAppsResult comes back, ioHandle
 * copies the apps into the static DigitalTabPage.appInfosList and posts a message to the
 * activity's UI handler. The static list is the only state shared with the page.
 */
package logic.extenal.android.plugin.actions;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.framework.BaseActivity;
import com.obdenix.android.framework.page.digital.DigitalTabPage;

import java.util.List;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.Plugin_App;
import logic.extenal.android.plugin.task.DisplayAppsTask;

public class DispalyAppsAction extends AsyncUIAction<BaseActivity> {

	public DispalyAppsAction(BaseActivity bActivity) {
		super(bActivity);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskService) {
		boolean isHandle = true;
		switch (message.getSerialNum()) {
		case DisplayAppsTask.DisplayAppsResult.SerialNum:
			DisplayAppsTask.DisplayAppsResult displayAppsResult = (DisplayAppsTask.DisplayAppsResult) message;
			List<Plugin_App> appList = displayAppsResult.apps;
			// A null or empty result leaves the shared list as it was, but the UI message below is
			// still posted.
			if (appList != null && appList.size() > 0) {
				DigitalTabPage.appInfosList.clear();
				for (int i = 0; i < appList.size(); i++) {
					Plugin_App appInfo = appList.get(i);
					DigitalTabPage.appInfosList.add(appInfo);
				}
				// The items were copied one by one, so clearing the result list empties only the
				// task's own list and not the page's list.
				appList.clear();
			}
			// ask the UI to refresh the app list
			Message msg = new Message();
			msg.what = -1048496;
			msg.arg1 = 1;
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
		// The true flag and getBindSerial() are passed to the IO service so the DisplayAppsResult
		// is routed back to this action's ioHandle.
		bActivity.ioAService.requestService(new DisplayAppsTask(bActivity),
				true, getBindSerial());
	}

	/**
	 * Returns true only when the package manager knows the package. NameNotFoundException is
	 * caught and becomes false.
	 */
	private boolean checkSetup(String packName) {
		PackageInfo packageInfo;
		try {
			packageInfo = bActivity.getPackageManager().getPackageInfo(
					packName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

}
