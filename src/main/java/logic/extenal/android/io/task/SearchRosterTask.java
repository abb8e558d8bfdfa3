/*
 * Turns a server roster search reply into parallel arrays inside a caller-supplied Bundle and
 * commits that bundle as a SearchRosterResult. run copies each hit's account, name, display name
 * and business phone by position, and checks each account against the roster of the account
 * already stored in the bundle.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.RosterContactInfo;
import logic.extenal.android.dao.Roster_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.io.net.protocol.cmd.ECP_SearchRoster;
import logic.util.Util;

/**
 *服务器端返回的用户信息处理
 */
public class SearchRosterTask extends Task {
	public static final int SerialNum = -65569;
	private Roster_Dao roster_Dao;
	private ECP_SearchRoster cmd;
	private Bundle b;
 
	public SearchRosterTask(KernelService baseService,final ECP_SearchRoster cmd,final Bundle b) {
		super(0);
		this.roster_Dao = new Roster_Dao (baseService);
		this.cmd = cmd;
		this.b = b;
		
	}

	public void initTask() {
		this.isBloker = true;
		super.initTask();
	}
 
	@Override
	public int getSerialNum() {
		return SerialNum;
	}
	
	@Override
	public void run() throws Exception {
		   
			String account = this.b.getString("account");
			// All five arrays share the list's order and size, so index i in each describes the
			// same search hit.
			String[] uri = new String[cmd.mRosterContactInfoList.size()];
			String[] name = new String[cmd.mRosterContactInfoList.size()];
			String[] displayName = new String[cmd.mRosterContactInfoList.size()];	
			String[] businessTel = new String[cmd.mRosterContactInfoList.size()];
			boolean[] isRoster = new boolean[cmd.mRosterContactInfoList.size()];
			
			int index = 0;
			for (RosterContactInfo r : this.cmd.mRosterContactInfoList) {
				
				String dest = r.ecpAccount;
				uri[index] = r.ecpAccount;
				name[index] = r.name;
				
				displayName[index] = r.displayName;
				businessTel[index] = r.businessTel;
	            
				//判断是否已经是该用户的好友
				if(Util.isNotEmpty(dest)){
					// Only a non-empty account is looked up; an empty one is recorded as not in
					// the roster.
					isRoster[index] = roster_Dao.isMyRoster(account, dest);
				}else {
					isRoster[index] = false;
				}
				index++;
			}
			
			
			this.b.putInt("search_roster_size", cmd.mRosterContactInfoList != null ? this.cmd.mRosterContactInfoList.size() : 0);
			this.b.putStringArray("account_array", uri);
			this.b.putStringArray("name_array", name);
			this.b.putStringArray("dispname_array", displayName);
			this.b.putStringArray("businessTel_array", businessTel);
			// Readers must use these exact keys; the bundle passed in is filled in place and
			// becomes the result's bundle.
			this.b.putBooleanArray("isRoter_array", isRoster);
			
			// The command is disposed only after every field has been copied out.
			this.cmd.dispose();
			this.commitResult(new SearchRosterResult(this.b),CommitAction.WAKE_UP);
		 
	}

	

	public class SearchRosterResult extends AbstractLogicData {

		public static final int SerialNum = 65569;
		public Bundle bundle;

		public SearchRosterResult(Bundle b) {
			this.bundle = b;
		}

		@Override
		public int getSerialNum() {
            return SerialNum;
		}

	}

}
