/*
 * Sends an ECP_PabMobileAdd request through the kernel service's socket session and finishes once
 * the reply with serial 19 comes back. The reply's content is not read and nothing is sent to the
 * client.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.PabContactInfo;
import logic.io.net.protocol.cmd.ECP_PabMobileAdd;
import logic.shared.local.data.SharedStatic;

/**
 * ECP_PabMobileAdd
 *
 */
public class PabMobileAddAction extends AbstractAction<KernelService>{

	public PabMobileAddAction(KernelService baseService) {
		super(baseService);
		
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 19:
			ECP_PabMobileAdd _PabMobileAdd = (ECP_PabMobileAdd) message;
			finish();
			break;
		default:
			// Other serials are reported as not handled.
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
		// Without a set AP-connected flag or a Bundle parameter, start returns without sending, so
		// no reply arrives and finish() is never reached.
		if (SharedStatic.isApConnected&&param instanceof Bundle) {
			Bundle _data = (Bundle) param;
			PabContactInfo pabContactInfo = new PabContactInfo();
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter,
					new ECP_PabMobileAdd(pabContactInfo)  , getBindSerial());
		}
	}

	
}
