/*
 * Removes contacts from a mixed friend group on the server and then mirrors the change in the
 * local database. start packs the removed contacts into an ECP_SetMixGroup request with action
 * code 76 and stores the caller's Bundle in SharedStatic.action_map under 76. When a reply with
 * serial 73 and action 76 arrives, ioHandle reads that same Bundle back. On success it drops the
 * group link for those contact ids and saves the server's new etag on the local group. In every
 * action-76 reply case the client is notified under 76 with an "ok" flag.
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

/**好友分组删除成员*/
public class SetMixGroupSubMembersAction extends AbstractAction<KernelService> {

	/**
	 * Both DAOs are built once from the service: group_Dao rewrites the group's etag and
	 * contact_Dao removes group membership from contacts.
	 */
	Group_Dao group_Dao;
	Contact_Dao contact_Dao;

	public SetMixGroupSubMembersAction(KernelService service) {
		super(service);
		group_Dao = new Group_Dao(service);
		contact_Dao=new Contact_Dao(service);
	}

	@Override
	public boolean ioHandle(ITaskResult taskResult, TaskService taskService) {

		boolean isHandle = true;

		switch (taskResult.getSerialNum()) {
		case 73:

			ECP_SetMixGroup cmd = (ECP_SetMixGroup) taskResult;
			Bundle data = new Bundle();
			data.putBoolean("ok", cmd.ok);
			// Serial 73 also carries replies for other action codes of this command; returning
			// false leaves them unhandled here.
			if (cmd.actionCMD == 76) {
				ECPLog.lhh_d("服务器删除好友分组的成员是否成功："+cmd.ok);
				if (cmd.ok) {
					// The reply does not carry the account, group id or contact ids, so they are
					// read back from the Bundle that start stored under key 76.
					Bundle bundle = SharedStatic.action_map.get(76);
					ECPLog.lhh_d("bundle"+bundle);
					
				
					String user_id = bundle.getString("account");
					String groupId =  bundle.getString("gid");
					ArrayList< Integer> subContactIds = bundle.getIntegerArrayList("contactIdSubarray");
					ECPLog.lhh_d("user_id="+user_id
							                                  +"  groupId="+groupId
							                                  +"  subContactIds"+subContactIds);
					// The local removal runs only after the server reports success; its result is
					// only logged and does not change the "ok" sent to the client.
					boolean f=contact_Dao.removeGroupByGroup_uid(user_id,subContactIds,groupId);
					
					ECPLog.lhh_d("本地数据库混合分组删除成员成功否="+f);
					
					Group group=group_Dao.getGroupForUid(user_id, groupId);
			        // The server's etag replaces the stored one and is also handed to the client
			        // under "etag".
			        group.etag=cmd.mEtag;
			        boolean ff= group_Dao.updateGroup(user_id, groupId, group);
			        ECPLog.lhh_d("本地数据库修改分组Etag成功否="+ff);
			        data.putString("etag", cmd.mEtag);
				}
				// This runs on failure too, so the client then gets "ok" false and no "etag".
				bService.updateClient(76, data);
			} else {
				isHandle = false;
			}
			break;
		default:
			isHandle = false;
		}

		return isHandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult,
			TaskService taskService) {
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
				String userId = bundle.getString("account");
				String eTag4 = bundle.getString("etag");
				String groupId4 = bundle.getString("gid");
				String groupName4 = bundle
						.getString("gname");
				long mask4 = bundle.getLong("mask");
				
				ArrayList< Integer> subContactIds4 = bundle.getIntegerArrayList("contactIdSubarray");
				ArrayList<String> contactSubtractTypes = bundle
						.getStringArrayList("typesarray");
				ArrayList<String> contactSubtractRefs = bundle
						.getStringArrayList("ecpNumber_array");
				ArrayList<CircleContact> contactsSubtract =new ArrayList<CircleContact>();
				
				// The Bundle is stored before sending so that ioHandle can recover these
				// parameters from the reply.
				SharedStatic.action_map.put(76,bundle);
				ECPLog.lhh_d("服务器开始修改好友分组删除成员"
                    +" groupId="+groupId4
                    +" groupName="+groupName4
                    +" mask="+mask4
                    +"  userId="+userId
                    +" eTag"+eTag4
                    +"   "+subContactIds4);
				//组装contactsSubtract
				if ( contactSubtractTypes!=null&&contactSubtractRefs!=null&&contactSubtractTypes.size() > 0
						&&contactSubtractRefs.size() > 0) {
					
					// Entries are paired by index, so ids [5,9] with refs [a,b] give (5,a) and
					// (9,b); the loop length comes from the refs list.
					int size = contactSubtractRefs.size();
					for (int i = 0; i < size; i++) {
						CircleContact circleContact=new CircleContact();
						circleContact.contactType=contactSubtractTypes.get(i);
						circleContact.contactRef=contactSubtractRefs.get(i);
						circleContact.userId=String.valueOf(subContactIds4.get(i));
						contactsSubtract.add(circleContact);
					}
					// The request is sent only inside this branch, so missing or empty type or ref
					// lists send nothing even though the Bundle is already stored.
					bService.ioService.requestService(bService.socketIoSession,
							bService.socketFilter, new ECP_SetMixGroup(userId, eTag4,
									groupId4,  contactsSubtract,
									   groupName4,76), getBindSerial());
				
				}
			}
		}
	}
}
