/*
 * Runs as a blocking task that reads the Roster carried by an ECP_RosterInfo command and then
 * disposes the command; run commits no result.
 */
package logic.extenal.android.io.task;

import android.content.Context;

import com.norsavik.base.core.task.Task;

import logic.extenal.android.bean.Roster;
import logic.extenal.android.dao.Roster_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.io.net.protocol.cmd.ECP_RosterInfo;

public class UpdataRosterInfoTask extends Task{
	
	public static final int SerialNum = -65551;
	private Roster_Dao roster_Dao;
	private ECP_RosterInfo cmd;
	
	public UpdataRosterInfoTask(Context context, ECP_RosterInfo cmd) {
		super(0);
		this.cmd = cmd;
		roster_Dao = new Roster_Dao(context);	
	}

	@Override
	public void initTask() {
		// Set before super.initTask so the base initialisation already sees the blocking flag.
		isBloker = true;
		super.initTask();
	}
	
	@Override
	public void run() throws Exception {
		Roster contact = cmd.contact;
		// After dispose the command must not be read again, so any use of it belongs before this
		// line.
		cmd.dispose();
	}
	
	@Override
	public int getSerialNum() {
		return SerialNum;
	}
	
	public class UpdataRosterInfoResult extends AbstractLogicData{

		public static final int SerialNum =65551; //资源ID
		public UpdataRosterInfoResult() {
			
		}
		
		@Override
		public int getSerialNum() {
			return SerialNum;
		}	
		
	}

}
