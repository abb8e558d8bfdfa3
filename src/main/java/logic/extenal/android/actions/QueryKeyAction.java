/*
 * Requests a key for a phone number, sending phone, imsi and authCode from the caller's Bundle.
 * The serial-10 reply's ok, code, phone and key go to the client under 13 in a new Bundle. Nothing
 * is stored in action_map, so the reply handler depends on the reply alone.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_QueryKey;
import logic.shared.local.data.SharedStatic;

public class QueryKeyAction extends AbstractAction<KernelService> {

	public QueryKeyAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskservices) {
		boolean isHandle = true;
		Bundle bundle;

		switch (message.getSerialNum()) {
		case 10:
			ECP_QueryKey ecp_regist = (ECP_QueryKey) message;

			bundle = new Bundle();
			bundle.putBoolean("ok", ecp_regist.ok);
			bundle.putString("code", ecp_regist.code);
			bundle.putString("phone", ecp_regist.phone);
			bundle.putString("key", ecp_regist.key);
			bService.updateClient(13, bundle);
			break;

		default:
			isHandle = false;
			break;

		}

		return isHandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService taskservices) {
		return false;
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E e) {
		if (SharedStatic.isApConnected && e instanceof Bundle) {
			Bundle bundle = (Bundle) e;

			// bundle.get is cast to String, so a value stored under these keys with another type
			// throws ClassCastException.
			String phonenum = (String) bundle.get("phone");
			String authCode = (String) bundle.get("authCode");
			String imsi = (String) bundle.get("imsi");

			this.bService.ioService.requestService(this.bService.socketIoSession,
					this.bService.socketFilter, new ECP_QueryKey(phonenum, imsi,
							authCode), getBindSerial(), false, 20,
					this.bService.socketTimeOut);
		}
	}

}
