/*
 * Sends an ECP_Get_CompanyId for the "account" extra, keeping the request Bundle in
 * SharedStatic.action_map under 107, and claims reply serial 69. On an ok reply it looks up that
 * Bundle and calls getCompanyid() on the command. No client update or finish() follows.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_Get_CompanyId;
import logic.shared.local.data.SharedStatic;

/**
 * 获取公司ID
 *  
 */
public class GetCompanyId extends AbstractAction<KernelService> {
	
	public GetCompanyId(KernelService baseService) {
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
		// The connection flag is tested first, then the type. If either fails, action_map is left
		// untouched.
		if(SharedStatic.isApConnected && e instanceof Bundle){
			Bundle bundle = (Bundle)e;
			String account = bundle.getString("account");
			//保存请求参数，供服务器回复时取用
			SharedStatic.action_map.put(107, bundle);
			
			ECP_Get_CompanyId get_CompanyId = new ECP_Get_CompanyId(account);
			
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, get_CompanyId, getBindSerial());
		}
	}

	@Override
	public boolean ioHandle(final ITaskResult message, TaskService service) {
		boolean b = true;
		switch (message.getSerialNum()) {
		// The reply arrives as serial 69 while its request Bundle is filed under 107. The two
		// numbers are separate, and each must match its own side.
		case 69:
			ECP_Get_CompanyId cmd = (ECP_Get_CompanyId)message;
			//服务器返回来的消息，返回ok
			if(cmd.ok){
				Bundle bundle_ = SharedStatic.action_map.get(107);
				cmd.getCompanyid();
			}
			break;
		default:
			b = false;
			break;
		}
		return b;
	}

}
