/*
 * Changes the activation status of the service. start sends an ECP_BusinessActive request with the
 * bundle's account, stores the bundle under 112 and reads the bundle's updateClient flag. The
 * reply under serial 63, on success, adds the business code and description and saves the mapped
 * code for the current user through User_Dao. The client is notified under 95 only when the flag
 * read in start was false.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.enums.Ctc_BusinessCode_enum;
import logic.extenal.android.dao.User_Dao;
import logic.io.net.protocol.cmd.ECP_BusinessActive;
import logic.shared.local.data.SharedStatic;

/**
 * 更改激活走号宝状态
 * 
 * 
 */
public class BusinessActiveAction extends AbstractAction<KernelService> {
	
	/**
	 * Set in start from the bundle's "updateClient" key, which defaults to false when absent. It
	 * starts as true, so a reply that arrives before any start sends nothing to the client.
	 */
	private boolean isUpDateClient = true;

	public BusinessActiveAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {

		boolean isHandle = true;

		switch (message.getSerialNum()) {
		case 63:
			ECP_BusinessActive cmd = (ECP_BusinessActive) message;
			Bundle b = SharedStatic.action_map.get(112);
			// On failure the stored bundle stays as the caller passed it, with no ok or code
			// added.
			if (cmd.ok) {
				b.putString("businesscode", cmd.getBusinessCode());
			    b.putString("businessdesc", cmd.getBusinessDesc());
				User_Dao userDao = new User_Dao(bService);
				userDao.updateUser_Business(SharedStatic.user.getString("account"), Ctc_BusinessCode_enum.getBusinessCode(cmd.getBusinessCode()).getCode());
			}
			// Example: a bundle without "updateClient" leaves the flag false, so the client is
			// notified; a bundle with updateClient=true keeps the result local.
			if (!isUpDateClient) {
				bService.updateClient(95, b);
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
			// Every call overwrites the flag, so the handler follows the most recent start.
			isUpDateClient = bundle.getBoolean("updateClient", false);
			SharedStatic.action_map.put(112, bundle);
			bService.ioService.requestService(
					bService.socketIoSession,
					bService.socketFilter,
					new ECP_BusinessActive(account), getBindSerial());
		}

	}

}
