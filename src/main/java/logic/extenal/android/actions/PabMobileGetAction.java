/*
 * Sends ECP_PabMobileGet, hands a successful reply to AddMobileTask, and relays that task's
 * results to the client under id 27. start parks the caller's Bundle in SharedStatic.action_map
 * under key 27 so the reply handler can reach it. A failed reply is written back into that Bundle
 * and sent to the client at once. The action finishes on failure or when a task result carries
 * finish=true.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.io.task.AddMobileTask;
import logic.io.net.protocol.cmd.ECP_PabMobileGet;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

/**
 * ECP_PabMobileGet
 *
 */
public class PabMobileGetAction extends AbstractAction<KernelService>{

	public PabMobileGetAction(KernelService baseService) {
		super(baseService);
		
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 15:
			ECP_PabMobileGet _PabMobileGet = (ECP_PabMobileGet) message;
			// Assumes start already stored the Bundle under key 27; a later start call replaces
			// it.
			Bundle data = SharedStatic.action_map.get(27);
			if (_PabMobileGet.ok) {
				Bundle action_data = new Bundle();
				// Only the account is carried into the task's own Bundle.
				action_data.putString("account", data.getString("account"));
				bService.ioService.requestService(new AddMobileTask(bService, action_data, _PabMobileGet), getBindSerial());
			}else {
				data.putBoolean("ok", _PabMobileGet.ok);
				data.putString("code", _PabMobileGet.code);
				bService.updateClient(27, data);
				finish();
			}
			
			break;
		// progress reported by AddMobileTask
		case 65540:
			AddMobileTask.AddPabMobileResult  pabMobileResult = (AddMobileTask.AddPabMobileResult) message;
			Bundle dataResult = pabMobileResult.bundle;
			// Every task result is forwarded to the client. The action ends only when a result
			// carries finish=true, and a missing key counts as false, so the action stays open for
			// more results.
			bService.updateClient(27, dataResult);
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
			SharedStatic.action_map.put(27, _data);
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter,
					new ECP_PabMobileGet()  , getBindSerial());
		}
	}
	
	public <E> void start(E param,int timeoutSeconds) {
		if (SharedStatic.isApConnected&&param instanceof Bundle) {
			Bundle _data = (Bundle) param;
			SharedStatic.action_map.put(27, _data);
			// The timeout is passed in milliseconds, so 30 seconds becomes 30000L; the long
			// multiply keeps large values from overflowing int.
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter,
					new ECP_PabMobileGet()  , getBindSerial(),timeoutSeconds*1000L);
		}
	}

	
}
