/*
 * Handles a notice that contacts joined groups, taking the contacts from the command's handler
 * list. For each contact whose group is already stored locally, it writes an unread system message
 * and appends a member record to that group's batch. Contacts in unknown groups only record the
 * group id. After the loop, each batch goes to Cluster_Dao.doClusterForAction in one call, and
 * each unknown group id starts groupInfoAction. A GmNewRosterIntoResult is then committed. dispose
 * releases the handler before the base task.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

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
import logic.io.net.protocol.cmd.ECP_GmNewRosterInto;
import logic.io.net.protocol.cmd.handler.GmNewRosterIntoHandler;
import logic.io.socket.protocol.util.IDGenerater;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;

public class GmNewRosterIntoTask extends Task {

    public GmNewRosterIntoTask(KernelService baseService, ECP_GmNewRosterInto cmd) {
        super(SerialNum);
        this.bService = baseService;
        this.handler = cmd.handler;
        
        this.cluster_Group_Dao = new Cluster_Group_Dao(baseService);
        this.cluster_Dao = new Cluster_Dao(baseService);
        this.message_History_Dao = new Message_History_Dao(baseService);
    }
    final GmNewRosterIntoHandler handler;
    final Cluster_Group_Dao cluster_Group_Dao;
    final Cluster_Dao cluster_Dao;
    final Message_History_Dao message_History_Dao;
    final KernelService bService;
	
    @Override
	public void initTask() {
		this.isBloker = true;
		super.initTask();
	}
    
    @Override
    public void run() throws Exception {
    	// These hold the last values seen in the loop rather than per-group values. For contacts
    	// in known group A and then unknown group B, gid ends as B but gtype stays A's type.
    	String gid = null, gtype = null;
    	if (SharedStatic.user != null) {
	        String user_id = SharedStatic.user.getString("account");
	        if (Util.isNotEmpty(user_id)) {
	        	// Used as a set of unknown group ids, so many contacts in one unknown group
	        	// trigger a single info request.
	        	Map<String, String> map = new HashMap<String, String>();
	        	// Local groups keyed by group id; a hit decides whether a contact is handled now
	        	// or its group is fetched.
	        	Map<String, ClusterGroupInfo> group_map = cluster_Group_Dao.getCluster_groupForMap2(user_id);
	        	// Collects members per group so each group is written with one DAO call instead of
	        	// one per contact.
	        	Map<String, ArrayList<ClusterContactInfo>> group_user_map = new HashMap<String, ArrayList<ClusterContactInfo>>();
	        	
	        	// With an empty list, no messages are written, and the result is committed with
	        	// null gid and gtype.
	        	for (ClusterContactInfo c : this.handler.list) {
	        		gid = c.group_id;
	        		System.out.println("_____" + c.group_id + " " + c.ecpAccount + " " + c.name);
	        		ClusterGroupInfo g = group_map.get(c.group_id);
	        		if (g != null) {
	        			Message_History bean = new Message_History();
		        		bean.user_id = user_id;
		        		bean.msg_recv_id = IDGenerater.getUUID();
		        		bean.group_type = g.group_type;
		        		bean.type = Msg_type_enum.gpsystem.getValue();
		        		bean.created_time = new Date();
		        		bean.source_id = c.group_id;
		        		bean.source_name = g.group_name;
		        		bean.direction = Msg_direction_enum.T.getValue();
		                // The destination is the joining contact, not the current user, unlike the
		                // self-invite message.
		                bean.dest_id = c.ecpAccount;
		                bean.dest_name = c.name;
		                gtype = g.group_type;
		                // The wording depends on whether the stored group type equals PERSON;
		                // NullToString keeps a null type from throwing.
		                if (Util.NullToString(g.group_type).equals(Cluster_GroupType_enum.PERSON.getValue()))
		                	bean.content = c.name + "(" + c.ecpAccount + ")加入本群";
		                else 
		                	bean.content = c.name + "(" + c.ecpAccount + ")加入本讨论组";
		                bean.status = Msg_status_enum.unreaded.getValue();
		                message_History_Dao.doAddMessage_History(bean);
		                
		                // Get-or-create. The put below stores a newly created list; for an
		                // existing list it just re-stores the same reference.
		                ArrayList<ClusterContactInfo> user_list = group_user_map.get(c.group_id);
	                	if (user_list == null) 
	                		user_list = new ArrayList<ClusterContactInfo>();
	                	
		                ClusterContactInfo clusterContactInfo = new ClusterContactInfo();
	                	clusterContactInfo.user_id = user_id;
	                	clusterContactInfo.group_id = c.group_id;
	                	clusterContactInfo.name = c.name;
	                	clusterContactInfo.ecpAccount = c.ecpAccount;
	                	// phone is filled only when the account is numeric, so accounts with
	                	// letters leave it unset.
	                	if (Util.isNumeric(c.ecpAccount))
	                		clusterContactInfo.phone = c.ecpAccount;
	                	clusterContactInfo.type = "member";
	                	user_list.add(clusterContactInfo);
	                	
	                	group_user_map.put(c.group_id, user_list);
	        		} else {
	        			map.put(c.group_id, c.group_id);
	        		}
	        	}
	        	
        		// Runs once per group that had at least one known-group contact.
        		if (group_user_map.size() > 0) {
        			Iterator<Map.Entry<String, ArrayList<ClusterContactInfo>>> iterator = group_user_map.entrySet().iterator();
                	while (iterator.hasNext()) {
                		Map.Entry<String, ArrayList<ClusterContactInfo>> entry = (Map.Entry<String, ArrayList<ClusterContactInfo>>)iterator.next();
                		cluster_Dao.doClusterForAction(user_id, entry.getKey(), entry.getValue());
                	}
                	group_user_map.clear();
        		}
        		
        		if (map.size() > 0) {
        			Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
                	while (iterator.hasNext()) {
                		Map.Entry<String, String> entry = (Map.Entry<String, String>)iterator.next();
                		Bundle b = new Bundle();
                		b.putString("account", user_id);
                		b.putString("groupId", entry.getKey());
                		// Starts one info request per unknown group id.
                		this.bService.groupInfoAction.start(b);
    				}
                	map.clear();
    			}
	        	group_map.clear();
	        	// Committed whenever an account exists, even if every contact went to the
	        	// unknown-group path.
	        	commitResult(new GmNewRosterIntoResult(gid, gtype), Task.CommitAction.WAKE_UP);
	        }
    	}
    }
    
    @Override
	public void dispose() { 
    	// The handler comes from the command and is released here, before the base class disposes
    	// the task.
    	this.handler.dispose();
        super.dispose();
    }

    public static final int SerialNum = -65589;
    @Override
    public int getSerialNum() {
        return SerialNum;
    }
    
    public class GmNewRosterIntoResult extends AbstractLogicData {
    	public String gid, gtype;
        public GmNewRosterIntoResult(String gid, String gType) {
            this.gid = gid;
            this.gtype = gType;
        }

        public static final int SerialNum = 65589;
        @Override
        public int getSerialNum() {
            return SerialNum;
        }
    }
}
