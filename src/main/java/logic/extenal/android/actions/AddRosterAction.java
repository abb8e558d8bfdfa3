/*
 * Adds a roster entry in two stages. start parks the bundle under key 51 and sends ECP_AddRoster.
 * On the network reply (serial 44), ok goes into that bundle; success queues a local
 * AddaddRosterTask with the bundle and reply, while failure adds the code and updates the client
 * under 51 directly. When the task result (serial 65538) arrives, a user info lookup starts if
 * both ids are present, and the client is updated with the task's bundle.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.io.task.AddaddRosterTask;
import logic.io.net.protocol.cmd.ECP_AddRoster;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;

public class AddRosterAction extends AbstractAction<KernelService> {

	public AddRosterAction(KernelService bService) {
		super(bService);
	}

	@Override
	public void create() {
		
	}

	@Override
	public boolean ioHandle(ITaskResult result, TaskService service) {
		boolean isHandled = true;

		switch (result.getSerialNum()) {
		case 44:
			ECP_AddRoster addRoster = (ECP_AddRoster) result;
			Bundle b =SharedStatic.action_map.get(51);
			b.putBoolean("ok", addRoster.ok);

			if (addRoster.ok) {

				this.bService.ioService.requestService(new AddaddRosterTask(this.bService, b, addRoster), getBindSerial());
			} else {
				b.putString("code", addRoster.code);
				this.bService.updateClient(51, b);
			}

			break;
			
		// result of the local AddaddRosterTask
		case 65538:
			Bundle bundle = ((AddaddRosterTask.AddaddRosterResult)result).bundle;
			if (bundle != null) 
			{
				String user_id = bundle.getString("account");
				String ecp_account = bundle.getString("ecp_account");
				
				// The lookup maps "account" to "user" and needs both values non-empty. Otherwise
				// only the client update below happens.
				if (Util.isNotEmpty(user_id) && Util.isNotEmpty(ecp_account)) {
					
					Bundle bb = new Bundle();
					bb.putString("user", user_id);
					bb.putString("ecp_account", ecp_account);
					this.bService.userInfoAction.start(bb);
				}
			}
			// This runs even when the task's bundle is null, in which case the client receives a
			// null bundle under 51.
			this.bService.updateClient(51, bundle);
            break;
            
		
		default:
			isHandled = false;
			break;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult result, TaskService service) {
		return false;
	}

	@Override
	public <E> void start(E args) {
		if (SharedStatic.isApConnected && args instanceof android.os.Bundle) {
			Bundle bundle = (Bundle) args;
			String aid = bundle.getString("arid");
			// The optional strings pass through Util.NullToString before the command is built,
			// while aid is passed as read. getInt yields 0 when rosterType is missing.
			String group = Util.NullToString(bundle.getString("group"));
			String gpname = Util.NullToString(bundle.getString("gpname"));
			String rosterIndexId = Util.NullToString(bundle.getString("rosterIndexId"));
			int rosterType = bundle.getInt("rosterType");
			SharedStatic.action_map.put( 51, bundle);
			this.bService.ioService.requestService(this.bService.socketIoSession, this.bService.socketFilter, new ECP_AddRoster(aid,group,gpname,rosterIndexId,rosterType), getBindSerial());
		}
	}

}
