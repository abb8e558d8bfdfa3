/*
 * Sends an ECP_PabMovRelation request with a contact ID, a previous group ID and a group ID from
 * the caller's Bundle, and finishes on the reply with serial 32 without reading it.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_PabMovRelation;
import logic.shared.local.data.SharedStatic;

/**
 * ECP_PabMovRelation
 *
 */
public class PabMovRelationAction extends AbstractAction<KernelService>{

	public PabMovRelationAction(KernelService baseService) {
		super(baseService);
		
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 32:
			ECP_PabMovRelation _PabMovRelation = (ECP_PabMovRelation) message;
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
		// Requires the AP-connected flag and a Bundle parameter; otherwise nothing is sent and
		// finish() is never reached.
		if (SharedStatic.isApConnected&&param instanceof Bundle) {
			Bundle _data = (Bundle) param;
			String contactID = _data.getString("contactID");
			String groupID = _data.getString("groupID");
			String preGroupID = _data.getString("preGroupID");
			// The command takes contactID, preGroupID and groupID in that order, unlike the read
			// order above.
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter,
					new ECP_PabMovRelation(contactID,preGroupID, groupID) , getBindSerial());
		}
	}

	
}
