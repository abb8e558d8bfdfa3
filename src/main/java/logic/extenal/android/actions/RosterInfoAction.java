/*
 * Fetches roster info from the server and stores it. start first records a placeholder Roster
 * under "INFO:" plus ecp_account in SharedStatic.tmp_map, then sends an ECP_RosterInfo. An ok
 * reply (serial 119) queues an UpdataRosterInfoTask; when that task completes (serial 65551), ok
 * is reported to the client on channel -1048537 and the action ends. A failed reply reports its
 * code on the same channel instead, without calling finish.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.Roster;
import logic.extenal.android.io.task.UpdataRosterInfoTask;
import logic.io.net.protocol.cmd.ECP_RosterInfo;
import logic.shared.local.data.SharedStatic;

/**
 * Intent: bundle e,ecp_account(ecp号)
 * e,etag(etag)
 * e,user(user_id)
 */
public class RosterInfoAction extends AbstractAction<KernelService> {
	
	public RosterInfoAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandle = true;
		switch (message.getSerialNum()) {
		case 119:
			ECP_RosterInfo cmd = (ECP_RosterInfo)message;
			//判断是否为ok
			if(cmd.ok){
				//更新数据库
				bService.ioService.requestService(new UpdataRosterInfoTask(bService,cmd), getBindSerial());
			}else{
				Bundle b = new Bundle();
				b.putBoolean("ok", cmd.ok);
				b.putString("code", cmd.code);
				bService.updateClient(-1048537, b);
			}
			break;
		case 65551:
			Bundle b = new Bundle();
			b.putBoolean("ok", true);
			bService.updateClient(-1048537, b);
			finish();
			break;
		default:
			isHandle = false;
		}

		return isHandle;
	}
	
	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		return false;
	}
	
	@Override
	public void create() {
	}

	@Override
	public <E> void start(E e) {
		if (!SharedStatic.isApConnected) {
			return;
		}
		if (!(e instanceof Bundle)) {
			return;
		}
		Bundle b = (Bundle) e;
		
		String ecpAccount = b.getString("ecp_account");
		String etag = b.getString("etag");
		String user = b.getString("user");
		
		// The placeholder is added only when absent, so a repeated request for the same account
		// keeps the first Roster and its user_id and etag. For account "123" the key is
		// "INFO:123", and a null account gives "INFO:null".
		if(null == SharedStatic.tmp_map.get("INFO:" + ecpAccount)){
			Roster contact = new Roster();
			
			contact.user_id = user;
			contact.ecp_account = ecpAccount;
			contact.group_etag = etag;
			
			SharedStatic.tmp_map.put("INFO:" + ecpAccount, contact);
		}
		
		ECP_RosterInfo cmd = new ECP_RosterInfo(ecpAccount, etag);
		bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, cmd, getBindSerial());
	}

    /**
     * Works like start(E), except the request is also given time converted to milliseconds: 5
     * becomes 5000L. The long literal makes the multiplication long, so large values do not
     * overflow int.
     */
    public <E> void start(E e, int time) {
        if (!SharedStatic.isApConnected) {
            return;
        }
        if (!(e instanceof Bundle)) {
            return;
        }

        Bundle b = (Bundle) e;

        String ecpAccount = b.getString("ecp_account");
        String etag = b.getString("etag");
        String user = b.getString("user");

        if (null == SharedStatic.tmp_map.get("INFO:" + ecpAccount)) {
            Roster contact = new Roster();

            contact.user_id = user;
            contact.ecp_account = ecpAccount;
            contact.group_etag = etag;

            SharedStatic.tmp_map.put("INFO:" + ecpAccount, contact);
        }

        ECP_RosterInfo cmd = new ECP_RosterInfo(ecpAccount, etag);
        bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, cmd,
                getBindSerial(), time * 1000L);
    }
}
