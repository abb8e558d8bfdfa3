/*
 * Queries the device call log with no projection, selection or sort order. The query is issued
 * only for its side effect: run neither reads the returned cursor nor commits a result.
 */
package logic.extenal.android.io.task;

import android.content.Context;
import android.provider.CallLog;

import com.norsavik.base.core.task.Task;

import logic.external.android.x.base.AbstractLogicData;

public class GetPermissionTask extends Task {
	public static final int SerialNum=-65555;
	protected Context context;
	public GetPermissionTask(Context context) {
		super(0);
		this.context=context;
	}
	@Override
	public void run() throws Exception {
		//查询通话记录以触发权限检查
		context.getContentResolver().query(  
				CallLog.Calls.CONTENT_URI,  
				null, null, null, null);  
	}
	@Override
	public int getSerialNum() {
		return SerialNum;
	}
	public class GetContactPermissionResult extends AbstractLogicData{
		public static final int SerialNum=65555;
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}
}
