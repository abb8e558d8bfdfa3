/*
 * Sets a group's local status from a server-confirmed switch. start sends ECP_GMsgSwitch with
 * "type", "owner" and "groupId" and parks the request Bundle in SharedStatic.action_map under 39.
 * On reply serial 120 the handler reads that Bundle back. If the server accepted, it writes CLOSE
 * or OPEN for the account and group into the cluster group table, then reports "ok" to the client
 * on channel 39.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.enums.Cluster_GroupStatus_enum;
import logic.extenal.android.dao.Cluster_Group_Dao;
import logic.io.net.protocol.cmd.ECP_GMsgSwitch;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;

public class GMsgSwitchAction extends AbstractAction<KernelService> {
	
	/**
	 * This initialiser runs after the super(baseService) call, so it sees whatever the superclass
	 * constructor assigned to bService.
	 */
	final Cluster_Group_Dao cluster_Group_Dao = new Cluster_Group_Dao(bService);

	public GMsgSwitchAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public void create() {
	
	}

	@Override
	public boolean exceptionCaught(final ITaskResult taskResult, final TaskService service) {
		
		return false;
	}

	@Override
	public <E> void start(final E e) {
		if(SharedStatic.isApConnected && e instanceof Bundle){
			Bundle bundle = (Bundle)e;
			bundle.getString("account");
			String type = bundle.getString("type");
			String owner = bundle.getString("owner");
			String groupId = bundle.getString("groupId");
			// The fixed key 39 means a newer switch request replaces the stored Bundle before an
			// earlier reply is handled.
			SharedStatic.action_map.put(39, bundle);
			ECP_GMsgSwitch gMsgSwitch = new ECP_GMsgSwitch(type, owner, groupId);
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, gMsgSwitch, getBindSerial());
		}
	}
	
	@Override
	public boolean ioHandle(final ITaskResult message, TaskService service) {
		boolean b = true;
		switch(message.getSerialNum()){
		case 120:
			ECP_GMsgSwitch cmd = (ECP_GMsgSwitch)message;
			Bundle b_ = SharedStatic.action_map.get(39);
			if(cmd.ok){
				// account is read from the stored Bundle, so callers must supply it even though
				// the request does not send it.
				String account = b_.getString("account");
				String groupId = b_.getString("groupId");
				String type = b_.getString("type");
				// Any type that does not equal CLOSE's value falls through to OPEN.
				if(Util.NullToString(type).equals(Cluster_GroupStatus_enum.CLOSE.getValue())){
					cluster_Group_Dao .updateCluster_groupstatus(account , groupId, Cluster_GroupStatus_enum.CLOSE);
				}else{
					cluster_Group_Dao .updateCluster_groupstatus(account , groupId, Cluster_GroupStatus_enum.OPEN);
				}
			}
			// The client is told on both success and failure, but the local table changes only on
			// success.
			b_.putBoolean("ok", cmd.ok);
			bService.updateClient(39, b_);
			break;
		default:
			b = false;
			break;
		}
		return b;
	}
	
}
