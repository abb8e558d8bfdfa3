/*
 * Creates a mixed group on the server and, once it is confirmed, adds the group to the local
 * database. start saves the request Bundle under 71 in SharedStatic.action_map and sends
 * ECP_SetMixGroup with action code 71. ioHandle takes serial 73 replies whose actionCMD is 71.
 * When the reply is ok it inserts a Group of type CIRCLE with the returned etag, and in every case
 * it tells the client under code 71.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.Group;
import logic.extenal.android.bean.enums.Contact_type_enum;
import logic.extenal.android.dao.Contact_Dao;
import logic.extenal.android.dao.Group_Dao;
import logic.io.net.protocol.cmd.ECP_SetMixGroup;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

/**
 * 创建混合分组
 *
 */
public class SetMixGroupCreateAction extends AbstractAction<KernelService> {
	Group_Dao group_Dao;
	Contact_Dao contact_Dao;

	public SetMixGroupCreateAction(KernelService service) {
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

			if (cmd.actionCMD == 71) {
				ECPLog.lhh_d("服务器创建好友分组是否成功：" + cmd.ok);
				Bundle bundle = SharedStatic.action_map.get(71);
				// The name is read before the ok check so the client gets it back whether or not
				// creation succeeded.
				String groupName = bundle.getString("gname");
				if (cmd.ok) {
					String user_id = bundle.getString("account");

					String groupId = bundle.getString("gid");

					Group group = new Group(groupId, groupName);
					group.user_id = user_id;
					// The local row gets the server's etag, not the timestamp that start sent.
					group.etag = cmd.mEtag;
					group.group_type = Contact_type_enum.CIRCLE.getValue();

					boolean f = group_Dao.addGroup(group);
					ECPLog.lhh_d("添加好友分组服务器成功后，本地数据库添加是否成功=" + f);
				}
				data.putString("gname", groupName);
				bService.updateClient(71, data);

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
			// The request etag is the current time in milliseconds as a decimal string; a clock
			// reading of 123456 ms becomes "123456".
			String etag = System.currentTimeMillis() + "";
			String groupId = bundle.getString("gid");
			String groupName = bundle.getString("gname");
			SharedStatic.action_map.put(71, bundle);
			ECPLog.lhh_d("服务器开始添加好友混合分组 groupId=" + groupId + " groupName=" + groupName);

			bService.ioService.requestService(bService.socketIoSession,
			bService.socketFilter,
					new ECP_SetMixGroup(account, etag, groupId, groupName, null, 71),
					this.getBindSerial());
		}
	}
}
