/*
 * Saves a downloaded roster list for one account and then records a roster etag for that account.
 * The constructor takes the parsed handler list and the etag from the protocol result. run writes
 * the list through the roster DAO and stores the etag only when that write succeeded. It then
 * commits a result that carries the original bundle, and dispose clears the handler's list.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.dao.Roster_Dao;
import logic.extenal.android.dao.User_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.io.net.protocol.cmd.ECP_DlRosterInfo;
import logic.io.net.protocol.cmd.handler.DlRosterInfoHandler;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class DlRosterInfoTask extends Task{
	/**
	 * Negative of the result's SerialNum (65573), which pairs the task with its result type.
	 */
	public static final int SerialNum=-65573;
	private Roster_Dao rosterDao;
	private User_Dao userDao;
	private Bundle b;
	private String etag;
	private DlRosterInfoHandler handler;
	@Override
	public int getSerialNum() {
		return SerialNum;
	}
	public DlRosterInfoTask(KernelService baseService,ECP_DlRosterInfo result,Bundle bundle) {
		super(0);
		this.rosterDao=new Roster_Dao(baseService);
		this.userDao=new User_Dao(baseService);
		this.b=bundle;
		this.etag=result.etag;
		this.handler=result.dlRosterInfoHandler;
	}
	@Override
	public void dispose() {
		handler.list.clear();
		super.dispose();
	}
	@Override
	public void run() throws Exception {
		String user_id = b.getString("account");
		boolean result = true;
		// An empty list skips the DAO write, so result stays true and the etag is still stored.
		if(handler.list.size()>0){
			result=rosterDao.updateRosters(user_id, handler.list);
		}
		ECPLog.d("EEEE", "result="+result);
		if(result){
			// Without a server etag, a 17-digit timestamp in yyyyMMddHHmmssSSS form is stored
			// instead, so the account always ends up with a non-empty etag.
			if(Util.isEmpty(etag)){
				etag=Util.getFormatTime("yyyyMMddHHmmssSSS");
				ECPLog.d("EEEE", "etag="+etag);
			}
			ECPLog.d("EEEE", "etag="+etag+" "+user_id);
			userDao.setDlRosterInfo_etag(user_id, etag);
		}
		// Committed whether or not the save worked; the receiver gets only the bundle, not the
		// outcome.
		commitResult(new DlRosterInfoResult(b), CommitAction.WAKE_UP);
	}
	public class DlRosterInfoResult extends AbstractLogicData{
		public static final int SerialNum=65573;
		public Bundle b;
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
		public DlRosterInfoResult(Bundle b){
			this.b=b;
		}
	}
}
