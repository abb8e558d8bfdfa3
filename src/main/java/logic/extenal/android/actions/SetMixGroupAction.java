/*
 * Changes which groups one contact belongs to on the server, then stores the server's new etag on
 * every affected local group. start saves the request Bundle under 77 in SharedStatic.action_map
 * and sends ECP_SetMixGroup with action code 77. ioHandle takes serial 73 replies whose actionCMD
 * is 77 and reports ok to the client under code 77.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;

import logic.extenal.android.bean.Contact;
import logic.extenal.android.bean.Group;
import logic.extenal.android.bean.enums.MyContact_type_enum;
import logic.extenal.android.dao.Contact_Dao;
import logic.extenal.android.dao.Group_Dao;
import logic.io.net.protocol.cmd.ECP_SetMixGroup;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

public class SetMixGroupAction extends AbstractAction<KernelService> {
	Group_Dao group_Dao;
	Contact_Dao contact_Dao;

	public SetMixGroupAction(KernelService service) {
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

			// Replies for the other mix-group actions also arrive on serial 73; for those this
			// returns false, reporting them as not handled here.
			if (cmd.actionCMD == 77) {
				ECPLog.lhh_d("服务器创编辑联系人添加删除分组是否成功：" + cmd.mGroupId + "=" + cmd.ok);
				Bundle bundle = SharedStatic.action_map.get(77);
				if (cmd.ok) {
					String user_id = bundle.getString("account");
					ArrayList<String> addguids = bundle.getStringArrayList("groupIdAddArray");
					ArrayList<String> delguids = bundle.getStringArrayList("groupIdDelArray");
					ArrayList<String> guids = new ArrayList<String>();
					// Added and removed groups are merged because both kinds get the same new
					// etag; adds [g1] and deletes [g2] put cmd.mETag on both g1 and g2. Both lists
					// must be non-null, since addAll rejects null.
					guids.addAll(addguids);
					guids.addAll(delguids);

					for (String guid : guids) {
						// 通知本地数据库那些分组的Etag修改了
						Group group = group_Dao.getGroupForUid(user_id, guid);
						// Each group must already exist locally, as the looked-up Group is written
						// to without a check.
						group.etag = cmd.mETag;
						boolean f = group_Dao.updateGroup(user_id, guid, group);
						ECPLog.lhh_d("创编辑联系人添加分组本地数据库是否成功：" + guid + f);

					}
				}
				bundle.putBoolean("ok", cmd.ok);
				bService.updateClient(77, data);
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
			ECPLog.lhh_d("联系人编辑批量添加分组");
			SharedStatic.action_map.put(77, bundle);
			String contactID = bundle.getString("contactID");// 联系人ID

			String ecpAccount = bundle.getString("ecpnumber");
			String type = bundle.getString("type");

			Contact contact = new Contact();
			// The contact is sent as a Friend identified only by its ECP account.
			contact.type = MyContact_type_enum.Friend;
			contact.ecp_account = ecpAccount;
			ArrayList<String> addList = bundle.getStringArrayList("groupIdAddArray");// 添加新增分组
			ArrayList<String> delList = bundle.getStringArrayList("groupIdDelArray");// 删除的分组
			bService.ioService.requestService(bService.socketIoSession,
			bService.socketFilter,
					new ECP_SetMixGroup(account,

							"0", contact, delList, addList, 77),
					this.getBindSerial());
		}
	}
}
