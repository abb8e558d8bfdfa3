/*
 * Reacts to package install and removal broadcasts to keep skin records, plugin-app status and
 * version settings in step. On a real removal it resets skins to default: all of them when the
 * removed package is this app, otherwise only the removed package's skin, and it also updates that
 * plugin's status. On install it updates the plugin status. For the com.obtenex.android.ecp
 * package it also resets the stored version-update values and auto_update_propnum to their
 * starting values.
 */
package com.obtenex.android.ecp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;

import logic.extenal.android.bean.enums.Config_enum;
import logic.extenal.android.dao.Config_Dao;
import logic.extenal.android.dao.User_Dao;
import logic.ui.util.PluginAppManage;

public class PackageReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The data string has the form package:<name>, so dropping the first 8 characters, the
		// length of package:, leaves the bare package name.
		String packageName = intent.getDataString().substring(8);
		String action = intent.getAction();
		// A removal that is part of an upgrade carries EXTRA_REPLACING set to true and is skipped
		// here, so skins are not reset while a package is only being replaced.
		if (action.equals(Intent.ACTION_PACKAGE_REMOVED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
		{
			User_Dao userDao = new User_Dao(context);
			if (packageName.equals(context.getPackageName()))
			{
				userDao.updateAllSkinAsDefault();
			}
			else
			{
				userDao.updateSkinAsDefault(packageName);
				PluginAppManage appmanage = new PluginAppManage(context, packageName);
				appmanage.updateAppStatus(action);
			}
		}
		else if (action.equals(Intent.ACTION_PACKAGE_ADDED))
		{
			PluginAppManage appmanage = new PluginAppManage(context, packageName);
			appmanage.updateAppStatus(action);
			if(packageName.equals("com.obtenex.android.ecp")){
				Config_Dao config_Dao = new Config_Dao(context);
				Bundle bundle = new Bundle();
				bundle.putString("update_version", "0"); // the starting version: no update on offer
				bundle.putString("title", "0");
				bundle.putString("download", "0");
				bundle.putString("update_version_notice", "0");
				bundle.putString("is_compel_update", "0");
				bundle.putString("download_type", "1");
				bundle.putString("packname", "0");
				// Both writes can throw. A failure is only printed, so the version values can end
				// up written while auto_update_propnum is not.
				try
				{
					config_Dao.setVersionValue(bundle);
					config_Dao.setConfigValue(Config_enum.auto_update_propnum, "0");
				}
				catch (RemoteException e)
				{
					e.printStackTrace();
				}
				catch (OperationApplicationException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
