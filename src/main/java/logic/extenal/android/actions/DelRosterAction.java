/*
 * Sends a roster-deletion command for one id and ends the action on the reply. start takes "did"
 * from the Bundle and sends ECP_DelRoster. ioHandle recognises serial 46 and calls finish()
 * without reading the result or notifying the client.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_DelRoster;
import logic.shared.local.data.SharedStatic;

public class DelRosterAction extends AbstractAction<KernelService>{
	
	public DelRosterAction(KernelService service) {
		super(service);
	}
	@Override
	public boolean ioHandle(ITaskResult result, TaskService service) {
		boolean ishandle = true;
		switch(result.getSerialNum()){
		case 46:
			ECP_DelRoster dlRoster = (ECP_DelRoster) result;
			// finish() is called whatever the reply contains.
			finish();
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
	public void create() {
	}
	@Override
	public <E> void start(E value) {
		// Skips sending when disconnected or when value is not a Bundle; a missing "did" key still
		// sends, with a null id.
		if(SharedStatic.isApConnected){
			if(!(value instanceof Bundle)) return;
			Bundle b = (Bundle) value;
			String did = b.getString("did");
			bService.ioService.requestService(bService.socketIoSession,
					bService.socketFilter,
					new ECP_DelRoster(did), getBindSerial());
		}
	}
}
