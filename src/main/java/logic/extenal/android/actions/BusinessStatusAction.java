/*
 * Queries the activation status of the service. start sends an ECP_BusinessStatus request with the
 * bundle's account while connected and stores the bundle under 115. The reply under serial 60
 * looks up that bundle and, when ok is true, reads the business code and description into local
 * variables. Nothing is passed to the client or stored.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_BusinessStatus;
import logic.shared.local.data.SharedStatic;

/**
 * 走号宝激活状态查询
 * 
 */
public class BusinessStatusAction extends AbstractAction<KernelService> {

	public BusinessStatusAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {

		boolean isHandle = true;

		switch (message.getSerialNum()) {
		case 60:
			ECP_BusinessStatus cmd = (ECP_BusinessStatus) message;
			// When ok is false, the reply is accepted as handled and nothing else happens.
			if (cmd.ok) {
				Bundle bundle = SharedStatic.action_map.get(115);
				String businessCode = cmd.getBusinessCode();
				String describe = cmd.getBusinessDesc();
			}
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
		if (!SharedStatic.isApConnected)
			return;
		if (e instanceof Bundle) {
			Bundle bundle = (Bundle) e;
			String account = bundle
					.getString("account");
			// Stored under 115 before the request is sent, so the reply handler can find it.
			SharedStatic.action_map.put(115, bundle);
			bService.ioService.requestService(
					bService.socketIoSession,
					bService.socketFilter,
					new ECP_BusinessStatus(account), getBindSerial());
		}
	}

}
