/*
 * Fetches the app list for the bundle's account from the server and stores each entry locally. run
 * calls ServerInterface.getApp with the Android system type and a fixed version string. It copies
 * each returned AppInfo field by field into a Plugin_App and inserts that through App_Dao, one row
 * per app in reply order.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import obdenix.hessian.bean.AppInfo;
import obdenix.hessian.bean.enums.SystemType_enum;

import logic.extenal.android.bean.Plugin_App;
import logic.extenal.android.dao.App_Dao;
import logic.extenal.android.hessian.ServerInterface;
import logic.external.android.x.base.AbstractLogicData;
import logic.util.logutil.ECPLog;

public class AppGetTask extends Task {

	private Bundle bundle;
	private ServerInterface face;
	private App_Dao appDao;
	public AppGetTask(KernelService baseService, Bundle bundle) {
		super(0);
		this.bundle = bundle;
		face = new ServerInterface();
		appDao = new App_Dao(baseService);
	}

	public static final int SerialNum = -0x0001001B;

	@Override
	public void initTask() {
		// The flag is set before super.initTask() runs, so any base setup that reads it already
		// sees true.
		isBloker = true;
		super.initTask();
	}

	@Override
	public void run() throws Exception {
		String account = bundle.getString("account");
		AppInfo apps[] = face.getApp(account,
				SystemType_enum.Android.getValue(), "1.0.121.0.1");
		// A null reply from the server leaves the stored apps untouched.
		if (apps != null) {
			for (AppInfo app : apps) {
				ECPLog.fw_d(app.getAppName() + " url:" + app.getHttpUrl());
				Plugin_App temp = new Plugin_App();
				temp.appID = app.getAppID();
				// packageName is filled from getAppUrl, while appUrl below takes getHttpUrl, so
				// the two URLs land in different fields.
				temp.packageName = app.getAppUrl();
				temp.appName = app.getAppName();
				temp.appSize = app.getAppSize();
				temp.appIcon = app.getAppIcon();
				temp.status = app.getStatus();
				temp.isupdate = app.getIsupdate();
				temp.appType = app.getAppType();
				temp.appUrl = app.getHttpUrl();
				temp.updateInfo = app.getUpdateInfo();
				temp.appInfo = app.getAppInfo();
				temp.bigIcons = app.getAppImg();
				temp.version = app.getVersion();
				appDao.insertAppInfo(temp);
			}
		}
	}

	public class AppGetResult extends AbstractLogicData {
		public Bundle bundle;
		public static final int SerialNum = 0x0001001B;

		public AppGetResult(Bundle bundle) {
			this.bundle = bundle;
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}
}
