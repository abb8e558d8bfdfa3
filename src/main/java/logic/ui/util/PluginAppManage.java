/*
 * Records the installation or removal of one package in the app table through App_Dao, and
 * broadcasts a notice when the record is updated. The package name is fixed at construction, and
 * updateAppStatus maps a package broadcast action onto a stored status.
 */
package logic.ui.util;

import android.content.Context;
import android.content.Intent;

import logic.extenal.android.bean.enums.App_status_enum;
import logic.extenal.android.dao.App_Dao;

public class PluginAppManage {

	private App_Dao app_Dao;
	private String packageName;
	private Context context;
	public PluginAppManage(Context context, String packageName) {
		app_Dao = new App_Dao(context);
		this.packageName = packageName;
		this.context = context;
	}
	
	public void updateAppStatus(String action){
		int result = -1;
		// Packages without a stored record are ignored.
		boolean isHaved = app_Dao.checkPackageNameIsExisted(packageName);
		if(isHaved){
			// action must be non-null; any action other than added or removed leaves result at -1.
			if(action.equals(Intent.ACTION_PACKAGE_ADDED)){
				result = app_Dao.updateAppupdateTag(packageName, App_status_enum.installed.getValue());
			}else if(action.equals(Intent.ACTION_PACKAGE_REMOVED)){
				result = app_Dao.updateAppupdateTag(packageName, App_status_enum.uninstall.getValue());
			}
			// The update broadcast is sent whenever the DAO returned something other than -1.
			if(-1 != result){
				Intent intent = new Intent("android.action.appinfo.update");
				context.sendBroadcast(intent);
			}
		}
	}
}
