/*
 * Sends a conference call request to the server and passes the answer on to clients. start() reads
 * the reply phone, caller and participant names and phones from a Bundle, builds an ECP_CTC and
 * sends it over the kernel service's socket session under this action's bind serial. ioHandle()
 * later receives the answer with serial 106, copies its result into a new Bundle, pushes it to
 * clients as update 206 and finishes the action.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_CTC;
import logic.shared.local.data.SharedStatic;

/**
 * 
 * 电话会议请求
 * 
 */

public class CTCAction extends AbstractAction<KernelService> {



	public CTCAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean ioHandle = true;
		int serial=message.getSerialNum();
		// Only serial 106 is handled here; any other serial returns false to tell the caller this
		// action did not take the message.
		switch (serial) {
		case 106:

			ECP_CTC cmd=(ECP_CTC) message;
			Bundle bundle=new Bundle();
			bundle.putBoolean("ok", cmd.ok);
			// The code is added only on failure, so clients should read "code" only when "ok" is
			// false.
			if(!cmd.ok)
				bundle.putString("code", cmd.code);
			bService.updateClient(206, bundle);
			finish();

			break;

		default:
			ioHandle = false;
			break;
		}
		return ioHandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		return false;
	}

	@Override
	public <E> void start(E param) {
		// When the access point is not connected or param is not a Bundle, the call does nothing
		// and no request goes out.
		if (SharedStatic.isApConnected && param instanceof Bundle) {
			Bundle bundle=(Bundle) param;
			ECP_CTC cmd = null;
			boolean smsresp=bundle.getBoolean("smsresp");
			String respPhone=bundle.getString("respPhone");
			String name=bundle.getString("name");
			String phone=bundle.getString("phone");
			String[] names=bundle.getStringArray("names");
			String[] phones=bundle.getStringArray("phones");
			// When smsresp is true, the constructor that also takes the SMS flag is used;
			// otherwise the shorter one is used without it.
			if(smsresp)
				cmd=new ECP_CTC(smsresp,respPhone, name, phone, names, phones);
			else
				cmd=new ECP_CTC(respPhone, name, phone, names, phones);
			bService.ioService.requestService(
					bService.socketIoSession,
					bService.socketFilter, cmd, getBindSerial());
		}
	}

	@Override
	public void create() {
	}

}
