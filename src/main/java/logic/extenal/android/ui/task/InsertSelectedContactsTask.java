/*
 * Hands a list of System_tmp records to the DAO's setData on the task thread and commits the
 * string it returns in InsertSelectedContactsResult.
 */
package logic.extenal.android.ui.task;

import com.norsavik.base.core.task.Task;

import java.util.ArrayList;

import logic.extenal.android.bean.System_tmp;
import logic.extenal.android.dao.System_tmp_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;

public class InsertSelectedContactsTask extends Task {
	public static final int SerialNum = -131094;
	System_tmp_Dao system_tmp_Dao;

	public InsertSelectedContactsTask(System_tmp_Dao system_tmp_Dao,
			ArrayList<System_tmp> system_tmps) {
		super(0);
		this.system_tmp_Dao = system_tmp_Dao;
		this.system_tmps = system_tmps;
	}

	ArrayList<System_tmp> system_tmps;

	@Override
	public void run() throws Exception {
		InsertSelectedContactsResult result = new InsertSelectedContactsResult();
		// strResult is whatever setData returns for the whole list; the task does not inspect it.
		result.strResult = system_tmp_Dao.setData(system_tmps);
		commitResult(result, CommitAction.WAKE_UP);
	}

	public static class InsertSelectedContactsResult extends
			AbstractAsyncUIData {
		public static final int SerialNum = 131094;
		public String strResult;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		@Override
		public void dispose() {
			strResult = null;
			super.dispose();
		}

	}

	@Override
	public void dispose() {
		// Only the DAO reference is released here; system_tmps keeps the list set by the
		// constructor.
		system_tmp_Dao = null;
		super.dispose();
	}

	@Override
	public void initTask() {
		isBloker = true;
		super.initTask();
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

}
