/*
 * Stores one integer setting: run writes the value as a decimal string under the given Config_enum
 * key through Config_Dao and commits a SetConfigResult with the DAO's success flag; threadId goes
 * straight to the base task.
 */
package logic.extenal.android.io.task;

import android.content.Context;

import com.norsavik.base.core.task.Task;

import logic.extenal.android.bean.enums.Config_enum;
import logic.extenal.android.dao.Config_Dao;
import logic.external.android.x.base.AbstractLogicData;

/**
 * @complete 更新配置信息
 */
public class SetConfigTask extends Task{

	public static final int SerialNum = -65546;
	private Config_Dao config_Dao;
	private Config_enum  config;
	private int value;
	
	public SetConfigTask(int threadId,Context context,Config_enum config,int value) {
		super(threadId);
		config_Dao = new Config_Dao(context);
		this.config = config;
		this.value = value;
	}
	
	@Override
	public void run() throws Exception {
		// String.valueOf keeps the sign, so 5 is stored as "5" and -3 as "-3".
		boolean boo = config_Dao.setConfigValue(config, String.valueOf(value));
		commitResult(new SetConfigResult(boo), CommitAction.WAKE_UP); 
	}
	
	@Override
	public int getSerialNum() {
		return SerialNum;
	}
	
	public class SetConfigResult extends AbstractLogicData{

		public static final int SerialNum = 65546; //资源ID
		/**
		 * Boxed from the boolean that setConfigValue returns, so run never leaves it null.
		 */
		public Boolean value;
		
		public SetConfigResult(Boolean value) {
			this.value = value;
		}
		
		@Override
		public int getSerialNum() {
			return SerialNum;
		}		
	}
}
