/*
 * Sends an ECP_EBAOrgDelete built from the "orgIDs" string array while SharedStatic.isApConnected
 * is true. The action finishes when the reply with serial 115 arrives. ioHandle claims only that
 * serial and returns false for every other message.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_EBAOrgDelete;
import logic.shared.local.data.SharedStatic;

public class EBAOrgDeleteAction extends AbstractAction<KernelService> {
	
	public EBAOrgDeleteAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public void create() {
		
	}

	@Override
	public boolean exceptionCaught(final ITaskResult taskResult, final TaskService service) {
		return false;
	}

	@Override
	public <E> void start(final E e) {
		// A request made while disconnected is dropped without notice, and the action is not
		// finished.
		if(! SharedStatic.isApConnected){
			return;
		}
		if(e instanceof Bundle){
			Bundle data = (Bundle)e;
			// A missing key gives null, which is handed to the command unchanged.
			String[] orgIDs = data.getStringArray("orgIDs");
			final ECP_EBAOrgDelete orgDelete = new ECP_EBAOrgDelete(orgIDs);
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, orgDelete, getBindSerial());
		}
	}
	
	@Override
	public boolean ioHandle(final ITaskResult message, TaskService service) {
		boolean b = true;
		switch(message.getSerialNum()){
		// Serial 115 is the one reply handled here, and it ends the action through finish().
		case 115:
			final ECP_EBAOrgDelete orgDelete = (ECP_EBAOrgDelete)message;
			finish();
			break;
		default:
			b = false;
			break;
		}
		return b;
	}
	

}
