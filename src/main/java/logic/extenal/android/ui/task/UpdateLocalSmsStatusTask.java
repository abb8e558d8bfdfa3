/*
 * Sets the status of each listed system SMS id to 1 through SystemSmsDao, logging each id and the
 * DAO's answer.
 */
package logic.extenal.android.ui.task;

import com.norsavik.base.core.task.Task;
import com.norsavik.external.android.framework.BaseActivity;

import java.util.ArrayList;

import logic.extenal.android.dao.system.SystemSmsDao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class UpdateLocalSmsStatusTask extends Task {
	public static final int SerialNum = -131124;
	final SystemSmsDao systemSmsDao;
	private ArrayList<String> list;
	public UpdateLocalSmsStatusTask( BaseActivity activity, ArrayList<String> smsidlist) {
		super(SerialNum);
		this.systemSmsDao=new SystemSmsDao(activity);
		this.list=smsidlist;
	}

	@Override
	public void initTask() {
		isBloker=true;
		super.initTask();
	}
	
	public class UpdateLocalSmsStatusResult extends AbstractAsyncUIData{
		public static final int SerialNum = 131124;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
		
	}
	
	@Override
	public int getSerialNum() {
		return SerialNum;
	}
	
	@Override
	public void run() throws Exception {
		// A null or empty list does nothing. Otherwise the list is cleared after the loop, and
		// because it is the caller's own list, the caller sees it emptied too.
		if(list!=null&&list.size()!=0){
			for(String id:list){
				ECPLog.d("EEEE", "id:"+id);
				// Ids that are empty or fail Util.isNumeric are skipped; numeric ids are converted
				// with Integer.parseInt.
				if(Util.isNotEmpty(id)&&Util.isNumeric(id)){
					boolean result=systemSmsDao.UpdateSmsStatus(Integer.parseInt(id), 1);
					ECPLog.d("EEEE", "id:"+id+" result:"+result);
				}
			}
			list.clear();
		}
	}

}
