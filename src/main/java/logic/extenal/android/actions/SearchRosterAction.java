/*
 * Runs a paged roster search. start stores the request Bundle in SharedStatic.action_map under 94
 * and sends an ECP_SearchRoster. The reply (serial 41) takes that same Bundle back and adds ok. On
 * success it queues a SearchRosterTask with the Bundle; on failure it adds the error code and
 * sends the Bundle to client channel 94. The task's result (serial 65569) goes to the same
 * channel.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.io.task.SearchRosterTask;
import logic.io.net.protocol.cmd.ECP_SearchRoster;
import logic.shared.local.data.SharedStatic;

public class SearchRosterAction extends AbstractAction<KernelService> {

	public SearchRosterAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 41:
			ECP_SearchRoster cmd = (ECP_SearchRoster)message;
			// The Bundle is read, not removed, so it stays in the map until the next start
			// overwrites key 94.
			Bundle b = SharedStatic.action_map.get(94);
			b.putBoolean("ok", cmd.ok);
			if(cmd.ok){
				bService.ioService.requestService(new SearchRosterTask(bService, cmd, b), getBindSerial());
			}else{
				b.putString("code", cmd.code);
				bService.updateClient(94, b);
			}
			break;
		case 65569:
			bService.updateClient(94, ((SearchRosterTask.SearchRosterResult)message).bundle);
			break;
		default:
			isHandled = false;
			break;
		}
		return isHandled;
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
		if(!SharedStatic.isApConnected){
			return;
		}
		if(!(e instanceof Bundle)){
			return;
		}

		Bundle bundle = (Bundle)e;
		String condition = bundle.getString("condition");
		String search = bundle.getString("search");
		// page and per default to 0 when absent from the Bundle.
		int page = bundle.getInt("page");
		int per = bundle.getInt("per");
		
		SharedStatic.action_map.put(94, bundle);
		
		ECP_SearchRoster cmd = new ECP_SearchRoster(condition, search, page, per);
		bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, cmd,
				getBindSerial());
	}
}
