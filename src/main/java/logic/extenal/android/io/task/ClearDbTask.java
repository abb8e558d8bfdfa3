/*
 * Clears the data held by System_tmp_Dao, then commits an empty ClearDbResult to wake whoever is
 * waiting on it.
 */
package logic.extenal.android.io.task;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.dao.System_tmp_Dao;
import logic.external.android.x.base.AbstractLogicData;

public class ClearDbTask extends Task{
	private System_tmp_Dao system_tmp_Dao;
	public static final int SerialNum = -0x00010011;
	
	public ClearDbTask(KernelService bService) {
		super(0);
		system_tmp_Dao = new System_tmp_Dao(bService);
	}
	
	@Override
	public void initTask() {
		// The flag is set before super.initTask(), as in the other blocking tasks here.
		isBloker = true;
		super.initTask();
	}
	
	@Override
	public void run() throws Exception {
		// If clear throws, run ends before the commit and no result is delivered.
		system_tmp_Dao.clear();
		commitResult(new ClearDbResult(), Task.CommitAction.WAKE_UP);
	}
	
	public class ClearDbResult extends AbstractLogicData {
		public ClearDbResult() {
		}
		public static final int SerialNum = 0x00010011;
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
