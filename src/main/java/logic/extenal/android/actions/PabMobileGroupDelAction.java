/*
 * Sends an ECP_PabMobileGroupDel request for the group ID taken from the caller's Bundle and
 * finishes on the reply with serial 29. The reply body is not read.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_PabMobileGroupDel;
import logic.shared.local.data.SharedStatic;

/**
 * ECP_PabMobileGroupDel
 *
 */
public class PabMobileGroupDelAction extends AbstractAction<KernelService>{

	public PabMobileGroupDelAction(KernelService baseService) {
		super(baseService);
		
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 29:
			ECP_PabMobileGroupDel _PabMobileGroupDel = (ECP_PabMobileGroupDel) message;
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
		// Always reports exceptions as not handled.
		return false;
	}

	@Override
	public void create() {
		
	}

	@Override
	public <E> void start(E param) {
		// Needs the AP-connected flag and a Bundle parameter; without either, nothing is sent and
		// the action stays unfinished.
		if (SharedStatic.isApConnected&&param instanceof Bundle) {
			Bundle _data = (Bundle) param;
			// A missing "groupID" key gives null, which is passed into the command unchanged.
			String groupID = _data.getString("groupID");
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter,
					new ECP_PabMobileGroupDel(groupID) , getBindSerial());
		}
	}

	
}
