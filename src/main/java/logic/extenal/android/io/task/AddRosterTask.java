/*
 * Saves one batch of roster data from the command's RosterHandler in the local database. run
 * applies the group list and merges the contact list into contacts; if the group step fails, the
 * merge is skipped. It also records entries that came without info. A batch in which all three
 * lists are empty marks the user's roster as synced and sets finish. The task holds the handler
 * itself, so its lists are read in run and emptied by dispose.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;

import logic.extenal.android.bean.Group;
import logic.extenal.android.bean.User;
import logic.extenal.android.bean.enums.User_fg_enum;
import logic.extenal.android.dao.Group_Dao;
import logic.extenal.android.dao.NoRosterInfo_Dao;
import logic.extenal.android.dao.Roster_Dao;
import logic.extenal.android.dao.User_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.io.net.protocol.cmd.ECP_DlRoster;
import logic.io.net.protocol.cmd.handler.RosterHandler;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

public class AddRosterTask extends Task{
	public static final int SerialNum = -65537; 
	private Bundle b ;

	private User_Dao userDao;  
	private Roster_Dao roster_Dao; 
	private Group_Dao group_Dao;  
	private NoRosterInfo_Dao noRosterInfo_Dao;  
	private RosterHandler rosterHandler;
	
	public AddRosterTask(KernelService baseService,Bundle b ,ECP_DlRoster cmd) {
		super(17);
		this.b = b;
		this.userDao = new User_Dao(baseService);
		this.roster_Dao = new Roster_Dao(baseService);
		this.group_Dao = new Group_Dao(baseService);
		this.noRosterInfo_Dao = new NoRosterInfo_Dao(baseService);
		this.rosterHandler = cmd.rosterHandler;
	}

   public void initTask() {
	  isBloker = true;   
      super.initTask(); 
   }
     
   /**
    * The handler is the command's own object, so this empties the command's lists as well.
    */
   public void dispose() {
	   this.rosterHandler.roster_GroupList.clear();
	   this.rosterHandler.rosterList.clear();
	   this.rosterHandler.rosterNoInfoList.clear();
	   super.dispose();
   }
   
	@Override
	public void run() throws Exception {  
		String user_id = b.getString("account");  
		boolean resutlt = true;
     
		ECPLog.d("ROSTER", "user_id="+user_id+" roster_GroupList = "+rosterHandler.roster_GroupList.size()+" rosterList = "+rosterHandler.rosterList.size()+ " rosterNoInfoList="+rosterHandler.rosterNoInfoList.size());
		{
			
			ArrayList<Group> groups = new ArrayList<Group>();
			group_Dao.doRosterGroupForAction(user_id,groups ); 
	   	    // The group list is applied on the first run, tracked by a shared static flag, or
	   	    // whenever this batch carries groups. Clearing the flag means later batches without
	   	    // groups leave stored groups alone.
	   	    if (SharedStatic.isFirstDoRosterGroup || rosterHandler.roster_GroupList.size()>0 ) {
	   	    	SharedStatic.isFirstDoRosterGroup = false; 
	   	    	resutlt = group_Dao.doRosterGroupForAction(user_id, rosterHandler.roster_GroupList);
	   	    }
	   	    
		} 
	  
		
		// resutlt chains the steps: a failed group write skips the contact merge, and a failed
		// merge stops the user from being marked synced.
		if(resutlt){
			resutlt = roster_Dao.mergeRosterToContacts(user_id,  rosterHandler.rosterList, null);
		} 
		 if(rosterHandler.rosterNoInfoList.size() > 0) {
			 noRosterInfo_Dao.addNoRosterInfoForAction(user_id, rosterHandler.rosterNoInfoList);
		 }
		 // All lists empty means the sync is complete. syn_roster is set to Y only when the
		 // earlier steps succeeded, but finish is set either way.
		 if (rosterHandler.roster_GroupList.size() == 0 && rosterHandler.rosterList.size() == 0 && rosterHandler.rosterNoInfoList.size() == 0) {
			if(resutlt){
			 	User user  = new User(); 
				 user.syn_roster = User_fg_enum.Y.getValue(); 
				 userDao.updateUser_syn(user_id, user);	  
			} 
			b.putBoolean("finish", true);
		}
	  
		// ok is true whatever resutlt ends as.
		b.putBoolean("ok", true);
		commitResult(new AddRosterResult(b), CommitAction.WAKE_UP);
	 
	}
  
    public class AddRosterResult extends AbstractLogicData {
    	public static final int SerialNum = 65537; 

    	public AddRosterResult(Bundle bundle) {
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
