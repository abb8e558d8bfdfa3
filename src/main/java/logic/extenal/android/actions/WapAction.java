/*
 * Requests a WAP address from the server, or holds the request while there is no connection. When
 * SharedStatic.isApConnected is set, a Bundle argument causes an ECP_Wap send. Otherwise the
 * Bundle is put into SharedStatic.tcp_package under -1048530. The reply, serial 123, is repacked
 * into a new Bundle holding ok and url and sent to the client under that same -1048530 code.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_Wap;
import logic.shared.local.data.SharedStatic;

public class WapAction extends AbstractAction<KernelService> {

	public WapAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E obj) {
		// A non-Bundle argument does nothing in either branch; null also fails instanceof.
		if (SharedStatic.isApConnected) {
			if (obj instanceof Bundle) {
				bService.sendSocket(new ECP_Wap(), 0, this.getBindSerial());
			}
		} else {
			// not connected: keep the request to send later
			if (obj instanceof Bundle) {
				SharedStatic.tcp_package.put(-1048530,
						(Bundle) obj);
			}
		}

	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskService) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 123: {
			ECP_Wap ecp = (ECP_Wap) message;
			Bundle bundle = new Bundle();
			bundle.putBoolean("ok", ecp.ok);
			bundle.putString("url", ecp.url);
			boolean try_b = bundle.getBoolean("try", false);
			if (try_b) {
				SharedStatic.tcp_package.remove(Integer.valueOf(204));
			}
			bService.updateClient(-1048530, bundle);
		}
			break;

		default:
			isHandled = false;
			break;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult exception,
			TaskService taskService) {
		return false;
	}

}
