/*
 * Stores one contact that has just been added on the server. run reads the group id and name from
 * the bundle, creates that group locally if it is not yet stored, and attaches it to the command's
 * roster entry. It then merges the entry into contacts and commits the bundle with the new
 * contact's ecp_account added.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logic.extenal.android.bean.Group;
import logic.extenal.android.bean.Roster;
import logic.extenal.android.dao.Group_Dao;
import logic.extenal.android.dao.Roster_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.io.net.protocol.cmd.ECP_AddRoster;
import logic.util.Util;

public class AddaddRosterTask extends Task{
	public static final int SerialNum = -65538; 
 
	private ECP_AddRoster cmd;
	private KernelService bService;
	
	private Group_Dao group_Dao;
	private Roster_Dao roster_Dao; 
	private Bundle b;
	public AddaddRosterTask(KernelService baseService,Bundle b, ECP_AddRoster eCP_AddRoster) {
		super(0);
		this.bService = baseService;
		this.cmd = eCP_AddRoster;
		this.b =b;
		this.group_Dao = new Group_Dao(bService);
		this.roster_Dao = new Roster_Dao(bService);
	}

     
	@Override
	public void run() throws Exception {   
		
		String user_id = b.getString("account"); 
		
		List<Roster> list = new ArrayList<Roster>();
		String group = Util.NullToString(b.getString("group"));
		String gpname = Util.NullToString( b.getString("gpname"));
		 Group g;
		 // A real group is used only when both id and name are present. Otherwise the entry goes
		 // into a fixed group with id -1 and the ungrouped-friends label, which is not stored.
		 if (Util.isNotEmpty(group) && Util.isNotEmpty(gpname)) {
			 g = new Group(group,gpname );
			 g.user_id = user_id;
			 g.etag= cmd.mRoster.group_etag;
			Map<String, Group> gr = group_Dao.getGroupForMap_S_GROUP(user_id);
			// The stored groups are looked up by id, so a group that already exists is not added a
			// second time.
			if (gr.get(group) == null) {
				group_Dao.addGroup(g);
			}
		 } else {
			 g = new Group("-1","未分组好友"); 
		 } 
		 cmd.mRoster.group = g;
		 list.add(cmd.mRoster);
		b.putString("ecp_account", cmd.mRoster.ecp_account);  
		 roster_Dao.mergeRosterToContacts(user_id, list, null); 
		commitResult(new AddaddRosterResult(b), CommitAction.WAKE_UP);
		// The command is disposed only after its roster has been merged and its ecp_account copied
		// into the bundle.
		cmd.dispose();
   }
  
    public class AddaddRosterResult extends AbstractLogicData {
    	public static final int SerialNum = 65538; 

    	public AddaddRosterResult(Bundle bundle) {
         this.bundle = bundle;
      }
      

      public final int getSerialNum() {
    	  return SerialNum;
      }
      public Bundle bundle;
      
      public void dispose() {
         bundle.clear();
         bundle = null;
         super.dispose();
      }
   }
    
    @Override
	public int getSerialNum() {
		return SerialNum;
	}
}
