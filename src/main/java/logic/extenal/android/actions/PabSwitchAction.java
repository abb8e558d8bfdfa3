/*
 * Handles replies to two address-book add commands. ioHandle accepts result serials 18 and 19,
 * casts each to its command type and finishes the action. Any other serial is reported as
 * unhandled so another handler can take it. start acts only when SharedStatic.isApConnected is set
 * and its argument is a Bundle.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_PabAdd;
import logic.io.net.protocol.cmd.ECP_PabMobileAdd;
import logic.shared.local.data.SharedStatic;

public class PabSwitchAction extends AbstractAction<KernelService> {

	public PabSwitchAction(KernelService kernelservice) {
		super(kernelservice);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskservices) {
		boolean isHandled = true;
		
		switch(message.getSerialNum()){
			// Serial 18 is cast to ECP_PabAdd and 19 to ECP_PabMobileAdd, so a result with either
			// serial must be of that type or the cast throws ClassCastException.
			case 18:
				ECP_PabAdd pab_add = (ECP_PabAdd)message;
				this.finish();
				break;
			case 19:
				ECP_PabMobileAdd p_mobile_pab_add = (ECP_PabMobileAdd)message;
				this.finish();
				break;
			default:
				isHandled = false;
				break;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService taskservices) {
		return false;
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E e) {
		if(SharedStatic.isApConnected && e instanceof Bundle ) {
			Bundle ext_bun = (Bundle)e;

			String type = ext_bun.getString("type");
		}
	}
}
