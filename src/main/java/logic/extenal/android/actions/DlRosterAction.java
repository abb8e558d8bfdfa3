/*
 * Downloads the roster and imports it in a background task. start keeps the caller's Bundle in
 * action_map under key 17 and sends ECP_DlRoster, optionally after a delay. A successful reply
 * with serial 12 hands the command to an AddRosterTask, whose result with serial 65537 is sent to
 * the client under key 17. A failed reply with code "500" sends the request again three seconds
 * later.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.dao.Weight_Detail_Dao;
import logic.extenal.android.io.task.AddRosterTask;
import logic.io.net.protocol.cmd.ECP_DlRoster;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class DlRosterAction extends AbstractAction<KernelService>{

    private Weight_Detail_Dao weight_detail_Dao;
	public DlRosterAction(KernelService service) {
		super(service);
		weight_detail_Dao = new Weight_Detail_Dao(service);
	}

	@Override
	public boolean ioHandle(ITaskResult result, TaskService service) {
		boolean ishandle = true;
		switch(result.getSerialNum()){
			case 12:
				ECP_DlRoster dlRoster = (ECP_DlRoster) result;
				// The account comes from the bundle that start stored under key 17, so start must
				// run before the reply.
				Bundle b = SharedStatic.action_map.get(17);
				if (dlRoster.ok){
					Bundle bundle = new Bundle();
					bundle.putString("account", b.getString("account"));
					// On success the client is not notified here; it gets the task result handled
					// under serial 65537.
					bService.ioService.requestService(new AddRosterTask( bService, bundle, dlRoster), getBindSerial());
				}else {
					if (Util.NullToString(dlRoster.code).equals("500")){
						Bundle roster = new Bundle();
						roster.putString("account", b.getString("account"));
						// Retry: a new bundle holding only the account goes to start(value, 3),
						// which replaces the key-17 entry and delays the request by 3 * 1000 =
						// 3000 ms. The failure is still reported below on the original bundle b.
						start(roster, 3);
					}
                    b.putBoolean("ok", dlRoster.ok);
                    b.putString("code", dlRoster.code);
                    bService.updateClient(17, b);
				}
			break;
			case 65537:
				// The task's own bundle is sent to the client, not the one stored under key 17.
				Bundle bb = ((AddRosterTask.AddRosterResult)result).bundle;
				bService.updateClient(17, bb);
				ECPLog.d("ROSTER", "-----------------通知更新好友----------------------");
				// Only a result with finish=true starts doDBDataAction, batchFindRosterInfoAction
				// and recentlyCallLogAction with null, and empties the weight-detail table through
				// deleteAllValue.
				if (bb.getBoolean("finish", false)){
					bService.doDBDataAction.start(null);
					bService.batchFindRosterInfoAction.start(null);
					ECPLog.d("ROSTER", "-----------------通知更新好友-@@@---------------------");
					ECPLog.fw_d("========= 翼友添加完后刷新常用联系人权值");
					weight_detail_Dao.deleteAllValue();
                    bService.recentlyCallLogAction.start(null);
				}
			break;
		default:
			ishandle = false;
			break;
		}
		return ishandle;
	}
	@Override
	public boolean exceptionCaught(ITaskResult result, TaskService service) {
		return false;
	}

	@Override
	public void create() {	}
	@Override
	public <E> void start(E value) {
		if(SharedStatic.isApConnected){
			if(!(value instanceof Bundle)) return;
			Bundle bundle = (Bundle) value;
			SharedStatic.action_map.put(17, bundle);
			bService.ioService.requestService(bService.socketIoSession,
					bService.socketFilter,
					new ECP_DlRoster(), getBindSerial());
		}
	}
	/**
	 * Same as start(value), but passes time * 1000L as the last argument of requestService; for
	 * example, time 3 gives 3000L.
	 */
	public <E> void start(E value, int time) {
		if(SharedStatic.isApConnected){
			if(!(value instanceof Bundle)) return;
			Bundle bundle = (Bundle) value;
			SharedStatic.action_map.put(17, bundle);
			bService.ioService.requestService(bService.socketIoSession,
					bService.socketFilter,
					new ECP_DlRoster(), getBindSerial(), time * 1000L);
		}
	}
}
