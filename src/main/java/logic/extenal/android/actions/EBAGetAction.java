/*
 * Sends an ECP_EBAGet built from the "orgID", "orgVersion" and "EabType" extras, then unpacks
 * reply serial 109 into a Bundle for the client. A successful reply yields one of two shapes. The
 * okAll shape carries only the returned type and the requested org id. The other shape carries
 * separate version, operation-type and item lists for organisations and for contacts. A failed
 * reply carries only "code". The timed overload also passes getBindSerial() and a timeout.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_EBAGet;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;

public class EBAGetAction extends AbstractAction<KernelService> {
	
	public EBAGetAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public void create() {
		
	}

	@Override
	public boolean exceptionCaught(final ITaskResult taskResult, final TaskService service) {
		final Bundle data = new Bundle();
		data.putBoolean("ok", false);
		// A failed request is reported to the client on channel 209, as are success and the
		// disconnected case.
		bService.updateClient(209, data);
		taskResult.getSerialNum();
		return false;
	}

	@Override
	public <E> void start(final E e) {
		if(SharedStatic.isApConnected){
			if(e instanceof Bundle){
				final Bundle data = (Bundle)e;
				String userID = data.getString("orgID");
				String localOrgVersion = data.getString("orgVersion");
				String eabType = data.getString("EabType");
				ECP_EBAGet eabGet;
				// When Util.isEmpty reports orgID empty, the type-only constructor is used and
				// orgVersion is not sent.
				if(Util.isEmpty(userID)){
					eabGet = new ECP_EBAGet(eabType);
				}else{
					eabGet = new ECP_EBAGet(userID, localOrgVersion, eabType);
				}
				// Sent without getBindSerial(), unlike the timed overload below.
				bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, eabGet);
			}
		}else{
			final Bundle data = new Bundle();
			data.putBoolean("ok", false);
			bService.updateClient(209, data);
		}
	}
	
	@Override
	public boolean ioHandle(final ITaskResult message, TaskService service) {
		boolean b = true;
		switch(message.getSerialNum()){
		case 109:
			ECP_EBAGet eabGet = (ECP_EBAGet)message;
			Bundle data = new Bundle();
			// The client must read "ok" first, because the remaining keys differ between the okAll
			// branch, the itemised branch and the failure branch.
			if(eabGet.ok){
				data.putBoolean("ok", true);
				if(eabGet.okAll){
					data.putBoolean("okAll", true);
					data.putString("EabType", eabGet.eabTypeR);
					String reqOrgId = eabGet.reqOrgID;
					data.putString("reqOrgID", reqOrgId);
				}else{
					// In this branch "okAll" is never put, so the client sees it absent rather
					// than false.
					data.putString("EabType", eabGet.eabTypeR);
					//组织
					String orgOrgVersion = eabGet.orgOrgVersion;
					data.putString("orgOrgVersion", orgOrgVersion);
					data.putStringArrayList("orgOperationTypes", eabGet.orgOperationTypes);
					data.putParcelableArrayList("organizationInfoEs", eabGet.organizationInfoEs);
					//联系人
					String conOrgVersion = eabGet.conOrgVersion;					
					data.putString("conOrgVersion", conOrgVersion);
					data.putStringArrayList("conOperationTypes", eabGet.conOperationTypes);
					data.putParcelableArrayList("contactInfoEs", eabGet.contactInfoEs);
				}
			}else{
				data.putBoolean("ok", false);
				data.putString("code",  eabGet.code);
			}
			bService.updateClient(209, data);
			break;
		default:
			b = false;
			break;
		}
		return b;
	}

	/**
	 * Sends the same request as start(e), but it always uses the three-argument ECP_EBAGet, even
	 * when orgID is empty. When disconnected it sends nothing and, unlike start(e), does not
	 * notify the client on 209.
	 */
	public <E> void start(E e, int time) {
		if(SharedStatic.isApConnected){
			if(e instanceof Bundle){
				final Bundle data = (Bundle)e;
				String userID = data.getString("orgID");
				String localOrgVersion = data.getString("orgVersion");
				String eabType = data.getString("EabType");
				ECP_EBAGet eabget = new ECP_EBAGet(userID, localOrgVersion, eabType);
				// time is in seconds, so 30 becomes 30000L milliseconds. The L suffix makes the
				// product a long, so large values do not overflow int.
				bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, eabget,
						getBindSerial(), time * 1000L);
			}
		}
	}
	

}
