/*
 * Clears a forced-update record and then notifies the client. start queues a CompelUpdateTask with
 * the given Bundle. When the Bundle's packname matches the fixed package name, the task writes "0"
 * into the stored update fields ("1" for download_type) and resets auto_update_propnum to "0". In
 * every case the task then commits a CompelUpdateResult with WAKE_UP, and ioHandle turns its
 * serial 65586 into client code 220 with no bundle.
 */
package logic.extenal.android.io.actions;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.actions.AbstractAction;
import logic.extenal.android.bean.enums.Config_enum;
import logic.extenal.android.dao.Config_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.util.logutil.ECPLog;

public class CompelUpdateAction extends AbstractAction<KernelService>{
	
 
	public CompelUpdateAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;

        switch (message.getSerialNum()) {
          // Matches the result's serial 65586, not the task's own -65586.
          case CompelUpdateResult.SerialNum:{
          	ECPLog.fw_d("+++++++++++强制升级action++++++++++++");
        	bService.updateClient(220,null);
          	break;
          }

          default:
             isHandled = false;
             break;
        }
       return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		taskResult.getSerialNum();
		return false;
	}

	@Override
	public void create() {
		
	}

	@Override
	public <E> void start(E e) {
		if (e!=null) {
			ECPLog.fw_d("+++++++++++取消强制升级action IN++++++++++++");

			// The cast is unchecked, so a non-null argument that is not a Bundle throws
			// ClassCastException here.
			Bundle b = (Bundle)e;

			// bService fills the task's Context parameter, so KernelService must be a Context.
			bService.ioService.requestService(new CompelUpdateTask(bService,b), getBindSerial());
		}
	}

	class CompelUpdateTask extends Task {
		/**
		 * Serial of the task itself; the result it commits uses the positive 65586.
		 */
		public static final int SerialNum = -65586;
		
		Config_Dao config_Dao;

		Bundle bundle;
		
		public CompelUpdateTask(Context context,Bundle b){
			super(0);
			// A separate Config_Dao is built for each task from the given context.
			config_Dao = new Config_Dao(context);
			bundle    = b;
		}
		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		@Override
		public void run() throws Exception {
			CompelUpdateResult result = new CompelUpdateResult();

				// equals is called on the constant, so a missing packname (null) skips the update
				// instead of throwing.
				if ("com.obtenex.android.ecp".equals(bundle.getString("packname")))
				{
					Bundle updates = new Bundle();

					updates.putString("title","0");
					updates.putString("download","0");
					updates.putString("update_version_notice","0");
					updates.putString("is_compel_update", "0");
					updates.putString("download_type","1");
					updates.putString("packname","0");
					try {
						// Both writes share one try: if setVersionValue throws, setConfigValue is
						// skipped, and the exception is only printed.
						config_Dao.setVersionValue(updates);
						config_Dao.setConfigValue(Config_enum.auto_update_propnum, "0");
						ECPLog.fw_d("+++++++++++取消强制升级task++++++"+"++更新数据库++++++");
					} catch (RemoteException e) {
						e.printStackTrace();
					} catch (OperationApplicationException e) {
						e.printStackTrace();
					}
				}

			// The result is committed on every path, matched or not and even after a failed write,
			// so the client is always notified.
			commitResult(result,CommitAction.WAKE_UP);
		}

	}

	class CompelUpdateResult extends AbstractLogicData {
		public static final int SerialNum=65586;
		@Override
		public int getSerialNum()
		{
			return SerialNum;
		}
	}

}
