/*
 * Sends an ECP_GetAdvertise for the "account" extra and keeps the request Bundle in
 * SharedStatic.action_map under 101. ioHandle claims reply serial 75. It neither calls finish()
 * nor sends anything to the client.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_GetAdvertise;
import logic.shared.local.data.SharedStatic;

/**
 * 获取推送活动信息
 *  
 */
public class GetAdvertiseAction extends AbstractAction<KernelService> {
	
	public GetAdvertiseAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public void create() {
		
	}

	@Override
	public boolean exceptionCaught(final ITaskResult taskResult, final TaskService service) {
		return false;
	}

	@Override
	public <E> void start(final E e) {
		// Both a Bundle argument and a live connection are required. Otherwise the call does
		// nothing and stores nothing in action_map.
		if(e instanceof Bundle && SharedStatic.isApConnected){
			Bundle bundle = (Bundle)e;
			String account = bundle.getString("account");
			// Stored before the request goes out, so the entry is in place when the reply is
			// processed.
			SharedStatic.action_map.put(101, bundle);
			ECP_GetAdvertise getEcpGetAdvertise = new ECP_GetAdvertise(account);
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, getEcpGetAdvertise, getBindSerial());
		}
	}

	@Override
	public boolean ioHandle(final ITaskResult message, TaskService service) {
		boolean b = true;
		switch (message.getSerialNum()) {
		// Any serial-75 reply returns true, whether or not cmd.ok is set.
		case 75:
			ECP_GetAdvertise cmd = (ECP_GetAdvertise)message;
			if(cmd.ok){
				Bundle bundle_ = SharedStatic.action_map.get(101);
			}
			break;
		default:
			b = false;
			break;
		}
		return b;
	}


}
