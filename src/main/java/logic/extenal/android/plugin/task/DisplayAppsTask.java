/*
 * Background job that reads every app from App_Dao and syncs the stored tags with what is
 * installed on the device. Each app found through the package manager is marked installed both in
 * memory and in the database, unless its tag is have_update. The whole list is then committed as a
 * DisplayAppsResult. The action receives this same list and empties it after copying.
 */
package logic.extenal.android.plugin.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.norsavik.base.core.task.Task;

import java.util.ArrayList;

import logic.extenal.android.bean.Plugin_App;
import logic.extenal.android.bean.enums.App_status_enum;
import logic.extenal.android.dao.App_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;

public class DisplayAppsTask extends Task {

	
	private Context context;
	public DisplayAppsTask(Context context) {
		super(0);
		this.context = context;
		appDao = new App_Dao(context);
	}
	
	private App_Dao appDao;
	private ArrayList<Plugin_App> apps = null;
	
	@Override
	public void run() throws Exception {
		apps = appDao.getAllApps();
		
		for (Plugin_App app : apps) {
			System.out.println("DEV APP NAME = " + app.getAppName());
			// mark apps found on the device as installed, unless an update is pending
			if (!App_status_enum.have_update.getValue().equals(app.getUpdateTag())) {
				if (checkSetup(app.getPackageName())) {
					app.setUpdateTag(App_status_enum.installed.getValue());
					// The database is updated as well as the in-memory object, so later reads of
					// App_Dao see the installed tag.
					appDao.updateAppupdateTag(app.getPackageName(), App_status_enum.installed.getValue());
				}
			}
		}
		
		
		// WAKE_UP commits the result so that the waiting action's ioHandle receives it. The result
		// holds the task's own list, not a copy.
		commitResult(new DisplayAppsResult(apps), CommitAction.WAKE_UP);
	}


	@Override
	public int getSerialNum() {
		return 0;
	}

	public static final int SerialNum = -131105;

	private boolean checkSetup(String packName) {
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packName,
					0);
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

	/**
	 * The serial 131105 is what DispalyAppsAction's ioHandle switches on to recognise this result.
	 */
	public class DisplayAppsResult extends AbstractAsyncUIData {
		public static final int SerialNum = 131105;
		public ArrayList<Plugin_App> apps;

		public DisplayAppsResult(ArrayList<Plugin_App> apps) {
			this.apps = apps;
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}

}
