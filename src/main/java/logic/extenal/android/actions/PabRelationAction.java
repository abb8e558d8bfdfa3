/*
 * Sends an ECP_PabRelation request pairing the contact ID and group ID from the caller's Bundle,
 * and finishes on the reply with serial 30. The reply is not read.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_PabRelation;
import logic.shared.local.data.SharedStatic;

/**
 * ECP_PabRelation
 *
 */
public class PabRelationAction extends AbstractAction<KernelService>{

	public PabRelationAction(KernelService baseService) {
		super(baseService);
		
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 30:
			ECP_PabRelation _PabRelation = (ECP_PabRelation) message;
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
		return false;
	}

	@Override
	public void create() {
		
	}

	@Override
	public <E> void start(E param) {
		// Only sends while the AP-connected flag is set and param is a Bundle; any other call
		// returns without effect.
		if (SharedStatic.isApConnected&&param instanceof Bundle) {
			Bundle _data = (Bundle) param;
			String cID = _data.getString("contactID");
			String gID = _data.getString("groupID");
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter,
					new ECP_PabRelation(cID, gID) , getBindSerial());
		}
	}

	
}
