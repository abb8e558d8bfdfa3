/*
 * Sends an ECP_AnsAddGmmber request to agree to a group join and reports the outcome. start stores
 * the caller's bundle in SharedStatic.action_map under 79 before it sends the request. ioHandle
 * handles the reply under serial number 90 and reads that stored bundle back. On success it starts
 * bService.groupInfoAction with the account and group id taken from the stored bundle. It then
 * always passes ok and code to the client under 79.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_AnsAddGmmber;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

/**
 * 同意加群
 * 
 */
public class AndAddGmmberAction extends AbstractAction<KernelService>{

	public AndAddGmmberAction(KernelService baseService) {
		super (baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {

		boolean isHandled = true;
		switch (message.getSerialNum ()) {
		case 90:
			ECP_AnsAddGmmber cmd = (ECP_AnsAddGmmber)message;
			// This is the bundle stored by start; if none is stored, the group info request is
			// skipped but the client is still notified.
			Bundle b = SharedStatic.action_map.get(79);
			if(cmd.ok){
				ECPLog.lhh_d("AndAddGmmberAction 使用异步处理好友 "+cmd.cmd_gid);
				if(b!=null){
					Bundle bundle = new Bundle();
					bundle.putString("account", b.getString("account"));
					// The stored bundle's "gid" value is passed on under the key "groupId".
					bundle.putString("groupId", b.getString("gid"));
					bService.groupInfoAction.start(bundle);
				}
			}
			
			// Built whether or not cmd.ok is true, so the client receives a result for every
			// reply.
			Bundle bundle = new Bundle();
			bundle.putBoolean("ok", cmd.ok);
			bundle.putString("code", cmd.code);
			bService.updateClient (79, bundle);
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
		// When not connected, nothing is stored and nothing is sent.
		if (!SharedStatic.isApConnected) return;
		if (e instanceof Bundle) {
			Bundle bundle = (Bundle) e;
			bundle.getString("groupId");
			String gid = bundle.getString("gid");
			
			String gowner = bundle.getString("gowner");
			String rosterid = bundle.getString("rosterid");
			String dispname = bundle.getString("dispname");
			String type = bundle.getString("type");
			// Stored before sending, so the reply handler can find the request's values.
			SharedStatic.action_map.put(79, bundle);
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter,
					new ECP_AnsAddGmmber(gid, gowner, rosterid, dispname, type), getBindSerial());
		}
	}

}
