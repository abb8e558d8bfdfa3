/*
 * Reads the stored auto-update settings and commits a result that tells the UI whether to offer an
 * update, with the download details packed into a Bundle. The prompt count read here is the config
 * entry that SetAutoUpdateInfoTask increments, so the two tasks work together through it.
 */
package logic.extenal.android.ui.task;

import android.content.Context;
import android.os.Bundle;

import com.norsavik.base.core.task.Task;

import logic.extenal.android.bean.enums.Config_enum;
import logic.extenal.android.dao.Config_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.util.logutil.ECPLog;

/**
 * 检查更新Task<br>
 */
public class CheckAutoUpdateTask extends Task {
	public static final int SerialNum = -131121;
	Config_Dao config_Dao;
	/**
	 * 为true时不受取消更新次数的限制<br>
	 */
	boolean isCheckUpdate;

	public CheckAutoUpdateTask(Context context, boolean isCheckUpdate) {
		super(0);
		this.config_Dao = new Config_Dao(context);
		this.isCheckUpdate = isCheckUpdate;
	}

	@Override
	public void run() throws Exception {
		CheckAutoUpdateResult result = new CheckAutoUpdateResult();
		String version = config_Dao.getConfigValue(Config_enum.auto_update_version);
		String str_propTimes = config_Dao.getConfigValue(Config_enum.auto_update_propnum);
		// The stored prompt count must be a decimal integer; otherwise parseInt throws before any
		// result is committed.
		int propTimes = Integer.parseInt(str_propTimes);
		ECPLog.fw_d("++++++++++++++检查更新 task++++++version++++++" + version);
		if ("0".equals(version)) {
			result.isHaveUpdate = false;
			Bundle b = new Bundle();
			result.bundle = b;
			b.putBoolean("morechoiceupdate", isCheckUpdate);
		} else {
			// An update is offered when isCheckUpdate is true or when fewer than 3 prompts have
			// been counted: it is offered with propTimes 2 and not with 3. When it is not offered,
			// isHaveUpdate stays false and bundle stays null. The "0" version branch, by contrast,
			// still supplies a Bundle carrying morechoiceupdate.
			if (isCheckUpdate || (propTimes < 3)) {
				Bundle bundle = new Bundle();
				result.isHaveUpdate = true;

				bundle.putString("download", config_Dao.getConfigValue(Config_enum.auto_update_url));
				bundle.putString("update_version", version);
				bundle.putString("update_version_notice", config_Dao.getConfigValue(Config_enum.auto_update_notice_before));
				bundle.putString("is_compel_update", config_Dao.getConfigValue(Config_enum.auto_update_compel));
				bundle.putString("download_type", "1");
				bundle.putString("packname", config_Dao.getConfigValue(Config_enum.auto_update_packname));
				bundle.putString("title", config_Dao.getConfigValue(Config_enum.auto_update_dl_filename));
				bundle.putBoolean("morechoiceupdate", isCheckUpdate);

				result.bundle = bundle;
			}
		}
		commitResult(result, Task.CommitAction.WAKE_UP);
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	public class CheckAutoUpdateResult extends AbstractAsyncUIData {
		public static final int SerialNum = 131121;
		public boolean isHaveUpdate;
		public Bundle bundle;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}
}
