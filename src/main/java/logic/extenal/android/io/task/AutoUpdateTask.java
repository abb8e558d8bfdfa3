/*
 * Works out how many times the auto-update prompt has been shown for the version carried in the
 * bundle. The stored count is read from Config_Dao. If the stored version differs from the
 * bundle's update_version, the count is reset to 0 both in the result and in storage. The bundle's
 * version values are then saved, and the count is committed.
 */
package logic.extenal.android.io.task;

import android.content.Context;
import android.os.Bundle;

import com.norsavik.base.core.task.Task;

import logic.extenal.android.bean.enums.Config_enum;
import logic.extenal.android.dao.Config_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.util.logutil.ECPLog;

public class AutoUpdateTask extends Task {
	private Bundle bundle;
	private Config_Dao config_Dao;

	public AutoUpdateTask(Context context, Bundle bundle) {
		super(0);
		this.bundle = bundle;
		config_Dao = new Config_Dao(context);
	}

	public static final int SerialNum = -0x00010031;

	@Override
	public void run() throws Exception {

		AutoUpdateTaskResult result = new AutoUpdateTaskResult();
		String times = config_Dao
				.getConfigValue(Config_enum.auto_update_propnum);
		// parseInt throws if the stored value is null or not a whole number, which ends run before
		// anything is saved or committed.
		result.propTimes = Integer.parseInt(times);
		String version = config_Dao
				.getConfigValue(Config_enum.auto_update_version);
		// 对应版本值
		if (!version.equals(bundle.getString("update_version"))) {
			result.propTimes = 0;
			config_Dao.setConfigValue(Config_enum.auto_update_propnum, "0");
		}
		ECPLog.fw_d("++++Task++++" + bundle.getString("update_version"));
		config_Dao.setVersionValue(bundle);
		commitResult(result, CommitAction.WAKE_UP);
	}

	public class AutoUpdateTaskResult extends AbstractLogicData {

		public int propTimes;
		public static final int SerialNum = 0x00010031;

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
