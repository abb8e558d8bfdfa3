/*
 * Sends an ECP_PabMobileDel request carrying the contact ID from the caller's Bundle and finishes
 * on the reply with serial 23, without reading the reply or notifying the client.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_PabMobileDel;
import logic.shared.local.data.SharedStatic;

/**
 * ECP_PabMobileDel
 *
 */
public class PabMobileDelAction extends AbstractAction<KernelService>{

	public PabMobileDelAction(KernelService baseService) {
		super(baseService);
		
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 23:
			ECP_PabMobileDel _PabMobileDel = (ECP_PabMobileDel) message;
			finish();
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
		// Nothing is sent unless the AP-connected flag is set and param is a Bundle, so in that
		// case the action never finishes.
		if (SharedStatic.isApConnected&&param instanceof Bundle) {
			Bundle _data = (Bundle) param;
			// A missing "contactID" key yields null, which is passed on to the command as is.
			String contactID = _data.getString("contactID");
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter,
					new ECP_PabMobileDel(contactID)  , getBindSerial());
		}
	}

	
}
