/*
 * Removes one member from a group for the logged-in user and records the removal as a group system
 * message. run looks up the group and the member's name. Only when both exist does it delete the
 * member through Cluster_Dao, store an unread gpsystem message, and commit a bundle with the group
 * type, ok set to true and the gid. In every other case nothing is committed.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import java.util.Date;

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
import logic.shared.local.data.SharedStatic;
import logic.util.Util;

/**
 * 删除组成员
 * 
 */
public class DelGmRosterTask extends Task{
	private String gid;
	
	final Cluster_Group_Dao cluster_Group_Dao;
	final Cluster_Dao cluster_Dao;
	final Message_History_Dao message_History_Dao;
	final KernelService bService;
	private String account;
	public DelGmRosterTask(KernelService baseService,String gid,String account) {
		super(0);
		this.gid = gid;
		this.account = account;
		this.bService = baseService;
		cluster_Group_Dao = new Cluster_Group_Dao(baseService);
		cluster_Dao = new Cluster_Dao(baseService);
		message_History_Dao =  new Message_History_Dao(baseService);
	}
	
	@Override
	public void initTask() {
		isBloker = true;
		super.initTask();
	}

	@Override
	public void run() throws Exception {
		// gid and account must be non-empty and a user must be logged in; otherwise run returns
		// silently.
		if(SharedStatic.user != null && Util.isNotEmpty(gid) && Util.isNotEmpty(account)){
			String user_id = SharedStatic.user.getString("account");
			if(Util.isNotEmpty(user_id)){
				ClusterGroupInfo g = cluster_Group_Dao.getCluster_Group(user_id, gid);
				// The name is read before the delete because the message text needs it afterwards.
				String  name = cluster_Dao.getCluster_name(user_id, gid, account);
				if(g != null && Util.isNotEmpty(name)){
					cluster_Dao.delCluster(user_id, gid, account);
					//插入消息
					Message_History bean = new  Message_History();
					bean.user_id = user_id;
					// A fresh UUID from IDGenerater identifies the system message.
					bean.msg_recv_id = IDGenerater.getUUID();
					bean.group_type = g.group_type;
					bean.type = Msg_type_enum.gpsystem.getValue();
					bean.created_time = new Date();
					bean.source_id = gid;
					bean.source_name = g.group_name;
					bean.direction = Msg_direction_enum.T.getValue();
					bean.dest_id = account; // 接受者帐号
					bean.dest_name = name;
					// For name A and account 100 the text starts "A(100)". It ends with the
					// leave-the-group wording when group_type is PERSON and the
					// leave-the-discussion-group wording otherwise.
					if(Util.NullToString(g.group_type).equals(Cluster_GroupType_enum.PERSON.getValue())){
						bean.content = name +"(" + account + ")" +"退出本群";
					}else{
						bean.content = name +"(" + account + ")" +"退出本讨论组";
					}
					bean.status = Msg_status_enum.unreaded.getValue();
					// The message is stored before the result is committed, so listeners woken by
					// the result can already read it.
					message_History_Dao.doAddMessage_History(bean);
					Bundle bundle = new Bundle();
					bundle.putString("type", g.group_type);
					bundle.putBoolean("ok", true);
					bundle.putString("gid", gid);
					commitResult(new DelGmRosterResult(bundle), Task.CommitAction.WAKE_UP);
				}
			}
		}
	}
	
	public class DelGmRosterResult extends AbstractLogicData{
		public Bundle bundle;
		public static final int SerialNum = 0x00010037;
		public DelGmRosterResult(Bundle bundle){
			this.bundle= bundle;
		}
		@Override
		public  int getSerialNum() {
			return SerialNum;
		}
	}

	public static final  int SerialNum=-0x00010037;
	@Override
	public int getSerialNum() {
		return SerialNum;
	}
}
