/*
 * Handles a receive notification from the server and a follow-up task result, and sends both to
 * the client through updateClient. For serial 39 it copies the ECP_Recv fields into a Bundle. When
 * the command carries an id, it also queues an AddRecvTask with that same Bundle, and the Bundle
 * goes to the client straight away. When AddRecvTask finishes, serial 65562 delivers the task's
 * result Bundle on the same client channel.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.io.task.AddRecvTask;
import logic.io.net.protocol.cmd.ECP_Recv;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class RecvAction extends AbstractAction<KernelService> {
	
	public RecvAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 39:
			ECPLog.d("dddd", "--------------ECP_Recv----------------");
			ECP_Recv cmd = (ECP_Recv)message;
			Bundle b = new Bundle();
			b.putBoolean("ok", true);
			b.putString("recv_msgid", cmd.id);
			b.putString("account", cmd.account);
			b.putString("status", cmd.status);
			b.putBoolean("localDBOk", false);

			// An id is needed to queue the store task; without one the client still gets the
			// bundle below.
			if(Util.isNotEmpty(cmd.id)) {
				bService.ioService.requestService(new AddRecvTask(bService, b), getBindSerial());
			} else {
				if (Util.NullToString(cmd.status).equalsIgnoreCase("writing")){
                }else{
                }
			}

			bService.updateClient(-1048572, b);

			break;
		case 65562:
			bService.updateClient(-1048572, ((AddRecvTask.AddRecvResult) message).b);
			break;
		default:
			isHandled = false;
			break;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		switch (taskResult.getSerialNum()) {
		default:
			break;
		}
		return false;
	}

	@Override
	public void create() {
	}



	@Override
	public <E> void start(E e) {
	}
}
