/*
 * Sends an ECP_PabMobileGroupAdd request built around a new PabGroupInfo and finishes when the
 * reply with serial 25 arrives, without reading it or notifying the client.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.PabGroupInfo;
import logic.io.net.protocol.cmd.ECP_PabMobileGroupAdd;
import logic.shared.local.data.SharedStatic;

/**
 * ECP_PabMobileGroupAdd
 *
 */
public class PabMobileGroupAddAction extends AbstractAction<KernelService>{

	public PabMobileGroupAddAction(KernelService baseService) {
		super(baseService);
		
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 25:
			ECP_PabMobileGroupAdd _PabMobileGroupAdd = (ECP_PabMobileGroupAdd) message;
			finish();
			break;
		default:
			// Other serials return false, so the message is not handled here.
			isHandled = false;
			break;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		// Exceptions are always reported as not handled.
		return false;
	}

	@Override
	public void create() {
		
	}

	@Override
	public <E> void start(E param) {
		// The request goes out only while the AP-connected flag is set and param is a Bundle;
		// otherwise start does nothing and the action never finishes.
		if (SharedStatic.isApConnected&&param instanceof Bundle) {
			Bundle _data = (Bundle) param;
			PabGroupInfo  pabGroupInfo  = new  PabGroupInfo (); 
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter,
					new ECP_PabMobileGroupAdd(pabGroupInfo), getBindSerial());
		}
	}

	
}
