/*
 * Reacts to a login event with serial 122: when its code is "404", the kernel service's kicked
 * method runs and the client receives update 6. create and start do nothing, so this action only
 * handles results it is given, and it reports every other serial as not handled.
 */
package logic.extenal.android.actions;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_EventLogin;
import logic.util.Util;

public class LoginEventAction extends AbstractAction<KernelService> {

	public LoginEventAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean ioHandle=true;
        switch (message.getSerialNum()){
			case 122:
				ECP_EventLogin cmd=(ECP_EventLogin) message;
				if (Util.NullToString(cmd.code).equals("404")) { // logged in on another device
					bService.kicked();
					bService.updateClient(6, null);
				}
				break;
			default:
				ioHandle=false;
		}
		return ioHandle;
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
