/*
 * Sends an ECP_PabMobileRelation request pairing a contact ID with a group ID, both read from the
 * caller's Bundle, and finishes on the reply with serial 31 without reading it.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_PabMobileRelation;
import logic.shared.local.data.SharedStatic;

/**
 * ECP_PabMobileRelation
 *
 */
public class PabMobileRelationAction extends AbstractAction<KernelService>{

	public PabMobileRelationAction(KernelService baseService) {
		super(baseService);
		
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 31:
			ECP_PabMobileRelation _PabMobileRelation = (ECP_PabMobileRelation) message;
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
		// Requires the AP-connected flag and a Bundle parameter; otherwise start is a no-op and no
		// reply ever triggers finish().
		if (SharedStatic.isApConnected&&param instanceof Bundle) {
			Bundle _data = (Bundle) param;
			// "contactID" and "groupID" are read as is, and a missing key gives null.
			String cID = _data.getString("contactID");
			String gID = _data.getString("groupID");
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter,
					new ECP_PabMobileRelation(cID, gID) , getBindSerial());
		}
	}

	
}
