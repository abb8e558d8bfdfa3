/*
 * Sends an ECP_GmJoinNotify command over the kernel service's socket session and ends the action
 * when a result with serial 99 arrives. start builds the command from a Bundle only while
 * SharedStatic.isApConnected is true, and ioHandle calls finish on serial 99 while reporting all
 * other serials as not handled.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_GmJoinNotify;
import logic.shared.local.data.SharedStatic;

public class GmJoinNotifyAction extends AbstractAction<KernelService> {

	public GmJoinNotifyAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled=true;
        switch (message.getSerialNum()){
			case 99:
				ECP_GmJoinNotify gmJoinNotify=(ECP_GmJoinNotify) message;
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
		// When not connected, or when the argument is not a Bundle, nothing is sent and the action
		// stays unfinished.
		if (SharedStatic.isApConnected && e instanceof Bundle) {

			Bundle b=(Bundle)e;
			String gid=b.getString("gid");
			String gname=b.getString("gname");
			String rosterid=b.getString("rosterid");
			String dispname=b.getString("dispname");
			// The command takes the values in the order gname, rosterid, dispname, gid, not the
			// order they are read; a missing key gives null.
			bService.ioService.requestService(bService.socketIoSession,bService.socketFilter,new ECP_GmJoinNotify(gname,rosterid,dispname,gid),getBindSerial());
		}

	}
}
