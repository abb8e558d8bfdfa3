/*
 * Adds contacts to a mixed group on the server and then mirrors the change locally. start saves
 * the request Bundle under 75 in SharedStatic.action_map, builds one CircleContact per entry from
 * three parallel lists, and sends ECP_SetMixGroup with action code 75. ioHandle takes serial 73
 * replies whose actionCMD is 75. On success it adds the contact ids to the group in the local
 * database, stores the returned etag on that group, and passes ok and the etag to the client under
 * code 75.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;

import logic.bean.CircleContact;
import logic.extenal.android.bean.Group;
import logic.extenal.android.dao.Contact_Dao;
import logic.extenal.android.dao.Group_Dao;
import logic.io.net.protocol.cmd.ECP_SetMixGroup;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

/**
 * 混合分组添加成员
 * 
 *
 */
public class SetMixGroupAddMembersAction extends AbstractAction<KernelService> {
	Group_Dao group_Dao;
	Contact_Dao contact_Dao;

	public SetMixGroupAddMembersAction(KernelService service) {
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

			if (cmd.actionCMD == 75) {
				ECPLog.lhh_d("服务器混合分组添加成员成功否：" + cmd.ok);
				if (cmd.ok) {
					Bundle bundle = SharedStatic.action_map.get(75);

					String user_id = bundle.getString("account");
					String groupId = bundle.getString("gid");
					ArrayList<Integer> addContactIds = bundle.getIntegerArrayList("contactIdAddarray");
					boolean f = contact_Dao.addGroupByGroup_uid(user_id, addContactIds, groupId);// 更新本地分组成员列表
					ECPLog.lhh_d("本地数据库混合分组添加成员成功否=" + f);

					// 通知本地数据库那些分组的Etag修改了
					Group group = group_Dao.getGroupForUid(user_id, groupId);

					// The local group takes the etag from the reply, and the same value is sent to
					// the client below.
					group.etag = cmd.mEtag;
					boolean ff = group_Dao.updateGroup(user_id, groupId, group);
					ECPLog.lhh_d("本地数据库修改分组Etag成功否=" + ff);
					// On failure no etag is added, so the client receives only ok=false.
					data.putString("etag", cmd.mEtag);
				}
				bService.updateClient(75, data);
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
			long mask = bundle.getLong("mask");
			ArrayList<Integer> addContactIds = bundle.getIntegerArrayList("contactIdAddarray");
			
			ArrayList<String> contactTypes = bundle.getStringArrayList("typesarray");
			ArrayList<String> contactRefs = bundle.getStringArrayList("ecpNumber_array");

			ArrayList<CircleContact> contacts = new ArrayList<>();
			// The Bundle is stored before the empty-list check, so a call that returns early still
			// replaces any earlier entry under 75 without sending a request.
			SharedStatic.action_map.put(75, bundle);
			ECPLog.lhh_d("服务器开始修改好友分组添加成员 groupId=" + groupId + " groupName=" + groupName + " mask=" + mask + "eTag3 " + eTag + "   "
					+ addContactIds);

			// Missing or empty type or reference lists end the call here, and no request is sent.
			if (contactRefs == null || contactTypes == null || contactRefs.size() <= 0 || contactTypes.size() <= 0) return;

			// The loop counts entries in contactRefs, so contactTypes and addContactIds must hold
			// at least as many, and position i of each list describes one contact. For example,
			// ids [12, 30], types ["t1","t2"] and refs ["r1","r2"] give two contacts, the first
			// with userId "12".
			int size = contactRefs.size();
			for (int i = 0; i < size; i++) {
				CircleContact circleContact = new CircleContact();
				circleContact.contactType = contactTypes.get(i);
				circleContact.contactRef = contactRefs.get(i);
				circleContact.userId = addContactIds.get(i) + "";
				contacts.add(circleContact);
			}
			bService.ioService.requestService(bService.socketIoSession,
			bService.socketFilter,
					new ECP_SetMixGroup(account, eTag, contacts,groupId, groupName, 75),
					this.getBindSerial());
		}
	}
}
