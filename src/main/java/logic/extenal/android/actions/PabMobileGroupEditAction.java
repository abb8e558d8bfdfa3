/*
 * Sends an ECP_PabMobileGroupEdit request wrapping a new PabGroupInfo and finishes on the reply
 * with serial 27, which is cast but not read.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.PabGroupInfo;
import logic.io.net.protocol.cmd.ECP_PabMobileGroupEdit;
import logic.shared.local.data.SharedStatic;

/**
 * ECP_PabMobileGroupEdit
 *
 */
public class PabMobileGroupEditAction extends AbstractAction<KernelService>{

	public PabMobileGroupEditAction(KernelService baseService) {
		super(baseService);
		
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 27:
			ECP_PabMobileGroupEdit _PabMobileGroupEdit = (ECP_PabMobileGroupEdit) message;
			finish();
			break;
		default:
			// Unknown serials return false, so the message counts as unhandled.
			isHandled = false;
			break;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		// Exceptions are never claimed by this action.
		return false;
	}

	@Override
	public void create() {
		
	}

	@Override
	public <E> void start(E param) {
		// Sends only with the AP-connected flag set and a Bundle parameter; in any other case
		// start returns and nothing calls finish().
		if (SharedStatic.isApConnected&&param instanceof Bundle) {
			Bundle _data = (Bundle) param;
			PabGroupInfo  pabGroupInfo  = new  PabGroupInfo (); 
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter,
					new ECP_PabMobileGroupEdit(pabGroupInfo), getBindSerial());
		}
	}

	
}
