/*
 * Sends an ECP_SubScript request for the Bundle's "account". When the serial-54 reply arrives, the
 * action ends with finish() without reading the reply. Both start overloads send nothing while
 * SharedStatic.isApConnected is false or when the argument is not a Bundle.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_SubScript;
import logic.shared.local.data.SharedStatic;

public class SubScriptAction extends AbstractAction<KernelService> {

	public SubScriptAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult taskResult, TaskService taskService) {

		boolean isHandled = true;
		switch (taskResult.getSerialNum()) {
		case 54:
			ECP_SubScript cmd = (ECP_SubScript) taskResult;
			finish();
			break;
		default:
			isHandled = false;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult,
			TaskService taskService) {
		return false;
	}

	@Override
	public void create() {

	}

	@Override
	public <E> void start(E e) {
		if (SharedStatic.isApConnected) {
			if (e instanceof Bundle) {
				String account = ((Bundle) e).getString("account");
				bService.ioService.requestService(bService.socketIoSession,
						bService.socketFilter, new ECP_SubScript(
								account), getBindSerial());
			}
		}
	}

	/**
	 * Same request as start, but with a timeout given in seconds and passed in milliseconds, e.g.
	 * 15 becomes 15000L.
	 */
	public <E> void start(E e,int outTimeSecond) {
		if (SharedStatic.isApConnected) {
			if (e instanceof Bundle) {
				String account = ((Bundle) e).getString("account");
				bService.ioService.requestService(bService.socketIoSession,
						bService.socketFilter, new ECP_SubScript(
								account), getBindSerial(), outTimeSecond*1000L);
			}
		}
	}
}
