/*
 * Background lookup of one app record by its id string through App_Dao, committed as an
 * InstallAppResult. Its serial 131106 is what InstallAppAction switches on.
 */
package logic.extenal.android.plugin.task;

import android.content.Context;

import com.norsavik.base.core.task.Task;

import logic.extenal.android.bean.Plugin_App;
import logic.extenal.android.dao.App_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;

public class InstallAppTask extends Task {

	public InstallAppTask(int uiThreadId, Context context, String appId) {
		super(uiThreadId);
		app_Dao = new App_Dao(context);
		this.appId = appId;
	}

	private App_Dao app_Dao;
	private String appId;
	
	@Override
	public void run() throws Exception {
		InstallAppResult result = new InstallAppResult();
		Plugin_App app = app_Dao.getAppinfo(appId);
		result.app = app;
		// The result is committed even when getAppinfo found nothing, so the action always gets a
		// reply, possibly with a null app.
		commitResult(result, CommitAction.WAKE_UP);
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	public static final int SerialNum = -131106;
	
	public final class InstallAppResult extends AbstractAsyncUIData {

		@Override
		public int getSerialNum() {
			return InstallAppResult.SerialNum;
		}

		public static final int SerialNum = 131106;
		
		public Plugin_App app;
		
	}

}
