/*
 * Sends an ECP_LoginNotify request over the kernel service's socket session while
 * SharedStatic.isApConnected is set, either at once or after a delay given in seconds. ioHandle
 * claims replies with serial number 7 and returns false for every other serial number, which tells
 * the caller this action did not handle the message.
 */
package logic.extenal.android.actions;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_LoginNotify;
import logic.shared.local.data.SharedStatic;

public class LoginNotifyAction extends AbstractAction<KernelService> {

	public LoginNotifyAction(KernelService KService) {
		super(KService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 7:
			ECP_LoginNotify cmd = (ECP_LoginNotify) message;
			break;
		default:
			isHandled = false;
			break;
		}
		return isHandled;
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
		// When the flag is false the call returns without sending or reporting anything.
		if (SharedStatic.isApConnected) {
			bService.ioService.requestService(bService.socketIoSession,
					bService.socketFilter, new ECP_LoginNotify(), getBindSerial());
		}
	}

	/**
	 * The delay is turned from seconds into milliseconds as a long, so time = 5 gives 5000L;
	 * multiplying by 1000L keeps the product from overflowing int.
	 */
	public <E> void start(E e, int time) {
		if (SharedStatic.isApConnected) {
			bService.ioService.requestService(bService.socketIoSession,
					bService.socketFilter, new ECP_LoginNotify(), getBindSerial(), time * 1000L);
		}
	}

}
