/*
 * Downloads roster details using an etag and returns them to the client. start stores the caller's
 * Bundle under key 16 in action_map and sends ECP_DlRosterInfo with the bundle's etag, either at
 * once or after a delay. On a reply with serial 125, the ok flag and code are written into the
 * stored bundle. A success passes that bundle to a DlRosterInfoTask, and the client is updated
 * under key 16 only when the task result with serial -65573 arrives; a failure is reported at
 * once.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.io.task.DlRosterInfoTask;
import logic.io.net.protocol.cmd.ECP_DlRosterInfo;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;

public class DlRosterInfoAction extends AbstractAction<KernelService>{
	
	public DlRosterInfoAction(KernelService service) {
		super(service);
	}
	@Override
	public boolean ioHandle(ITaskResult result, TaskService service) {
		boolean ishandle = true;
		switch(result.getSerialNum()){
		case 125:
			ECP_DlRosterInfo dlRosterInfo = (ECP_DlRosterInfo) result;
			Bundle b = SharedStatic.action_map.get(16);
			// Both values are set before the branch, so the task gets a bundle already marked with
			// the reply's status.
			b.putBoolean("ok", dlRosterInfo.ok);
			b.putString("code", dlRosterInfo.code);
			if (dlRosterInfo.ok){
				bService.ioService.requestService(new DlRosterInfoTask(bService, dlRosterInfo, b), getBindSerial());
			}else {
				bService.updateClient(16, b);
			}
		break;
		case -65573:
            // The task returns its own bundle field b, and that bundle goes to the client under
            // key 16.
            Bundle bundle = ((DlRosterInfoTask.DlRosterInfoResult)result).b;
            bService.updateClient(16, bundle);
			break;

		default:
			ishandle = false;
			break;
		}
		return ishandle;
	}
	@Override
	public boolean exceptionCaught(ITaskResult result, TaskService service) {
		return false;
	}
	@Override
	public void create() {	}
	@Override
	public <E> void start(E value) {
		if(SharedStatic.isApConnected){
			if(!(value instanceof Bundle)) return;
			Bundle bundle = (Bundle) value;
			// The etag passes through Util.NullToString before reaching the command.
			String etag = bundle.getString("etag");
			SharedStatic.action_map.put(16, bundle);
			bService.ioService.requestService(bService.socketIoSession,
					bService.socketFilter,
					new ECP_DlRosterInfo(Util.NullToString(etag)), getBindSerial());
		}
	}
	/**
	 * Delayed form: time is multiplied by 1000L and passed as the last argument (time 5 gives
	 * 5000L); otherwise the same as start(value).
	 */
	public <E> void start(E value, int time) {
		if(SharedStatic.isApConnected){
			if(!(value instanceof Bundle)) return;
			Bundle bundle = (Bundle) value;
			String etag = bundle.getString("etag");
			SharedStatic.action_map.put(16, bundle);
			bService.ioService.requestService(bService.socketIoSession,
					bService.socketFilter,
					new ECP_DlRosterInfo(Util.NullToString(etag)), getBindSerial(), time * 1000L);
		}
	}
}
