/*
 * Sends an ECP_EBAOrgGet for the single "orgID" extra while the AP connection flag is set. The
 * action finishes when the reply with serial 112 comes back. Any other serial makes ioHandle
 * return false.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_EBAOrgGet;
import logic.shared.local.data.SharedStatic;

public class EBAOrgGetAction extends AbstractAction<KernelService> {
	
	public EBAOrgGetAction(KernelService baseService) {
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
		// Disconnected calls return at once, with no request and no finish().
		if(! SharedStatic.isApConnected){
			return;
		}
		if(e instanceof Bundle){
			Bundle data = (Bundle)e;
			// A missing "orgID" yields null, which goes into the command as is.
			String orgID = data.getString("orgID");
			final ECP_EBAOrgGet orgGet = new ECP_EBAOrgGet(orgID);
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, orgGet, getBindSerial());
		}
	}
	
	@Override
	public boolean ioHandle(final ITaskResult message, TaskService service) {
		boolean b = true;
		switch(message.getSerialNum()){
		// Only serial 112 ends this action.
		case 112:
			final ECP_EBAOrgGet orgGet = (ECP_EBAOrgGet)message;
			finish();
			break;
		default:
			b = false;
			break;
		}
		return b;
	}
	

}
