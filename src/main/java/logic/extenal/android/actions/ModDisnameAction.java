/*
 * Sends an ECP_ModDisname request built from the "mType", "mId" and "mName" entries of a Bundle
 * while SharedStatic.isApConnected is set. The reply with serial number 47 is claimed and ends the
 * action through finish(); no result is passed on to the client.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_ModDisname;
import logic.shared.local.data.SharedStatic;

public class ModDisnameAction extends AbstractAction<KernelService> {

	public ModDisnameAction(KernelService KService) {
		super(KService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 47:
			ECP_ModDisname ecp_ModDisname = (ECP_ModDisname) message;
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
	public <E> void start(E e) {
		if (SharedStatic.isApConnected) {
			if (e instanceof Bundle) {
				Bundle bundle = (Bundle) e;

				// A missing "mType" reads as 0 and missing strings as null; they go into the
				// request as they are.
				int mType = bundle.getInt("mType");
				String mId = bundle.getString("mId");
				String mName = bundle.getString("mName");
				bService.ioService.requestService(bService.socketIoSession,
						bService.socketFilter, new ECP_ModDisname(mType, mId,
								mName), getBindSerial());
			}
		}
	}
}
