/*
 * Leaves a group and removes it locally. start stores the caller's Bundle under 40 in action_map
 * and sends ECP_QuitGroup with the owner and group id. The serial-121 reply reads the account and
 * gid back from that Bundle. A successful reply, or a failure with code 404, sets ok true and
 * deletes the group through Cluster_Group_Dao; any other failure sets ok false. The code is copied
 * and the client is updated under 40 either way.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.dao.Cluster_Group_Dao;
import logic.io.net.protocol.cmd.ECP_QuitGroup;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class QuitGroupAction extends AbstractAction<KernelService> {

	public QuitGroupAction(KernelService baseService) {
		super(baseService);
	}

	final Cluster_Group_Dao cluster_Group_Dao = new Cluster_Group_Dao(bService);

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskservices) {
		boolean isHandled = true;

		switch (message.getSerialNum()) {

		case 121:
			ECP_QuitGroup quit_group = (ECP_QuitGroup) message;

			ECPLog.lhh_d("退出群聊"+quit_group.ok + "code="+quit_group.code);

			Bundle b = SharedStatic.action_map.get(40);

			String user_id = b.getString("account");
			String group_id = b.getString("gid");

			if (quit_group.ok) {
				b.putBoolean("ok", true);
				//删除本地数据库群聊
				cluster_Group_Dao.delCluster_group(user_id, group_id);
			} else {
				// NullToString guards a null code. A 404 is treated like success, so a group the
				// server no longer has is still deleted locally and reported with ok true.
				if (Util.NullToString(quit_group.code).equals("404")){
					b.putBoolean("ok", true);
					//删除本地数据库群聊
					cluster_Group_Dao.delCluster_group(user_id, group_id);
				}else{
					b.putBoolean("ok", false);
				}

			}
			b.putString("code", quit_group.code);
			bService.updateClient(40, b);
			break;

		default:
			isHandled = false;
			break;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService taskservices) {
		return false;
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E e) {
		if (SharedStatic.isApConnected && e instanceof Bundle) {
			Bundle bundle = (Bundle) e;
			String account = bundle.getString("account");
			String gowner = bundle.getString("gowner");
			String gid = bundle.getString("gid");
			// Stored before the request is sent, so the reply handler can find the account and gid
			// under 40.
			SharedStatic.action_map.put(40, bundle);
			this.bService.ioService.requestService(this.bService.socketIoSession, this.bService.socketFilter, new ECP_QuitGroup(gowner, gid), this.getBindSerial());

		}
	}

}
