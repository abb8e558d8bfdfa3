/*
 * Sends a configuration change over the socket session and passes the server's answer back to the
 * client. start saves the caller's Bundle in SharedStatic.action_map under -1048554 before sending
 * ECP_SetConfig. ioHandle reads that Bundle back when a serial 67 reply arrives, so a reply is
 * only relayed after start has stored it.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_SetConfig;
import logic.shared.local.data.SharedStatic;

public class SetConfigAction extends AbstractAction<KernelService> {

	public SetConfigAction(KernelService service) {
		super(service);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskService) {

		boolean isHandle = true;

		switch (message.getSerialNum()) {
		case 67:
			ECP_SetConfig cmd = (ECP_SetConfig) message;
			Bundle bundle = SharedStatic.action_map.get(-1048554);
			// The update code sent to the client is the caller's own "cmd" value, and the reply
			// goes back in the caller's Bundle with ok and code added.
			int mCmd = bundle.getInt("cmd");
			
			if (cmd.ok) {
			}
			bundle.putBoolean("ok", cmd.ok);
			bundle.putString("code", cmd.code);
			bService.updateClient(mCmd, bundle);
			break;
		default:
			isHandle = false;
			break;
		}

		return isHandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult message, TaskService taskService) {

		return false;
	}

	@Override
	public void create() {

	}

	@Override
	public <E> void start(E data) {
		// Nothing is sent unless the access point is flagged as connected and data is a Bundle;
		// otherwise the call does nothing.
		if (SharedStatic.isApConnected && data instanceof Bundle) {
			final Bundle bundle = (Bundle) data;
			String push_s = bundle.getString("push");
			String sms_push_s = bundle.getString("sms_push");
			String search_code = bundle.getString("search_allow");
			String nominate_s = bundle.getString("nominate");
			String token = bundle.getString("token");
			
			SharedStatic.action_map.put(-1048554, bundle);
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter,
					new ECP_SetConfig(push_s, sms_push_s, search_code, nominate_s, token), this.getBindSerial());
		}
	}
}
