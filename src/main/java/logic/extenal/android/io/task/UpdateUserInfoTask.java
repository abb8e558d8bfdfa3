/*
 * Applies a user-info reply to the local roster. run splits cmdId into user id and account and
 * drops the pending "UserInfoAction" entry for that account from SharedStatic.tmp_map. When the
 * reply is ok and carries a Roster, it saves it through Roster_Dao.updateRosters under that user
 * id. It commits a Bundle with ok and code, plus ecp_account only when the save succeeded, and
 * then disposes the command.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;

import logic.extenal.android.bean.Roster;
import logic.extenal.android.dao.Roster_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.io.net.protocol.cmd.ECP_UserInfo;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;

public class UpdateUserInfoTask extends Task {

	public static final int SerialNum = -65590;
	private KernelService bService;
	private Roster_Dao roster_Dao;
	private ECP_UserInfo cmd;
	private ArrayList<Roster> rosters;

	public UpdateUserInfoTask(KernelService baseService,ECP_UserInfo eCP_UserInfo) {
		// The base constructor receives SerialNum here, where the other tasks pass 0 or a given
		// thread id.
		super(SerialNum);
		this.cmd = eCP_UserInfo;
		this.bService = baseService;
		this.roster_Dao = new Roster_Dao(baseService);
		// Holds at most the single roster from the reply, in the list form updateRosters takes.
		rosters = new ArrayList<Roster>();
	}

	@Override
	public void initTask() {
		isBloker = true;
		super.initTask();
	}

	@Override
	public void dispose() {
		if (rosters != null) {
			rosters.clear();
			rosters = null;
		}
		super.dispose();
	}

	@Override
	public void run() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putBoolean("ok", cmd.ok);
		// indexOf greater than 0 needs an '@' after at least one character, so "7@abc" gives user
		// id "7" and account "abc", while "@abc", a string with no '@' and a null cmdId all skip
		// this block.
		if (Util.NullToString(cmd.cmdId).indexOf("@") > 0) {
			// Splits at the "@" that ECP_UserInfo puts between user id and account for a single
			// request (the only kind handed to this task).
			int index = cmd.cmdId.indexOf("@");
			String user_id = cmd.cmdId.substring(0, index);
			String account = cmd.cmdId.substring(index+1);
			// The pending entry is removed whether or not the reply succeeded.
			SharedStatic.tmp_map.remove("UserInfoAction"+account);
			if (cmd.ok && cmd.r != null) {
				rosters.add(cmd.r);
				boolean boo = roster_Dao.updateRosters(user_id, rosters);
				if (boo) {
					// Receivers can tell a saved update by the presence of ecp_account.
					bundle.putString("ecp_account", account);
				}
			} else if (Util.NullToString(cmd.code).equals("404")) {

			}
		}
		
		bundle.putString("code", cmd.code);
		commitResult(new UpdateUserInfoResult(bundle), CommitAction.WAKE_UP);
		// Disposed only after its ok and code were copied into the committed Bundle.
		cmd.dispose();
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	public class UpdateUserInfoResult extends AbstractLogicData {

		public static final int SerialNum = 65590; // 资源ID

		public Bundle bundle;

		public UpdateUserInfoResult(Bundle bundle) {
			this.bundle = bundle;
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}
}
