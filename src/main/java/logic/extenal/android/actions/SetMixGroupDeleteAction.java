/*
 * Deletes a mixed group on the server and then removes it from the local database. start wraps the
 * single group id in a list, saves the request Bundle under 73 in SharedStatic.action_map, and
 * sends ECP_SetMixGroup with action code 73. ioHandle takes serial 73 replies whose actionCMD is
 * 73, deletes the group locally only when ok, and reports ok to the client under code 73.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;

import logic.extenal.android.dao.Contact_Dao;
import logic.extenal.android.dao.Group_Dao;
import logic.io.net.protocol.cmd.ECP_SetMixGroup;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

/**
 * 删除好友分组
 *
 */
public class SetMixGroupDeleteAction extends AbstractAction<KernelService> {
	Group_Dao group_Dao;
	Contact_Dao contact_Dao;

	public SetMixGroupDeleteAction(KernelService service) {
		super(service);
		group_Dao = new Group_Dao(service);
		contact_Dao = new Contact_Dao(service);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskService) {

		boolean isHandle = true;

		switch (message.getSerialNum()) {
		case 73:
			ECP_SetMixGroup cmd = (ECP_SetMixGroup) message;
			Bundle data = new Bundle();
			data.putBoolean("ok", cmd.ok);

			// Here the action code and the reply serial share the value 73. The check is still
			// needed because replies for the other mix-group actions also arrive on serial 73.
			if (cmd.actionCMD == 73) {
				ECPLog.lhh_d("服务器混删除分组成功否：" + cmd.ok);
				if (cmd.ok) {
					Bundle bundle = SharedStatic.action_map.get(73);

					String user_id = bundle.getString("account");
					String groupId = bundle.getString("gid");
					boolean f = group_Dao.delGroup(user_id, groupId);
					ECPLog.lhh_d("本地数据库删除分组成功否=" + f);

				}
				bService.updateClient(73, data);

			} else {
				isHandle = false;
			}
			break;
		default:
			isHandle = false;
			break;
		}

		return isHandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult message, TaskService taskService) {

		return false;
	}

	@Override
	public void create() {

	}

	@Override
	public <E> void start(E data) {
		if (SharedStatic.isApConnected && data instanceof Bundle) {
			Bundle bundle = (Bundle) data;
			String account = bundle.getString("account");// 自己userId
			String eTag = bundle.getString("etag");
			String groupId = bundle.getString("gid");// 分组ID
			// The request takes a list of ids, so the one group id becomes a one-element list.
			ArrayList<String> list = new ArrayList<>();
			list.add(groupId);

			SharedStatic.action_map.put(73, bundle);
			ECPLog.lhh_d("服务器开始删除分组 groupId=" + groupId);

			bService.ioService.requestService(bService.socketIoSession,
			bService.socketFilter,
					new ECP_SetMixGroup(account, eTag, list, 73),
					this.getBindSerial());
		}
	}
}
