/*
 * Records that the signed-in user was added to a group. It inserts or updates the local group row,
 * stores an unread system message about the addition, and starts the service's andAddGmmberAction
 * with the user as the new member. It then commits a GmInvitedResult bundle using
 * CommitAction.WAKE_UP. The constructor captures the group fields and builds both DAOs from the
 * service. run reads the account and nickname from SharedStatic.user, so it commits nothing when
 * no user is signed in.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import java.util.Date;
import java.util.Map;

import logic.extenal.android.bean.ClusterGroupInfo;
import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.enums.Cluster_GroupType_enum;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.dao.Cluster_Group_Dao;
import logic.extenal.android.dao.Message_History_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.io.socket.protocol.util.IDGenerater;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;

public class GmInvitedTask extends Task {
	final Cluster_Group_Dao cluster_Group_Dao;
	final Message_History_Dao message_History_Dao;
	private String gid, gname, gtype, gowner, gownername;
	final KernelService bService;
	
	public GmInvitedTask(KernelService baseService, String gid, String gname, String gType, String gowner, String gownername) {
		super(SerialNum);
		
		this.bService = baseService;
		this.gid = gid;
		this.gname = gname;
		this.gtype = gType;
		this.gowner = gowner;
		this.gownername = gownername;
		
		this.cluster_Group_Dao = new Cluster_Group_Dao(baseService);
		this.message_History_Dao = new Message_History_Dao(baseService);
	}
	
	@Override
	public void initTask() {
		// isBloker is set before delegating, so the flag is already in place when the base
		// initTask runs.
		this.isBloker = true;
		super.initTask();
	}

	@Override
	public void run() throws Exception {
		if (SharedStatic.user != null) {
			String user_id = SharedStatic.user.getString("account");
			String nickname = SharedStatic.user.getString("nickName");
			boolean ok = false;
			Bundle bundle = new Bundle();
			// gownername is not among the checked fields; if it is null, string concatenation
			// writes "null" into the message content below.
			if (Util.isNotEmpty(user_id) && Util.isNotEmpty(gid) && Util.isNotEmpty(gtype) && Util.isNotEmpty(gname) && Util.isNotEmpty(gowner)) {
				// The map is keyed by group id. A missing key means the group is not stored yet,
				// so the bean is added; otherwise the existing row is updated.
				Map<String, String[]> map = cluster_Group_Dao.getCluster_groupForMap(user_id);
				ClusterGroupInfo bean = new ClusterGroupInfo(); 
				bean.user_id = user_id;
				bean.group_id = gid;
				bean.group_name = gname;
				bean.group_type = gtype;
				bean.owner_id = gowner;
				bean.owner_name = gownername;
				// Epoch milliseconds at the moment the addition is processed, not when the server
				// sent it.
				bean.create_time = new Date().getTime();
				if (map.get(gid) == null)
					ok = cluster_Group_Dao.addCluster_group(bean);
				else
					ok = cluster_Group_Dao.updateCluster_group(user_id, gid, bean);
				
				Message_History msgbean = new Message_History();
				msgbean.user_id = user_id;
				// A fresh UUID per message means that being added to the same group twice yields
				// two separate history rows.
				msgbean.msg_recv_id = IDGenerater.getUUID();
				msgbean.group_type = gtype;
				msgbean.type = Msg_type_enum.gpsystem.getValue();
				msgbean.created_time = new Date();
				msgbean.source_id = gid;
				msgbean.source_name = gname;
				msgbean.direction = Msg_direction_enum.T.getValue();
				msgbean.dest_id = user_id;
				msgbean.dest_name = nickname;
				if (Util.NullToString(gtype).equals(Cluster_GroupType_enum.PERSON.getValue()))
					msgbean.content = gownername + "把您加入了群聊，一起畅所欲言吧";
				else
					msgbean.content = gownername + "把您加入了群聊，一起畅所欲言吧";
				// The message starts unread so it counts toward the user's unread state.
				msgbean.status = Msg_status_enum.unreaded.getValue();
				message_History_Dao.doAddMessage_History(msgbean);
				

				// The group id goes in under both "gid" and "groupId", so the action can read
				// either key.
				Bundle b = new Bundle();
				b.putString("account", user_id);
				b.putString("gid", gid);
				b.putString("groupId", gid);
				b.putString("gowner", gowner);
				b.putString("type", gtype);
				
				// rosterid and dispname describe the current user, who is the member being added.
				b.putString("rosterid", user_id);
				b.putString("dispname", nickname);
				this.bService.andAddGmmberAction.start(b);
				
				// These keys are set only when validation passed; note that "gowner" here holds
				// the owner's display name, while in b it holds the owner id.
				bundle.putString("gid", gid);
				bundle.putString("gname", gname);
				bundle.putString("type", gtype);
				bundle.putString("gowner", gownername);
			}
			// These keys are set on every run with a user. With an empty required field, ok stays
			// false and type may be null.
			bundle.putString("type", gtype);
			bundle.putBoolean("ok", ok);
			
			commitResult(new GmInvitedResult(bundle), Task.CommitAction.WAKE_UP);
		}
	}
	
	public static final int SerialNum = -65593;
    @Override
    public int getSerialNum() {
        return SerialNum;
    }
    
    /**
     * A non-static inner class, so each result keeps a reference to the task that built it.
     */
    public class GmInvitedResult extends AbstractLogicData {
    	public Bundle b;
    	public GmInvitedResult(Bundle b) {
    		this.b = b;
    	}

        public static final int SerialNum = 65593;
        @Override
        public int getSerialNum() {
            return SerialNum;
        }
    }
}
