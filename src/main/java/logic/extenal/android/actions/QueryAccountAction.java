/*
 * Sends an ECP_QueryAccount for the phone number in the caller's Bundle. When the serial-42 reply
 * arrives, the action casts it and finishes without forwarding anything to the client. start does
 * nothing unless SharedStatic.isApConnected is set and its argument is a Bundle.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_QueryAccount;
import logic.shared.local.data.SharedStatic;

/**
 * 查询是否存在的账号
 * 
 * **/
public class QueryAccountAction extends AbstractAction<KernelService> {

	public QueryAccountAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskservices) {
		boolean isHandled = true;

		switch (message.getSerialNum()) {

		case 42:
			
			ECP_QueryAccount query_account = (ECP_QueryAccount) message;
			finish();
			break;
		// Returning false for other serials leaves the result for another handler.
		default:
			isHandled = false;
			break;
		}

		return isHandled;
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
			String phone = bundle.getString("phone");

			this.bService.ioService.requestService(this.bService.socketIoSession,
					this.bService.socketFilter, new ECP_QueryAccount(phone), getBindSerial());

		}
	}
}
