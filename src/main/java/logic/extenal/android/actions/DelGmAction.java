/*
 * Sends an ECP_DelGm request for a group id and finishes the action when the answer comes. start()
 * reads gid from a Bundle and sends it under this action's bind serial, but only while the access
 * point is connected. ioHandle() accepts the answer with serial 79 and finishes without reading
 * its content or telling clients.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_DelGm;
import logic.io.net.protocol.cmd.ECP_GroupInfo;
import logic.shared.local.data.SharedStatic;

public class DelGmAction extends AbstractAction<KernelService>
{

	public DelGmAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		int serial = message.getSerialNum();

		switch(serial){
		case 79:
			// The answer is cast to ECP_GroupInfo, so a serial 79 message of another type throws
			// ClassCastException.
			ECP_GroupInfo rsp_groupinfo=(ECP_GroupInfo) message;

			finish();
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
	public <E> void start(E param) {
		if(SharedStatic.isApConnected&&param instanceof Bundle){
			Bundle bundle=(Bundle) param;
			String gid=bundle.getString("gid");
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, new ECP_DelGm(gid), getBindSerial());
		}
	}

	@Override
	public void create() {}

}
