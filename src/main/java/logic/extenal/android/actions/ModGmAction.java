/*
 * Requests a change to a group's name, bulletin, subject and display name, then mirrors it into
 * the local cluster group table once the server answers. start stores the request Bundle in
 * SharedStatic.action_map under key 38 before sending ECP_ModGm, and ioHandle reads that same
 * Bundle back on the reply with serial number 87, so start must have run before the reply is
 * handled. The Bundle, with its ok flag, is then sent to the client under code 38.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.ClusterGroupInfo;
import logic.extenal.android.dao.Cluster_Group_Dao;
import logic.io.net.protocol.cmd.ECP_ModGm;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;

public class ModGmAction extends AbstractAction<KernelService> {

	/**
	 * This initializer runs after super(KService) returns, so it sees bService as the super
	 * constructor left it.
	 */
	final Cluster_Group_Dao cluster_Group_Dao = new Cluster_Group_Dao(bService);

	public ModGmAction(KernelService KService) {
		super(KService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 87:
			ECP_ModGm cmd = (ECP_ModGm) message;
			Bundle b = SharedStatic.action_map
					.get(38);

			String user_id = b.getString("account");
			String group_id = b.getString("gid");

			// The table is updated only when the server reports ok and both account and gid are
			// non-empty; otherwise the database is left as it was but the Bundle is still sent
			// below with cmd.ok.
			if (cmd.ok && Util.isNotEmpty(user_id) && Util.isNotEmpty(group_id)) {
				ClusterGroupInfo bean = new ClusterGroupInfo();
				bean.group_name = b.getString("gname");
				bean.subject = b.getString("subject");
				bean.bulletin = b.getString("bulletin");
				bean.dispname = b.getString("dispname");
				cluster_Group_Dao.updateCluster_group(user_id, group_id,
						bean);
				// Re-reading the row picks up group_type, which the request never carries; "type"
				// is added only when the row exists and its type is non-empty.
				ClusterGroupInfo clusterGroupInfo = cluster_Group_Dao
						.getCluster_Group(user_id, group_id);
				if (clusterGroupInfo != null
						&& Util.isNotEmpty(clusterGroupInfo.group_type)) {
					b.putString("type",
							clusterGroupInfo.group_type);
				}

			}
			// The reply reuses the request Bundle, so the client gets every original key back plus
			// "ok" and possibly "type".
			b.putBoolean("ok", cmd.ok);
			bService.updateClient(38,
					b);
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
				String account = bundle.getString("account");
				String gid = bundle.getString("gid");
				String gname = bundle.getString("gname");
				String bulletin = bundle.getString("bulletin");
				String subject = bundle.getString("subject");
				String dispname = bundle.getString("dispname");
				// 保存请求参数，收到应答后据此更新本地数据库
				SharedStatic.action_map.put(38,
						bundle);

				bService.ioService.requestService(bService.socketIoSession,
						bService.socketFilter, new ECP_ModGm(gid, gname,
								bulletin, subject, dispname), getBindSerial());
			}
		}
	}
}
