/*
 * Sends an ECP_ModGroup request with the "gid" and "name" entries of a Bundle while
 * SharedStatic.isApConnected is set, keeping both in the gid and gname fields. The reply with
 * serial number 50 is claimed and finish() is called whether or not the server reported ok; the
 * reply's result is not passed on to the client.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.dao.Group_Dao;
import logic.io.net.protocol.cmd.ECP_ModGroup;
import logic.shared.local.data.SharedStatic;

public class ModGroupAction extends AbstractAction<KernelService> {
	/**
	 * gid and gname hold the values of the latest start call; a second start overwrites them
	 * before the first reply arrives.
	 */
	String gid;
	String gname;
	Group_Dao group_Dao;

	public ModGroupAction(KernelService KService) {
		super(KService);
		group_Dao = new Group_Dao(KService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 50:
			ECP_ModGroup cmd = (ECP_ModGroup) message;
			if (cmd.ok) {
				String account = SharedStatic.user.getString("account");
			}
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
		if (SharedStatic.isApConnected) {
			if (e instanceof Bundle) {
				Bundle bundle = (Bundle) e;
				gid = bundle.getString("gid");
				// The group name is read from key "name", not "gname", so callers must fill
				// "name".
				gname = bundle.getString("name");
				bService.ioService.requestService(bService.socketIoSession,
						bService.socketFilter, new ECP_ModGroup(gid, gname),
						getBindSerial());
			}
		}
	}
}
