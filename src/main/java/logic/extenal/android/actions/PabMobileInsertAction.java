/*
 * Sends an ECP_PabMobileInsert request carrying two newly created lists, mobiles and names, and
 * finishes on the reply with serial 34 without reading it.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;

import logic.io.net.protocol.cmd.ECP_PabMobileInsert;
import logic.shared.local.data.SharedStatic;

/**
 * ECP_PabMobileInsert
 *
 */
public class PabMobileInsertAction extends AbstractAction<KernelService>{

	public PabMobileInsertAction(KernelService baseService) {
		super(baseService);
		
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 34:
			ECP_PabMobileInsert _PabMobileInsert = (ECP_PabMobileInsert) message;
			finish();
			break;
		default:
			// Other serials return false, leaving the message unhandled here.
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
		// Both the AP-connected flag and a Bundle parameter are required; otherwise no request is
		// made and finish() is never reached.
		if (SharedStatic.isApConnected&&param instanceof Bundle) {
			Bundle _data = (Bundle) param;
			String type = _data.getString("type");
			
			ArrayList<String>mobiles=new ArrayList<String>();
			ArrayList<String>names=new ArrayList<String>();
			// The command receives the mobiles list first, then the names list.
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter,
					new ECP_PabMobileInsert(mobiles, names) , getBindSerial());
		}
	}

	
}
