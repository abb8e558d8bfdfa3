/*
 * Renames a mixed group on the server and, once it is confirmed, applies the new name and etag to
 * the local group. start saves the request Bundle under 74 in SharedStatic.action_map and sends
 * ECP_SetMixGroup with action code 74 and the caller's etag. ioHandle takes serial 73 replies
 * whose actionCMD is 74. On success it updates the local row and forwards the new etag to the
 * client under code 74.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.Group;
import logic.extenal.android.dao.Contact_Dao;
import logic.extenal.android.dao.Group_Dao;
import logic.io.net.protocol.cmd.ECP_SetMixGroup;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

/**
 * 修改混合分组名
 * 
 *
 */
public class SetMixGroupModifyNameAction extends AbstractAction<KernelService> {
	Group_Dao group_Dao;
	Contact_Dao contact_Dao;

	public SetMixGroupModifyNameAction(KernelService service) {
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

			if (cmd.actionCMD == 74) {
				ECPLog.lhh_d("服务器修改分组名成功否：" + cmd.ok);

				if (cmd.ok) {
					Bundle bundle = SharedStatic.action_map.get(74);

					String user_id = bundle.getString("account");
					String groupId = bundle.getString("gid");
					// The group must already be in the local database for this user, since its
					// fields are assigned without a null check.
					Group group = group_Dao.getGroupForUid(user_id, groupId);

					// 通知本地数据库那些分组的组名修改了
					String groupName = bundle.getString("gname");
					group.group_name = groupName;
					group.etag = cmd.mEtag;
					boolean f = group_Dao.updateGroup(user_id, groupId, group);
					ECPLog.lhh_d("本地数据库修改分组名成功否=" + f);
					data.putString("etag", cmd.mEtag);
				}
				// On failure the client gets only ok=false, and the local group is left unchanged.
				bService.updateClient(74, data);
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
			String groupName = bundle.getString("gname");// 分组名字
			SharedStatic.action_map.put(74, bundle);
			ECPLog.lhh_d("服务器开始修改分组名 " + "groupId=" + groupId + "  groupName=" + groupName);

			bService.ioService.requestService(bService.socketIoSession,
			bService.socketFilter,
					new ECP_SetMixGroup(account, eTag, groupId, groupName, 74),
					this.getBindSerial());
		}
	}
}
