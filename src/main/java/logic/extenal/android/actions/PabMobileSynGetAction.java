/*
 * Sends ECP_PabMobileSynGet and, on a successful reply, starts AddMobileTask and relays its
 * results to the client under id 28. start stores the caller's Bundle in SharedStatic.action_map
 * under key 28, and the reply handler reads it back from there. A failed reply has ok and code
 * written into that Bundle, is sent to the client, and ends the action. Otherwise the action ends
 * when a task result has finish=true.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.io.task.AddMobileTask;
import logic.io.net.protocol.cmd.ECP_PabMobileSynGet;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

/**
 * ECP_PabMobileSynGet
 *
 */
public class PabMobileSynGetAction extends AbstractAction<KernelService>{

	public PabMobileSynGetAction(KernelService baseService) {
		super(baseService);
		
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 17:
			ECP_PabMobileSynGet pabMobileSynGet = (ECP_PabMobileSynGet) message;
			// Depends on start having stored the Bundle under key 28 first, and only its account
			// is passed on to the task.
			Bundle data = SharedStatic.action_map.get(28);
			if (pabMobileSynGet.ok) {
				Bundle action_data = new Bundle();
				action_data.putString("account", data.getString("account"));
				bService.ioService.requestService(new AddMobileTask(bService, action_data, pabMobileSynGet), getBindSerial());
			}else {
				data.putBoolean("ok", pabMobileSynGet.ok);
				data.putString("code", pabMobileSynGet.code);
				bService.updateClient(28, data);
				finish();
			}
			
			break;
		// progress reported by AddMobileTask
		case 65540:
			AddMobileTask.AddPabMobileResult  pabMobileResult = (AddMobileTask.AddPabMobileResult) message;
			Bundle dataResult = pabMobileResult.bundle;
			// Each task result goes to the client. finish() runs only when the result carries
			// finish=true, and a missing key counts as false.
			bService.updateClient(28, dataResult);
			ECPLog.d("dddd", "-----------------通知更新手机联系人----------------------");
			boolean isFinish = dataResult.getBoolean("finish", false);
			if (isFinish) {
				ECPLog.d("dddd", "-----------------通知更新手机联系人-@@@---------------------");
				finish();
			}
			break;
		default:
			isHandled = false;
			break;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		return false;
	}

	@Override
	public void create() {
		
	}

	@Override
	public <E> void start(E param) {
		if (SharedStatic.isApConnected&&param instanceof Bundle) {
			Bundle _data = (Bundle) param;
			SharedStatic.action_map.put(28, _data);
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, 
					new ECP_PabMobileSynGet() , getBindSerial());
		}
	}
	
	public <E> void start(E param,int timeoutSeconds) {
		if (SharedStatic.isApConnected&&param instanceof Bundle) {
			Bundle _data = (Bundle) param;
			SharedStatic.action_map.put(28, _data);
			// The timeout is passed in milliseconds, so 15 seconds becomes 15000L; the long
			// multiply keeps large values from overflowing int.
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter,
					new ECP_PabMobileSynGet()  , getBindSerial(),timeoutSeconds*1000L);
		}
	}
	
}
