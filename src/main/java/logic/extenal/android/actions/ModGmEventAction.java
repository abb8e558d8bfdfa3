/*
 * Applies group changes arriving in messages this action never requests, since start does nothing.
 * For a message with serial number 126 that carries a non-empty gid while SharedStatic.user is
 * set, it writes the new name, bulletin and subject into the local cluster group table for that
 * user's account. It then re-reads the row for its type and sends a Bundle to the client under
 * code 38, the same code ModGmAction uses for its replies.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.ClusterGroupInfo;
import logic.extenal.android.dao.Cluster_Group_Dao;
import logic.io.net.protocol.cmd.ECP_ModGmEvent;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class ModGmEventAction extends AbstractAction<KernelService> {
	final Cluster_Group_Dao cluster_Group_Dao;

	public ModGmEventAction(KernelService KService) {
		super(KService);

		cluster_Group_Dao = new Cluster_Group_Dao(KService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean ioHandle = true;
		switch (message.getSerialNum()) {
		case 126:
			ECP_ModGmEvent cmd = (ECP_ModGmEvent) message;
			ECPLog.Lz_d("ioHandle=========" + cmd.gid + "=========");
			// Without a gid or a user the message is still claimed, but nothing is written or
			// sent.
			if (Util.isNotEmpty(cmd.gid) && null != SharedStatic.user) {
				String user_id = SharedStatic.user
						.getString("account");
				ClusterGroupInfo bean = new ClusterGroupInfo();
				bean.group_id = cmd.gid;
				bean.group_name = cmd.gname;
				bean.bulletin = cmd.bulletin;
				bean.subject = cmd.subject;

				cluster_Group_Dao.updateCluster_group(user_id, cmd.gid, bean);
				ClusterGroupInfo clusterGroupInfo = cluster_Group_Dao
						.getCluster_Group(user_id, cmd.gid);
				Bundle b = new Bundle();
				if (clusterGroupInfo != null
						&& Util.isNotEmpty(clusterGroupInfo.group_type)) {
					b.putString("type", clusterGroupInfo.group_type);
				}
				// ok is always true here because the message itself carries the change; the Bundle
				// has the keys ModGmAction's request Bundle carries, except dispname.
				b.putBoolean("ok", true);
				b.putString("account", user_id);
				b.putString("gid", cmd.gid);
				b.putString("gname", cmd.gname);
				b.putString("subject", cmd.subject);
				b.putString("bulletin", cmd.bulletin);
				bService.updateClient(38, b);
			}
			break;
		default:
			ioHandle = false;
			break;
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
