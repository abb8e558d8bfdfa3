/*
 * Sends an ECP_CTD request built from callee, account and bindPhone values and forwards the
 * server's answer to clients. start() sends only when the access point is connected and param is a
 * Bundle. ioHandle() takes the answer with serial 103 and passes ok and code on as client update
 * -1048481.
 */
package logic.extenal.android.actions;

import android.os.Bundle;
import android.util.Log;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_CTD;
import logic.shared.local.data.SharedStatic;

public class CTDAction extends AbstractAction<KernelService> {



	public CTDAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean ioHandle = true;
		int serial=message.getSerialNum();
		switch (serial) {
		case 103:

			ECP_CTD cmd=(ECP_CTD) message;
			Bundle b=new Bundle();
			b.putBoolean("ok", cmd.ok);
			// Unlike the conference actions, code is copied whatever ok is.
			b.putString("code",cmd.code );
			Log.i("HHL", "CTD"+cmd.code);
			bService.updateClient(-1048481, b);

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
		if (SharedStatic.isApConnected && param instanceof Bundle) {
			Bundle bundle=(Bundle) param;
			String callee=bundle.getString("callee");
			String bindPhone=bundle.getString("bindPhone");
			String account=bundle.getString("account");
			// The constructor takes account before bindPhone, an order different from the reads
			// above.
			ECP_CTD ctd=new ECP_CTD(callee, account, bindPhone)
			;
			bService.ioService.requestService(
					bService.socketIoSession,
					bService.socketFilter, ctd, getBindSerial());
		}
	}

	@Override
	public void create() {
	}

}
