/*
 * Increments the stored count of declined update prompts and commits the new value.
 * CheckAutoUpdateTask compares the same config entry against 3 to decide whether to prompt again.
 */
package logic.extenal.android.ui.task;

import android.content.Context;

import com.norsavik.base.core.task.Task;

import logic.extenal.android.bean.enums.Config_enum;
import logic.extenal.android.dao.Config_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.util.logutil.ECPLog;

public class SetAutoUpdateInfoTask extends Task {

	public static final int SerialNum = -131120;

	private Config_Dao dao;

	public SetAutoUpdateInfoTask(Context context) {
		super(0);
		dao = new Config_Dao(context);
	}

	public class SetAutoUpdateInfoResult extends AbstractAsyncUIData {

		public static final int SerialNum = 131120;

		public int propTimes;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}

	@Override
	public void run() throws Exception {
		SetAutoUpdateInfoResult result = new SetAutoUpdateInfoResult();
		String configValue = dao
				.getConfigValue(Config_enum.auto_update_propnum);
		// A stored "2" becomes 3 and is written back. A value that is not a decimal integer makes
		// parseInt throw, so nothing is saved or committed.
		int times = Integer.parseInt(configValue);
		times++;
		result.propTimes = times;
		ECPLog.fw_d("!!!!!!!取消更新次数!!!!!!!" + times);
		dao.setConfigValue(Config_enum.auto_update_propnum,
				String.valueOf(times));
		commitResult(result, Task.CommitAction.WAKE_UP);
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}
}
