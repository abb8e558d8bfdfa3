/*
 * Sends a parameterless ECP_EventLogin while SharedStatic.isApConnected is true and finishes on
 * reply serial 118.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_EventLogin;
import logic.shared.local.data.SharedStatic;

/**
 * 上报登陆记录
 *
 */
public class EventLoginAction extends AbstractAction<KernelService> {
	
	public EventLoginAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public void create() {}

	@Override
	public boolean exceptionCaught(final ITaskResult taskResult, final TaskService service) {
		return false;
	}

	@Override
	public <E> void start(final E e) {
		if(! SharedStatic.isApConnected){
			return;
		}
		// The Bundle's contents are not read. The argument only has to be a Bundle, so null or any
		// other type sends nothing.
		if(e instanceof Bundle){
			bService.ioService.requestService(bService.socketIoSession,
					bService.socketFilter, new ECP_EventLogin(), getBindSerial());
		}
	}
	
	@Override
	public boolean ioHandle(final ITaskResult message, TaskService service) {
		boolean b = true;
		switch(message.getSerialNum()){
		// Any serial-118 reply ends the action. Other serials return false.
		case 118:
			final ECP_EventLogin eventLogin = (ECP_EventLogin)message;
			finish();
			break;
		default:
			b = false;
			break;
		}
		return b;
	}
	

}
