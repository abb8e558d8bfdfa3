/*
 * Fetches one stored app by id and reports its install state to the UI. start queues an
 * InstallAppTask with the id taken from the Bundle. ioHandle receives the InstallAppResult, checks
 * the stored tag against the packages on the device and the APK in the download folder, and posts
 * all the app fields in a Bundle to the activity's UI handler. The appId field carries the id from
 * start into the task.
 */
package logic.extenal.android.plugin.actions;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.framework.BaseActivity;

import java.io.File;
import java.util.List;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.Plugin_App;
import logic.extenal.android.bean.enums.App_status_enum;
import logic.extenal.android.plugin.task.InstallAppTask;
import logic.util.CommonUtil;

public class InstallAppAction extends AsyncUIAction<BaseActivity> {

	public InstallAppAction(BaseActivity bActivity) {
		super(bActivity);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskService) {
		boolean isHandeled = true;
		switch (message.getSerialNum()) {
		case InstallAppTask.InstallAppResult.SerialNum:
			InstallAppTask.InstallAppResult installAppResult = (InstallAppTask.InstallAppResult) message;
			Plugin_App app = installAppResult.app;

			Message msg = new Message();
			// When the id matched no app, the message is still sent, but it carries no data
			// Bundle.
			if ( app != null ){
				Bundle mData = new Bundle();
				mData.putString("app_tag", app.getUpdateTag());
				String name = CommonUtil.getName(app.getAppUrl());
				// the stored tag may be stale: check the device and the download folder
				if (App_status_enum.installed.getValue().equals(app.getUpdateTag())) {
					String packageName = app.getPackageName();
					// Example: the tag says installed, but the package is not on the device, and
					// DATA_ROOT_PATH/download/<name> exists. The tag becomes uninstall. If that
					// file is missing, the tag becomes notdownload.
					if (!isAppExist(packageName)) {
						String downPath = CommonUtil.DATA_ROOT_PATH + "/download" + File.separator;
						File downFile = new File(downPath + name);
						if (downFile != null && downFile.exists()) {
							mData.putString("apk_name", name);
							mData.putString("app_tag", App_status_enum.uninstall.getValue());
						} else {
							mData.putString("app_tag", App_status_enum.notdownload.getValue());
						}
					}
				} else if (App_status_enum.uninstall.getValue().equals(app.getUpdateTag())) {
					String packageName = app.getPackageName();
					// A missing package gets the same file check as above. A package found on the
					// device upgrades the tag to installed. Tags other than installed and
					// uninstall are passed on unchanged.
					if (!isAppExist(packageName)) {
						String downPath = CommonUtil.DATA_ROOT_PATH + "/download" + File.separator;
						File downFile = new File(downPath + name);
						if (downFile != null && downFile.exists()) {
							mData.putString("apk_name", name);
							mData.putString("app_tag", App_status_enum.uninstall.getValue());
						} else {
							mData.putString("app_tag", App_status_enum.notdownload.getValue());
						}
					} else {
						mData.putString("app_tag", App_status_enum.installed.getValue());
					}
				}
				// Whatever the branches above stored, apk_name ends up as the name
				// CommonUtil.getName derives from the app URL.
				mData.putString("apk_name", name);
				mData.putString("app_name", app.getAppName());
				mData.putString("packageName", app.getPackageName());
				mData.putString("app_url", app.getAppUrl());
				mData.putString("app_info", app.getAppInfo());
				mData.putString("app_version", app.getVersion());
				mData.putString("update_info", app.getUpdateInfo());
				Log.d("TAG", "app packname\t-\t-\t-\t" + app.getPackageName());
				msg.setData(mData);
			}
			msg.what = -1048494;
			msg.arg1 = 1;
			bActivity.getUIHandler().sendMessage(msg);
			break;

		default:
			isHandeled = false;
			break;
		}
		return isHandeled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService taskService) {
		return false;
	}

	@Override
	public void create() {

	}

	private String appId;
	@Override
	public <E> void start(E e) {
		// Bundle.getInt gives 0 when "app_id" is absent. If e is not a Bundle, appId keeps its
		// previous value, which is null on first use.
		if (e instanceof Bundle) {
			appId = String.valueOf(((Bundle) e).getInt("app_id"));
		}
		bActivity.ioAService.requestService(
				new InstallAppTask(0, bActivity, appId), true, getBindSerial());
	}

	/**
	 * Scans every installed package with a case-insensitive comparison. A null packageName matches
	 * nothing, so the result is false.
	 */
	private boolean isAppExist(String packageName) {
		boolean isExist = false;
		PackageManager pm = bActivity.getPackageManager();
		List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo pI = packageInfos.get(i);
			if (pI.packageName.equalsIgnoreCase(packageName)) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}

}
