/*
 * Sends a phone binding request and records the result locally. start builds an ECP_Bind from the
 * bundle's account and bindPhone and stores the bundle in SharedStatic.action_map under 123. The
 * reply under serial 105 adds ok and code to that same bundle. On success it updates the user's
 * bound phone through User_Dao, and then it sends the bundle to the client under 205.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.dao.User_Dao;
import logic.io.net.protocol.cmd.ECP_Bind;
import logic.shared.local.data.SharedStatic;

/**
 * 发送手机绑定信息
 * 
 * 
 */
public final class BindAction extends AbstractAction<KernelService> {

	public BindAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {

		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 105:
			ECP_Bind ecp_Bind = (ECP_Bind) message;
			// Relies on start having stored a bundle under 123 before the reply arrives; it is
			// used here without a null check.
			Bundle b = SharedStatic.action_map.get(123);
			b.putBoolean("ok", ecp_Bind.ok);
			b.putString("code", ecp_Bind.code);
			if (ecp_Bind.ok) {
				// The local record changes only after the server confirms the binding, and it uses
				// the account and phone from the original request.
				User_Dao userDao = new User_Dao(bService);
				userDao.updateUser_BindPhone(b.getString("account"),
						b.getString("bindPhone"));
			}
			bService.updateClient(205, b);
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
		if (!SharedStatic.isApConnected)
			return;
		if (e instanceof Bundle) {

			Bundle bundle = (Bundle) e;
			// 构建自己的发送修改绑定信息的参数
			String account = bundle.getString("account");		//账号
			String bindPhone = bundle.getString("bindPhone");	//需要绑定的手机号
			// Stored before sending, so the reply handler can add the result to the caller's
			// bundle.
			SharedStatic.action_map.put(123, bundle);

			ECP_Bind ecp_Bind = new ECP_Bind(account, bindPhone);
			bService.ioService.requestService(
					bService.socketIoSession,
					bService.socketFilter, ecp_Bind,
					getBindSerial());
		}
	}

}
