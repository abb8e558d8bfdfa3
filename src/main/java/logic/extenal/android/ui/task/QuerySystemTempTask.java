/*
 * Looks up System_tmp records by key through the DAO on the task thread and commits them in
 * QuerySystemTempTaskResult for the UI.
 */
package logic.extenal.android.ui.task;

import com.norsavik.base.core.task.Task;

import java.util.ArrayList;

import logic.extenal.android.bean.System_tmp;
import logic.extenal.android.dao.System_tmp_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;

public class QuerySystemTempTask extends Task {
	public static final int SerialNum = 131095;
	System_tmp_Dao system_tmp_Dao;
	String mKey;

	public QuerySystemTempTask(System_tmp_Dao system_tmp_Dao,
			String key) {
		super(0);
		this.system_tmp_Dao = system_tmp_Dao;
		this.mKey = key;
	}

	@Override
	public void run() throws Exception {
		QuerySystemTempTaskResult result = new QuerySystemTempTaskResult();
		// The list is whatever getData returns for mKey, and it is passed to the UI unchanged.
		result.system_tmps = system_tmp_Dao.getData(mKey);
		commitResult(result, Task.CommitAction.WAKE_UP);
	}
	
	@Override
	public void dispose() {
		// Both references are released here, so a disposed task needs a fresh instance to run
		// again.
		system_tmp_Dao = null;
		mKey = null;
		super.dispose();
	}



	@Override
	public void initTask() {
		isBloker = true;
		super.initTask();
	}

	public static class QuerySystemTempTaskResult extends AbstractAsyncUIData {
		public static final int SerialNum = 131095;
		public ArrayList<System_tmp> system_tmps;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
		
		@Override
		public void dispose() {
			system_tmps = null;
			super.dispose();
		}

	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

}
