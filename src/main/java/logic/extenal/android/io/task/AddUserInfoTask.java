/*
 * Handles a user-info reply from the server. run splits the command id into the local user and the
 * looked-up account, and removes the pending shared-map entry for that account. If the reply
 * carries a roster for an account recorded as lacking info, that roster is merged into contacts
 * and the no-info record is removed. The result bundle with ok, code and possibly ecp_account is
 * committed before the command is disposed.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;
import java.util.List;

import logic.extenal.android.bean.Roster;
import logic.extenal.android.dao.NoRosterInfo_Dao;
import logic.extenal.android.dao.Roster_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.io.net.protocol.cmd.ECP_UserInfo;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;

public class AddUserInfoTask extends Task{
	public static final int SerialNum = -65578; 
 
	private ECP_UserInfo cmd;
	private KernelService bService;  
	private Roster_Dao roster_Dao; 
	private NoRosterInfo_Dao noRosterInfo_Dao; 
	private List<Roster> rosters;
	private  ArrayList<Roster> update_rosters;
	public AddUserInfoTask(KernelService baseService, ECP_UserInfo eCP_UserInfo) {
		super(SerialNum);
		this.cmd = eCP_UserInfo;
		this.bService = baseService;
		this.roster_Dao = new Roster_Dao(baseService);
		this.noRosterInfo_Dao = new NoRosterInfo_Dao(baseService);
		this.rosters  = new ArrayList<Roster>();
		this.update_rosters = new ArrayList<Roster>();
	}

   public void initTask() {
	  isBloker = true;   
      super.initTask(); 
   } 
   /**
    * Empties and nulls both work lists; because of the null checks, a second call does nothing.
    */
   public void dispose() { 
	   if (rosters != null) {
		   rosters.clear();
		   rosters = null;
	   }
	   if (update_rosters != null) {
		   update_rosters.clear();
		   update_rosters = null;
	   }
		super.dispose(); 
	}
	@Override
	public void run() throws Exception {   
	   
		 Bundle bundle = new Bundle();
	
		bundle.putBoolean("ok", cmd.ok);
		// The id has the form user_account and is split at the first underscore, so "u1_u2_x"
		// gives user u1 and account u2_x. An id with no underscore, or one that starts with one,
		// is skipped.
		if (Util.NullToString(cmd.cmdId).indexOf("_") > 0) {
			int index = cmd.cmdId.indexOf("_");
			String user_id =  cmd.cmdId.substring(0, index);
			String account = cmd.cmdId.substring(index+1);			 
			SharedStatic.tmp_map.remove("UserInfoAction"+account);
			if (cmd.ok) {
				 if ( cmd.r != null) {
						
					// The account must appear in the no-info table with a non-null name; accounts
					// not recorded there are not merged.
					String disname = noRosterInfo_Dao.isHas(user_id,account);
					if (disname != null) {
						Roster r = cmd. r;
						 System.out.println("@@@@@@="+disname +" "+r.displayname);
						 // The stored name is used only when the server sent an empty displayname.
						 if(Util.isEmpty(r.displayname) && Util.isNotEmpty(disname))r.displayname= disname;
						 rosters.add(r);
				 
					    // The merge fills update_rosters with entries that need changing, and
					    // these are applied even when the merge returns false. ecp_account is set
					    // only after a successful merge.
					    boolean boo = roster_Dao.mergeRosterToContacts(user_id, rosters,update_rosters);
						if (boo) {
							noRosterInfo_Dao.del(user_id,account); 
							bundle.putString("ecp_account", account);
						}
						if (update_rosters.size()>0)roster_Dao.updateRosters(user_id, update_rosters);
					}
					 
				} 
				
			} else {
				 if (Util.NullToString(cmd.code).equals("404")) {
				 }
			}
		}
		bundle.putString("code", cmd.code);
		// Committed before cmd.dispose, with every value it needs already copied into the bundle.
		commitResult(new AddUserInfoResult(bundle), CommitAction.WAKE_UP);
		cmd.dispose();
		
   }
   
   
 
   
  
    public class AddUserInfoResult extends AbstractLogicData {
    	public static final int SerialNum = 65578; 

    	public AddUserInfoResult(Bundle bundle) {
         this.bundle = bundle;
      }
      

      public int getSerialNum() {
    	  return SerialNum;
      }
      public Bundle bundle;
      
     
   }
    
    @Override
	public int getSerialNum() {
		return SerialNum;
	}
}
