/*
 * Creates a group on the server and stores it locally when the server returns an id. start() keeps
 * the request Bundle in SharedStatic.action_map under 35 and sends an ECP_CreatGm. ioHandle()
 * reads that same Bundle back on serial 85. When the answer is ok with a non-empty group id, it
 * saves a ClusterGroupInfo built from the Bundle. It then adds ok, gid and code to the Bundle and
 * sends it to clients as update 35.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import java.util.Date;

import logic.extenal.android.bean.ClusterGroupInfo;
import logic.extenal.android.dao.Cluster_Group_Dao;
import logic.io.net.protocol.cmd.ECP_CreatGm;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;

/**
 * 创建群 请求
 * 
 */
public class CreatGmAction extends AbstractAction<KernelService> {
	/**
	 * Field initialisers run after the super constructor, so this sees the bService that
	 * constructor set.
	 */
	final Cluster_Group_Dao cluster_Group_Dao = new Cluster_Group_Dao(bService);
	public CreatGmAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean ioHandle = true;
		int serial = message.getSerialNum();

		switch (serial) {
		case 85:

			ECP_CreatGm cmd = (ECP_CreatGm) message;
			// The Bundle is not removed from action_map, so it stays there until the next start()
			// replaces it.
			Bundle b = SharedStatic.action_map.get(35);

			if (cmd.ok) {
				if(Util.isNotEmpty(cmd.group_id)){
					// The requesting account is used as the user, owner and creator alike.
					String user_id=b.getString("account");
					ClusterGroupInfo bean=new ClusterGroupInfo();
					bean.user_id=user_id;
					bean.group_id=cmd.group_id;
					bean.group_name=b.getString("gname");
					bean.group_type=b.getString("type");
					bean.dispname=b.getString("dispname");
					bean.bulletin=Util.NullToString(b.getString("bulletin"));
					bean.subject=Util.NullToString(b.getString("subject"));
					bean.owner_id=user_id;
					bean.creator=user_id;
					// create_time is the local clock at the moment the answer is handled, in
					// milliseconds since the epoch.
					bean.create_time=new Date().getTime();
					cluster_Group_Dao.addCluster_group(bean);
				}
			}
			// These keys are written whether or not a group was saved, so every serial 85 answer
			// reaches clients with ok, gid and code.
			b.putBoolean("ok", cmd.ok);
			b.putString("gid", cmd.group_id);
			b.putString("code", cmd.code);
			bService.updateClient(35, b);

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
	public <E> void start(E param) {
		if (SharedStatic.isApConnected && param instanceof Bundle) {
			Bundle bundle=(Bundle) param;
			String account=bundle.getString("account");
			String type=bundle.getString("type");
			String gname=bundle.getString("gname");
			String dispname=bundle.getString("dispname");
			// bulletin and subject pass through Util.NullToString before sending, as they do again
			// when the group is saved locally.
			String bulletin=Util.NullToString(bundle.getString("bulletin"));
			String subject=Util.NullToString(bundle.getString("subject"));
			SharedStatic.action_map.put(35, bundle);
			bService.ioService.requestService(
					bService.socketIoSession, bService.socketFilter,
					new ECP_CreatGm(type, gname, dispname, bulletin, subject), getBindSerial());
		}
	}

	@Override
	public void create() {
	}

}
