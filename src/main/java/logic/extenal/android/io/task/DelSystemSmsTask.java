/*
 * Deletes system SMS rows by id through SystemSmsDao, then empties the id list and commits an
 * empty result; dispose also empties the list and drops it.
 */
package logic.extenal.android.io.task;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;

import logic.extenal.android.dao.system.SystemSmsDao;
import logic.external.android.x.base.AbstractLogicData;

public class DelSystemSmsTask extends Task{
	private SystemSmsDao systemSmsDao;
	private KernelService bService;
	private ArrayList<Integer> list;
	public DelSystemSmsTask(KernelService baseService,ArrayList<Integer> list) {
		super(0);
		bService=baseService;
		systemSmsDao=new SystemSmsDao(bService);
		this.list=list;
	}
	@Override
	public void initTask() {
		isBloker = true;
		super.initTask();
	}
	@Override
	public void run() throws Exception {
		// A null list skips the deletes but still commits the result.
		if (list!=null){
			for(int id:list){
				systemSmsDao.DeleteSms(id);
			}
			// The list is cleared in place, so the caller's list is emptied as well.
			list.clear();
		}
		commitResult(new  DelSystemSmsResult(), Task.CommitAction.WAKE_UP);
	}
	
	public class DelSystemSmsResult extends AbstractLogicData {
		public static final  int SerialNum = 0x00010027;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}
	public static final  int SerialNum = -0x00010027;

	@Override
	public int getSerialNum() {
		return SerialNum;
	}
	@Override
	public void dispose() {
		if(list!=null){
			list.clear();
			list=null;
		}
		super.dispose();
	} 
}
