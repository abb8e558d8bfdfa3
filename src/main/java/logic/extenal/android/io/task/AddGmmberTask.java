/*
 * Adds members to a locally stored group or discussion. Each roster id and display name pair from
 * the bundle produces an unread system message announcing the join and a member entry. All entries
 * are then saved in one doClusterForAction call. The same bundle, which also carries the account
 * and group id, is returned in the result with a "counts" value and committed with WAKE_UP.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;
import java.util.Date;

import logic.extenal.android.bean.ClusterContactInfo;
import logic.extenal.android.bean.ClusterGroupInfo;
import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.enums.Cluster_GroupType_enum;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.dao.Cluster_Dao;
import logic.extenal.android.dao.Cluster_Group_Dao;
import logic.extenal.android.dao.Message_History_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.io.socket.protocol.util.IDGenerater;
import logic.util.Util;

/**
 * 新增联系人到群组的任务
 * 
 */
public class AddGmmberTask extends Task {

	public static final int SerialNum = -65592;

	final Cluster_Group_Dao cluster_Group_Dao;

	final Cluster_Dao cluster_Dao;
	
	final Message_History_Dao message_History_Dao;

	private Bundle b;

	public AddGmmberTask(KernelService bService, Bundle b) {
		super(SerialNum);
		this.b = b;
		cluster_Group_Dao = new Cluster_Group_Dao(bService);
		cluster_Dao = new Cluster_Dao(bService);
		message_History_Dao = new Message_History_Dao(bService);
	}

	@Override
	public void initTask() {
		isBloker = Boolean.valueOf(true);
		super.initTask();
	}

	@Override
	public void run() throws Exception {

		String user_id = b.getString("account");
		String groupid = b.getString("gid");
		ArrayList<String> rosterid = b.getStringArrayList("rosterid_array");
		ArrayList<String> dispname = b.getStringArrayList("dispname_array");

		// The two lists are paired by index, so lists of unequal size, or an empty account or
		// group id, skip every write. The result is still committed.
		if (rosterid.size() == dispname.size() && Util.isNotEmpty(user_id) && Util.isNotEmpty(groupid)) {
			
			ClusterGroupInfo g = cluster_Group_Dao.getCluster_Group(user_id, groupid);
		
			ArrayList<ClusterContactInfo> addlist = new ArrayList<ClusterContactInfo>();
			// Nothing is added when this account has no stored row for the group.
			if (g != null) {
				
				for (int i = 0; i < rosterid.size(); i++) {
					
					String ecp_account = rosterid.get(i);
					String name = dispname.get(i);
					
					Message_History bean = new Message_History();
					
					bean.user_id = user_id;
					bean.msg_recv_id = IDGenerater.getUUID();
					bean.group_type = g.group_type;
					bean.type = Msg_type_enum.gpsystem.getValue();
					bean.created_time = new Date();
					bean.source_id = groupid; //发送源id
					bean.source_name = g.group_name;  //发送源名称
					bean.direction = Msg_direction_enum.T.getValue();
					bean.dest_id = ecp_account; //发送目标id
					bean.dest_name = name; //发送目标名称
					
					// A PERSON group_type selects the group announcement and every other value the
					// discussion-group one. For example, name A with account 1001 gives "A(1001)"
					// followed by the matching suffix.
					if (Util.NullToString(g.group_type).equals(Cluster_GroupType_enum.PERSON.getValue())) {
						bean.content = name + "(" + ecp_account + ")"+"加入本群";
					} else {
						bean.content = name + "(" + ecp_account + ")"+ "加入本讨论组";
					}
					
					bean.status = Msg_status_enum.unreaded.getValue();
					
					message_History_Dao.doAddMessage_History(bean);
					
					ClusterContactInfo clusterContactInfo = new ClusterContactInfo();
					clusterContactInfo.user_id = user_id;
					clusterContactInfo.group_id = groupid;
					clusterContactInfo.name = name;
					clusterContactInfo.ecpAccount = ecp_account;
					// Accounts that Util.isNumeric accepts are also stored as the phone number,
					// e.g. "13800000000", while other accounts leave phone unset.
					if (Util.isNumeric(ecp_account)) {
						clusterContactInfo.phone = ecp_account;
					}
					clusterContactInfo.type = "member";
					addlist.add(clusterContactInfo);
				}
			}
			if (addlist.size() > 0) {
				cluster_Dao.doClusterForAction(user_id, groupid, addlist);
			}
			addlist.clear();
		}

		// counts is the size of the incoming roster list, not the number written. With 3 ids and a
		// group that is not stored, it is still 3.
		b.putInt("counts", b.getStringArrayList("rosterid_array").size());
		commitResult(new AddGmmberResult(b), CommitAction.WAKE_UP);

	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	public class AddGmmberResult extends AbstractLogicData {

		public static final int SerialNum = 65592;

		public Bundle b;

		public AddGmmberResult(Bundle b) {
			this.b = b;
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}

}
