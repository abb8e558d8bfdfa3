/*
 * Builds an ECP_Logout request from the "type" int of a Bundle and sends it over the socket
 * session while SharedStatic.isApConnected is set. When the reply with serial number 102 arrives,
 * ioHandle copies its ok flag into a new Bundle and pushes it to the client under code -1048492.
 * Other serial numbers are left unhandled.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_Logout;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

public class LogoutAction extends AbstractAction<KernelService> {

	public LogoutAction(KernelService KService) {
		super(KService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandle = true;
		switch (message.getSerialNum()) {
		case 102:
			ECP_Logout ecp_Logout = (ECP_Logout) message;

			Bundle b = new Bundle();
			b.putBoolean("ok", ecp_Logout.ok);
			bService.updateClient(-1048492,
					b);

			break;
		default:
			isHandle = false;
			break;
		}

		return isHandle;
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
			// Inputs that are not a Bundle are ignored silently, so nothing is sent.
			if (e instanceof Bundle) {
				ECPLog.Liu_d("login out!");

				// Bundle.getInt returns 0 when "type" is absent, so a missing key sends a logout
				// of type 0.
				int type = ((Bundle) e).getInt("type");

				ECP_Logout ecp_Logout = new ECP_Logout(type);

				bService.ioService.requestService(bService.socketIoSession,
						bService.socketFilter, ecp_Logout, getBindSerial());
			}
		}
	}
}
