/*
 * Sends an ECP_AnsAddGm reply to a group join request, built from the gid, gowner, rosterid,
 * dispname and type values of a Bundle. The request goes out only while SharedStatic.isApConnected
 * is true. The reply under serial number 98 is cast but not read any further; receiving it calls
 * finish.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_AnsAddGm;
import logic.shared.local.data.SharedStatic;

/**
 * 收到加群申请应答消息
 * 
 *
 */
public class AnsAddGmAction extends AbstractAction<KernelService>{

	public AnsAddGmAction(KernelService baseService) {
		super (baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {

		boolean isHandled = true;
		switch (message.getSerialNum ()) {
		case 98:
			ECP_AnsAddGm cmd = (ECP_AnsAddGm)message;
			// The reply's content is not used; the first reply with serial 98 is enough to call
			// finish.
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
	public void create() {
		
	}
	
	@Override
	public <E> void start(E e) {
		if (!SharedStatic.isApConnected) return;
		// Arguments that are not a Bundle are ignored without sending anything.
		if (e instanceof Bundle) {
			Bundle bundle = (Bundle) e;
			String gid = bundle.getString("gid");
			String gowner = bundle.getString("gowner");
			String rosterid = bundle.getString("rosterid");
			String dispname = bundle.getString("dispname");
			String type = bundle.getString("type");
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter,
					new ECP_AnsAddGm(gid, gowner, rosterid, dispname, type), getBindSerial());
		}
	}

}
