/*
 * Sends a display rule request for an ECP number and customer code over the socket session. start
 * saves the caller's Bundle under 106 in SharedStatic.action_map and sends ECP_SetDisplayRule.
 * ioHandle marks replies with serial 71 as handled.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_SetDisplayRule;
import logic.shared.local.data.SharedStatic;

public class SetDisplayRuleAction extends AbstractAction<KernelService> {

	public SetDisplayRuleAction(KernelService service) {
		super(service);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskService) {

		boolean isHandle = true;

		switch (message.getSerialNum()) {
		case 71:
			ECP_SetDisplayRule cmd = (ECP_SetDisplayRule) message;
			if (cmd.ok) {
				Bundle clientData = SharedStatic.action_map.get(106);

			}
			break;
		default:
			// Any other serial returns false, reporting the message as not handled by this action.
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
		// A request goes out only while SharedStatic.isApConnected is true and data is a Bundle.
		if (SharedStatic.isApConnected && data instanceof Bundle) {
			Bundle bundle = (Bundle) data;
			String ecpnumber = bundle.getString("ecpnumber");
			String cust_code = bundle.getString("cust_code");
			SharedStatic.action_map.put(106, bundle);
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter,
					new ECP_SetDisplayRule(ecpnumber, cust_code), this.getBindSerial());
		}
	}
}
