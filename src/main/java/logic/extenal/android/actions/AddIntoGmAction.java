/*
 * Sends a request to join a group, built from gid, gowner, dispname and account in the caller's
 * bundle, and ends its own life when the reply arrives.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_AddIntoGm;
import logic.shared.local.data.SharedStatic;

public class AddIntoGmAction extends AbstractAction<KernelService> {
	
	public AddIntoGmAction(KernelService bService) {
		super(bService);
	}

	@Override
	public void create() {
		
	}
	
	
	@Override
	public boolean ioHandle(ITaskResult result, TaskService service) {
		boolean isHandled = true;
		switch (result.getSerialNum()) {
		// On serial 96 the action finishes: it unregisters from the io service and drops its
		// service reference. After that, start on this instance can no longer send.
		case 96:
		    ECP_AddIntoGm gm = (ECP_AddIntoGm) result;
			this.finish();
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
	public <E> void start(E args) {
		// No bundle is stored in SharedStatic.action_map, so the reply handler has no caller data
		// to return.
		if (SharedStatic.isApConnected && args instanceof android.os.Bundle) {
			Bundle bundle = (Bundle) args;
			String gid = bundle.getString("gid");
			String gowner = bundle.getString("gowner");
			String dispname = bundle.getString("dispname");
			String account = bundle.getString("account");
			this.bService.ioService.requestService(this.bService.socketIoSession, this.bService.socketFilter, new ECP_AddIntoGm(gid,gowner,dispname,account),getBindSerial());
		}
	}

}
