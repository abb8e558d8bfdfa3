/*
 * Sends an ECP_PabMobileMovRelation request carrying a contact ID, a previous group ID and a group
 * ID from the caller's Bundle, and finishes on the reply with serial 33 without reading it.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_PabMobileMovRelation;
import logic.shared.local.data.SharedStatic;

/**
 * ECP_PabMobileMovRelation
 *
 */
public class PabMobileMovRelationAction extends AbstractAction<KernelService>{

	public PabMobileMovRelationAction(KernelService baseService) {
		super(baseService);
		
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 33:
			ECP_PabMobileMovRelation _PabMobileMovRelation = (ECP_PabMobileMovRelation) message;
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
		// Nothing is sent unless the AP-connected flag is set and param is a Bundle, so the action
		// then never finishes.
		if (SharedStatic.isApConnected&&param instanceof Bundle) {
			Bundle _data = (Bundle) param;
			String contactID = _data.getString("contactID");
			String groupID = _data.getString("groupID");
			String preGroupID = _data.getString("preGroupID");
			// The argument order differs from the read order: contactID, then preGroupID, then
			// groupID. Any missing key passes null.
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter,
					new ECP_PabMobileMovRelation(contactID,preGroupID, groupID) , getBindSerial());
		}
	}

	
}
