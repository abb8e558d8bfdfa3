/*
 * Sends an ECP_PabMobileEdit request built around a new PabContactInfo and finishes on the reply
 * with serial 21. The reply is cast but its fields are not read.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.PabContactInfo;
import logic.io.net.protocol.cmd.ECP_PabMobileEdit;
import logic.shared.local.data.SharedStatic;

/**
 * ECP_PabMobileEdit
 *
 */
public class PabMobileEditAction extends AbstractAction<KernelService>{

	public PabMobileEditAction(KernelService baseService) {
		super(baseService);
		
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 21:
			ECP_PabMobileEdit _PabMobileEdit = (ECP_PabMobileEdit) message;
			finish();
			break;
		default:
			// Any other serial returns false, marking the message as not handled here.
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
		// Sends only while the AP-connected flag is set and param is a Bundle; otherwise start
		// returns quietly and nothing later calls finish().
		if (SharedStatic.isApConnected&&param instanceof Bundle) {
			Bundle _data = (Bundle) param;
			PabContactInfo pabContactInfo = new PabContactInfo();
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter,
					new ECP_PabMobileEdit(pabContactInfo)  , getBindSerial());
		}
	}

	
}
