/*
 * Matches incoming SMS commands with serial 118. It casts them to ECP_RecvSms, copies sender and
 * content into a new Bundle under those keys, and reports the serial as handled. Other serials
 * return false, and start and create do nothing.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_RecvSms;

public class RecvSmsAction extends AbstractAction<KernelService> {
	
	public RecvSmsAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 118:
			ECP_RecvSms ecp_RecvSms = (ECP_RecvSms)message;
			Bundle bundle = new Bundle();
			bundle.putString("sender", ecp_RecvSms.sender);
			bundle.putString("content", ecp_RecvSms.content);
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
	}
}
