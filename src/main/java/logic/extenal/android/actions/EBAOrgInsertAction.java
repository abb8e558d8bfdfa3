/*
 * Sends an ECP_EBAOrgInsert carrying the OrganizationInfo array from the "organizationInfos"
 * extra, but only while SharedStatic.isApConnected is true. The action finishes on reply serial
 * 113. ioHandle returns false for other serials.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.OrganizationInfo;
import logic.io.net.protocol.cmd.ECP_EBAOrgInsert;
import logic.shared.local.data.SharedStatic;

public class EBAOrgInsertAction extends AbstractAction<KernelService> {
	
	public EBAOrgInsertAction(KernelService baseService) {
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
		// Without a connection nothing is sent and the action stays unfinished.
		if(! SharedStatic.isApConnected){
			return;
		}
		if(e instanceof Bundle){
			Bundle data = (Bundle)e;
			// The cast succeeds only if the stored array's runtime type is OrganizationInfo[] or
			// it is null. Any other array type throws ClassCastException.
			OrganizationInfo[] organizationInfos = (OrganizationInfo[])data.getParcelableArray("organizationInfos");
			final ECP_EBAOrgInsert orgInsert = new ECP_EBAOrgInsert(organizationInfos);
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, orgInsert, getBindSerial());
		}
	}
	
	@Override
	public boolean ioHandle(final ITaskResult message, TaskService service) {
		boolean b = true;
		switch(message.getSerialNum()){
		// Reply serial 113 is the only one claimed here, and it ends the action.
		case 113:
			final ECP_EBAOrgInsert orgInsert = (ECP_EBAOrgInsert)message;
			finish();
			break;
		default:
			b = false;
			break;
		}
		return b;
	}
	

}
