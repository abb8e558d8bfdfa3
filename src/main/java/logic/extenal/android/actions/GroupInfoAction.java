/*
 * Requests a group's information from the server and reports the outcome to the client as update
 * 78. Each start variant stores the caller's Bundle in SharedStatic.tmp_map under "GROUP:" plus
 * the group id, writes sync value 0 through Cluster_Dao, and sends an ECP_GroupInfo request. A
 * successful reply (serial 79 with ok) is handed to AddGPinfoTask, whose result returns as serial
 * 65559 and is forwarded. A failed reply is forwarded directly, and for codes 802 or 803 on a
 * check started by startForCheckGroupHas, the local group row and its messages are deleted first.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.dao.Cluster_Dao;
import logic.extenal.android.dao.Cluster_Group_Dao;
import logic.extenal.android.dao.Fuse_Message_Dao;
import logic.extenal.android.io.task.AddGPinfoTask;
import logic.io.net.protocol.cmd.ECP_GroupInfo;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class GroupInfoAction extends AbstractAction<KernelService> {
	/**
	 * Used only on the failure path, to remove a group's messages after its group row was deleted.
	 */
	final Fuse_Message_Dao fuse_Message_Dao;
	final Cluster_Dao cluster_Dao;
	final Cluster_Group_Dao cluster_Group_Dao;
	public GroupInfoAction(KernelService baseService) {
		super(baseService);
		fuse_Message_Dao=new Fuse_Message_Dao(baseService);
		cluster_Dao=new Cluster_Dao(baseService);
		cluster_Group_Dao=new Cluster_Group_Dao(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled=true;
		switch (message.getSerialNum()) {
			case 79:
				ECP_GroupInfo cmd=(ECP_GroupInfo)message;
				if (cmd.ok) {
					bService.ioService.requestService(
							new AddGPinfoTask(bService, cmd),
							getBindSerial());
					ECPLog.d("TTTT", "GroupInfoAction使用异步处理好友");
				} else {
					Bundle bundle = new Bundle();
					// The '@' test matches ids of the form startForCheckGroupHas builds,
					// groupId@millis; indexOf > 0 also needs a character before the '@', so an id
					// starting with '@' fails.
					if ((Util.NullToString(cmd.code).equals("802") || Util.NullToString(cmd.code).equals("803")) && Util.NullToString(cmd.cmdId).indexOf("@") > 0) {
						// remove both reads and clears the stored Bundle, so a second reply with
						// the same id finds nothing and deletes nothing.
						Object obj=SharedStatic.tmp_map.remove("CheckGroupHas" + cmd.cmdId);
						if (null!=obj){
							Bundle b=(Bundle)obj;
							if (null!=b){
								String user_id=b.getString("account");
								String group_id=b.getString("groupId");
								bundle.putString("gid", group_id);
								boolean del=cluster_Group_Dao.delCluster_group(user_id, group_id);
								// Messages are deleted only when the group row deletion returned
								// true, and flag tells the client which outcome occurred.
								if (del) {
									fuse_Message_Dao.delFuse_MessageForGroup(user_id, group_id);
								}
								bundle.putBoolean("flag", del);
							}
						}

					}
					// ok=false and the server code are added on every failure; gid and flag are
					// present only when the check Bundle was found.
					bundle.putBoolean("ok", false);
					bundle.putString("code", cmd.code);
					bService.updateClient(78, bundle);
				}
				break;
			case 65559:
				ECPLog.d("TTTT", "AddGMinfoResult.SerialNum");
				Bundle bundle = new Bundle();
				// Unlike the failure path, ok here comes from the task result and may be either
				// value.
				bundle.putBoolean("ok", ((AddGPinfoTask.AddGMinfoResult)message).ok);
				bundle.putString("gid", ((AddGPinfoTask.AddGMinfoResult)message).group_id);//群组帐号
				bundle.putString("type", ((AddGPinfoTask.AddGMinfoResult)message).gtype);//本身群组
				bService.updateClient(78, bundle);
				break;
			default:
				isHandled=false;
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
		if (SharedStatic.isApConnected && e instanceof Bundle) {


			Bundle b=(Bundle)e;
			String user_id=b.getString("account");
			String mGroupId=b.getString("groupId");
			SharedStatic.tmp_map.put("GROUP:"+mGroupId, b);
			// Sync value 0 is written before the request is sent, whether or not the request later
			// succeeds.
			cluster_Dao.UpdateSYNC(user_id,mGroupId,0);
			bService.ioService.requestService(bService.socketIoSession,bService.socketFilter
					,new ECP_GroupInfo(mGroupId),getBindSerial()
					,false,20,bService.socketTimeOut);

		}

	}
	/**
	 * Same steps as start, but time is multiplied by 1000L as a long, so 5 becomes 5000 and large
	 * values cannot overflow int.
	 */
	public <E> void start(E e, int time) {
		if (SharedStatic.isApConnected && e instanceof Bundle) {

			Bundle b=(Bundle)e;
			String user_id=b.getString("account");
			String mGroupId=b.getString("groupId");
			SharedStatic.tmp_map.put("GROUP:"+mGroupId, b);
			cluster_Dao.UpdateSYNC(user_id,mGroupId,0);
			bService.ioService.requestService(bService.socketIoSession,bService.socketFilter
					,new ECP_GroupInfo(mGroupId),getBindSerial()
					,false,20,bService.socketTimeOut,time*1000L);

		}

	}
	public <E> void startForCheckGroupHas(E e) {
		if (SharedStatic.isApConnected && e instanceof Bundle) {
			Bundle b=(Bundle)e;
			String user_id=b.getString("account");
			String mGroupId=b.getString("groupId");
			SharedStatic.tmp_map.put("GROUP:"+mGroupId, b);
			cluster_Dao.UpdateSYNC(user_id,mGroupId,0);
			// The millisecond suffix gives checks of one group made at different moments separate
			// keys, e.g. g1@12345 and g1@12346, so their Bundles do not overwrite each other in
			// tmp_map.
			String id=mGroupId+"@"+System.currentTimeMillis();
			SharedStatic.tmp_map.put("CheckGroupHas"+id, b);
			bService.ioService.requestService(bService.socketIoSession,bService.socketFilter
					,new ECP_GroupInfo(mGroupId,id),getBindSerial()
					,false,20,bService.socketTimeOut);

		}

	}
}
