/*
 * Sends an ECP_GroupSubScript request for the group id in a Bundle and finishes the action when
 * the result with serial 80 arrives. The request goes out only while SharedStatic.isApConnected is
 * true, and other serials are reported as not handled.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_GroupSubScript;
import logic.shared.local.data.SharedStatic;

public class GroupSubScriptAction extends AbstractAction<KernelService> {

	public GroupSubScriptAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled=true;
        switch (message.getSerialNum()){
			case 80:
				ECP_GroupSubScript groupSubScript=(ECP_GroupSubScript)message;
				finish();
				break;
			default:
				isHandled=false;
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
		if (SharedStatic.isApConnected && e instanceof Bundle) {

			Bundle b=(Bundle)e;
			// A missing groupId key gives null, which is passed to the command unchanged.
			String mGroupId=b.getString("groupId");
			bService.ioService.requestService(bService.socketIoSession,bService.socketFilter,new ECP_GroupSubScript(mGroupId),getBindSerial());
		}

	}
}
