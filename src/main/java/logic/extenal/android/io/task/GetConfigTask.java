/*
 * Reads one configuration value through Config_Dao, parses it as an int and commits it with the
 * caller's numTag flag, which is passed through unchanged.
 */
package logic.extenal.android.io.task;

import android.content.Context;

import com.norsavik.base.core.task.Task;

import logic.extenal.android.bean.enums.Config_enum;
import logic.extenal.android.dao.Config_Dao;
import logic.external.android.x.base.AbstractLogicData;

public class GetConfigTask extends Task {
	public static final int SerialNum=-65545;
	private Config_Dao config_Dao;
	private Config_enum config;
	private boolean numTag;
	@Override
	public int getSerialNum() {
		return SerialNum;
	}
	
	public GetConfigTask(Context baseService,Config_enum config,boolean numTag){
		super(0);
		config_Dao=new Config_Dao(baseService);
		this.config = config;
		this.numTag = numTag;
	}
	@Override
	public void run() throws Exception {
		// Integer.valueOf throws NumberFormatException if the stored value is null or not a
		// decimal integer, and then run ends before any result is committed.
		int value = Integer.valueOf(config_Dao.getConfigValue(config));
		commitResult(new GetConfigResult(value,numTag), CommitAction.WAKE_UP);
	}

	public class GetConfigResult extends AbstractLogicData{
		public static final int SerialNum=65545;
		public int value;
		public boolean numTag;
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
		public GetConfigResult(int value,boolean numTag){
			this.value=value;
			this.numTag = numTag;
		}

		@Override
		public void dispose() {
			super.dispose();
		}
	}
}
