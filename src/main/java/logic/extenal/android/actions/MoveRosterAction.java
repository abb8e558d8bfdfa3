/*
 * Sends an ECP_MoveRoster request naming a current and a new gid, name and index id, all read as
 * strings from a Bundle, while SharedStatic.isApConnected is set. The reply with serial number 48
 * is claimed and ends the action through finish(); nothing from the reply reaches the client.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_MoveRoster;
import logic.shared.local.data.SharedStatic;

public class MoveRosterAction extends AbstractAction<KernelService> {

	public MoveRosterAction(KernelService KService) {
		super(KService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 48:
			ECP_MoveRoster cmd = (ECP_MoveRoster) message;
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
			// Non-Bundle inputs send nothing.
			if (e instanceof Bundle) {
				Bundle bundle = (Bundle) e;
				// Missing keys read as null and are passed to ECP_MoveRoster as they are; no value
				// is checked before sending.
				String currentGid = bundle.getString("currentGid");
				String currentName = bundle.getString("currentName");
				String currentIndexid = bundle.getString("currentIndexid");
				String newGid = bundle.getString("newGid");
				String newName = bundle.getString("newName");
				String newIndexid = bundle.getString("newIndexid");

				bService.ioService.requestService(bService.socketIoSession,
						bService.socketFilter, new ECP_MoveRoster(currentGid,
								currentName, currentIndexid, newGid, newName,
								newIndexid), getBindSerial());
			}
		}
	}
}
