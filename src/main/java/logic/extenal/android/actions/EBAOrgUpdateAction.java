/*
 * Sends an ECP_EBAOrgUpdate carrying the OrganizationInfo array stored under "organizationInfos",
 * but only while the AP connection flag is set. The action ends when reply serial 114 arrives.
 * Every other serial leaves ioHandle returning false.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.OrganizationInfo;
import logic.io.net.protocol.cmd.ECP_EBAOrgUpdate;
import logic.shared.local.data.SharedStatic;

public class EBAOrgUpdateAction extends AbstractAction<KernelService> {
	
	public EBAOrgUpdateAction(KernelService baseService) {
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
		// When disconnected the update is not sent, and nothing reports that to the caller.
		if(! SharedStatic.isApConnected){
			return;
		}
		if(e instanceof Bundle){
			Bundle data = (Bundle)e;
			// The stored array must have runtime type OrganizationInfo[] or be null, or this cast
			// throws ClassCastException.
			OrganizationInfo[] organizationInfos = (OrganizationInfo[])data.getParcelableArray("organizationInfos");
			final ECP_EBAOrgUpdate orgUpdate = new ECP_EBAOrgUpdate(organizationInfos);
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, orgUpdate, getBindSerial());
		}
	}
	
	@Override
	public boolean ioHandle(final ITaskResult message, TaskService service) {
		boolean b = true;
		switch(message.getSerialNum()){
		// Serial 114 is the single reply handled, and receiving it finishes the action.
		case 114:
			final ECP_EBAOrgUpdate orgUpdate = (ECP_EBAOrgUpdate)message;
			finish();
			break;
		default:
			b = false;
			break;
		}
		return b;
	}
	

}
