/*
 * Removes a presence rule and reports the reply. start keeps the caller's Bundle in action_map
 * under -1048563 and sends ECP_Delpresrules built from the "did" and "type" entries. On serial 76,
 * ioHandle writes the reply's ok and code into that stored bundle and passes it to the client
 * under the same key.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.handler.ECP_Delpresrules;
import logic.shared.local.data.SharedStatic;

public class DelpresrulesAction extends AbstractAction<KernelService> {

	public DelpresrulesAction(KernelService service) {
		super(service);
	}

	@Override
	public boolean ioHandle(ITaskResult result, TaskService service) {
		boolean ishandle = true;
		switch (result.getSerialNum()) {
		case 76:
			ECP_Delpresrules dpresrules = (ECP_Delpresrules) result;
			// Relies on start having stored this bundle; the same key is used again for the client
			// update.
			Bundle b = SharedStatic.action_map
					.get(-1048563);
			if (dpresrules.ok) {
			}
			b.putBoolean("ok", dpresrules.ok);
			b.putString("code", dpresrules.code);
			bService.updateClient(-1048563, b);
			break;
		default:
			ishandle = false;
			break;
		}
		return ishandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult result, TaskService service) {
		// Every serial falls to default, so this method returns false for all results.
		switch (result.getSerialNum()) {
		default:
			return false;
		}
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E value) {
		if (SharedStatic.isApConnected) {
			if (!(value instanceof Bundle))
				return;
			Bundle bundle = (Bundle) value;
			// Bundle.get followed by a cast throws ClassCastException if either entry was stored
			// as something other than a String.
			String did = (String) bundle.get("did");
			String type = (String) bundle.get("type");
			SharedStatic.action_map.put(-1048563,
					bundle);
			bService.ioService.requestService(bService.socketIoSession,
					bService.socketFilter, new ECP_Delpresrules(did, type),
					getBindSerial());
		}
	}
}
