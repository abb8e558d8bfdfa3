/*
 * Sends an ECP_Buildrelation request built from the bundle's account, ecpnumber and nickName
 * values and its "phone" list of BuildrelationPhoneObject. start stores the bundle in
 * SharedStatic.action_map under 113. The reply under serial 64 looks up that bundle and calls
 * getRepPhones when ok is true, but it sends nothing to the client.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import java.util.List;

import logic.extenal.android.bean.BuildrelationPhoneObject;
import logic.io.net.protocol.cmd.ECP_Buildrelation;
import logic.shared.local.data.SharedStatic;

/**
 * 建立通讯关系
 * 
 */
public class BuildrelAtionAction extends AbstractAction<KernelService> {

	public BuildrelAtionAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {

		boolean isHandle = true;

		switch (message.getSerialNum()) {

		case 64:
			ECP_Buildrelation cmd = (ECP_Buildrelation) message;
			// When ok is false, the reply is accepted as handled and nothing else happens.
			if (cmd.ok) {
				Bundle bundle = SharedStatic.action_map.get(113);
				cmd.getRepPhones();
			}
			break;
		default:
			isHandle = false;
			break;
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
		if (!SharedStatic.isApConnected)
			return;
		if (e instanceof Bundle) {
			Bundle bundle = (Bundle) e;
			String account = bundle.getString("account");
			String ecpnumber = bundle.getString("ecpnumber");
			String nickName = bundle.getString("nickName");
			// Android returns null here when the bundle has no "phone" entry, and that null is
			// passed into the request unchanged.
			List<BuildrelationPhoneObject> phones = bundle
					.getParcelableArrayList("phone");
			// Stored under 113 so the reply handler can find the original request values.
			SharedStatic.action_map.put(113, bundle);
			bService.ioService
					.requestService(bService.socketIoSession,
							bService.socketFilter,
							new ECP_Buildrelation(account, ecpnumber, nickName,
									phones), getBindSerial());
		}
	}

}
