/*
 * Downloads the address list and returns it through a background task. start stores the caller's
 * Bundle under key 15 and sends ECP_Dladdresslist with its etag, either at once or with a delay.
 * For a reply with serial 13, the ok flag and code are copied into the stored bundle, which is
 * handed to an AddressListTask whether or not the reply succeeded. The task's result with serial
 * 65572 carries the bundle that reaches the client under key 15.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.io.task.AddressListTask;
import logic.io.net.protocol.cmd.ECP_Dladdresslist;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;

public class DladdresslistAction extends AbstractAction<KernelService>{

	public DladdresslistAction(KernelService service) {
		super(service);
	}

	@Override
	public boolean ioHandle(ITaskResult result, TaskService service) {
		boolean ishandle = true;
		switch(result.getSerialNum()){
		case 13:
			ECP_Dladdresslist dlAddresslist = (ECP_Dladdresslist) result;
			Bundle b = SharedStatic.action_map.get(15);
			b.putBoolean("ok", dlAddresslist.ok);
			b.putString("code", dlAddresslist.code);
			// Unlike DlRosterInfoAction, failures also go through the task, so the client is
			// updated only from the task result.
			bService.ioService.requestService(new AddressListTask(bService, dlAddresslist, b), getBindSerial());
		break;
		case 65572:
			Bundle bundle = ((AddressListTask.AddressListResult) result).b;
			bService.updateClient(15, bundle);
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
	public void create() {
	}

	@Override
	public <E> void start(E value) {
		if(SharedStatic.isApConnected){
			if(!(value instanceof Bundle)) return;
			Bundle bundle = (Bundle) value;
			String etag = bundle.getString("etag");
			// Replaces any earlier entry under key 15; if start runs twice before a reply, that
			// reply updates the newer bundle.
			SharedStatic.action_map.put(15, bundle);
			bService.ioService.requestService(bService.socketIoSession,
					bService.socketFilter,
					new ECP_Dladdresslist(Util.NullToString(etag)), getBindSerial());
		}
	}
	/**
	 * Delayed form; time is multiplied by 1000L, so 2 becomes 2000L.
	 */
	public <E> void start(E value, int time) {
		if(SharedStatic.isApConnected){
			if(!(value instanceof Bundle)) return;
			Bundle bundle = (Bundle) value;
			String etag = bundle.getString("etag");
			SharedStatic.action_map.put(15, bundle);
			bService.ioService.requestService(bService.socketIoSession,
					bService.socketFilter,
					new ECP_Dladdresslist(Util.NullToString(etag)), getBindSerial(), time * 1000L);

		}
	}
}
