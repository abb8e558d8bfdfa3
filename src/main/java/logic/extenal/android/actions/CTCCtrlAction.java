/*
 * Sends a control command for a conference call and reports the server's answer to clients.
 * start() turns a Bundle's seq and optional phone into an ECP_CTCCtrl request sent under this
 * action's bind serial. ioHandle() matches the answer by serial 107, puts ok and, on failure only,
 * the code into a new Bundle, sends it as update 207 and finishes the action.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_CTCCtrl;
import logic.shared.local.data.SharedStatic;

/**
 * 
 * 控制电话会议
 * 
 */

public class CTCCtrlAction extends AbstractAction<KernelService> {



	public CTCCtrlAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean ioHandle = true;
		int serial=message.getSerialNum();
		switch (serial) {
		case 107:

			ECP_CTCCtrl cmd=(ECP_CTCCtrl) message;
			Bundle bundle=new Bundle();
			bundle.putBoolean("ok", cmd.ok);
			// The result bundle is filled and passed to updateClient, so clients get
			// notice of this answer.
			if(!cmd.ok)
				bundle.putString("code", cmd.code);
			bService.updateClient(207, bundle);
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
		if (SharedStatic.isApConnected && param instanceof Bundle) {
			Bundle bundle=(Bundle) param;
			ECP_CTCCtrl cmd = null;
			int seq=bundle.getInt("seq");
			String phone=bundle.getString("phone");
			// When the Bundle has no "phone" (getString also returns null for a key of another
			// type), the seq-only constructor is used.
			if(phone==null)
				cmd=new ECP_CTCCtrl(seq);
			else
				cmd=new ECP_CTCCtrl(seq, phone);
			bService.ioService.requestService(
					bService.socketIoSession,
					bService.socketFilter, cmd, getBindSerial());
		}
	}

	@Override
	public void create() {
	}

}
