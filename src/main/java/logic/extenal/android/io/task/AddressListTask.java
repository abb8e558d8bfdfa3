/*
 * Applies an address-list change reported by an ECP_Dladdresslist command to the account named in
 * the bundle. When the command's ok flag is set, accounts the handler lists as deleted are removed
 * from the roster, accounts it lists as added are stored through NoRosterInfo_Dao, and a batch
 * roster lookup is started. The caller's bundle is then committed back unchanged as an
 * AddressListResult.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;

import logic.extenal.android.bean.ECP_User;
import logic.extenal.android.dao.NoRosterInfo_Dao;
import logic.extenal.android.dao.Roster_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.io.net.protocol.cmd.ECP_Dladdresslist;
import logic.io.net.protocol.cmd.handler.DladdresslistHandler;

public class AddressListTask extends Task {
	private boolean ok;
	private DladdresslistHandler handler;
	private Roster_Dao rosterDao; 
	private Bundle bundle;
	private KernelService bService;
	private  NoRosterInfo_Dao noRosterInfo_Dao;
	
	/**
	 * Task and result serial numbers are negations of each other: this task uses -0x00010024 and
	 * AddressListResult uses 0x00010024.
	 */
	public static final  int SerialNum=-0x00010024;
	public AddressListTask(KernelService baseService,ECP_Dladdresslist eCP_Dladdresslist,Bundle bundle) {
		super(0);
		ok=eCP_Dladdresslist.ok;
		handler=eCP_Dladdresslist.handler;
		rosterDao=new Roster_Dao(baseService);
		this.bundle=bundle;
		bService=baseService;
		noRosterInfo_Dao=new NoRosterInfo_Dao(baseService);
	}

	@Override
	public void run() throws Exception {
   
		String user_id=bundle.getString("account");
		// When ok is false nothing is changed and the handler is not disposed, but the result
		// below is still committed.
		if(ok){
			ArrayList<String> delAccounts= handler.delAccounts;
			System.out.println("----d---"+delAccounts.toString());
			if(delAccounts.size()>0){
				rosterDao.deleteRosters(user_id, delAccounts);
			}
			ArrayList<ECP_User> addAccounts=handler.addAccounts;
			System.out.println("----a---"+addAccounts.toString());
			if(addAccounts.size()>0){
				noRosterInfo_Dao.addNoRosterInfoForAction(user_id, addAccounts);
				// The lookup only starts when new accounts were stored, and it is given no bundle.
				bService.batchFindRosterInfoAction.start(null);
			}
			// Disposal comes after both lists have been read, since both lists belong to the
			// handler.
			handler.dispose();
		}
		commitResult(new AddressListResult(bundle), Task.CommitAction.WAKE_UP);
	}

	public class AddressListResult extends AbstractLogicData {
		public Bundle b;
		public static final  int SerialNum=0x00010024;
		public AddressListResult(Bundle b) {
			this.b=b;
		}

		@Override
		public  int getSerialNum() {
			return SerialNum;
		}
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}
}
