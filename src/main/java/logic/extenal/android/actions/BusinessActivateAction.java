/*
 * Activates the service with an SMS code. start sends an ECP_BusinessActivate request with the
 * bundle's account and sms values and stores the bundle under 111. The reply under serial 62 puts
 * ok into that bundle. On success it also adds the business code and description and saves the
 * mapped code for the current user through User_Dao. It then sends the bundle to the client under
 * 96 and calls finish.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.enums.Ctc_BusinessCode_enum;
import logic.extenal.android.dao.User_Dao;
import logic.io.net.protocol.cmd.ECP_BusinessActivate;
import logic.shared.local.data.SharedStatic;

/**
 * 发送短信验证码激活走号宝
 * 
 * 
 */
public class BusinessActivateAction extends AbstractAction<KernelService> {

	public BusinessActivateAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {

		boolean isHandle = true;

		switch (message.getSerialNum()) {
		case 62:
			ECP_BusinessActivate cmd = (ECP_BusinessActivate) message;
			// This is the bundle stored by start and returned to the caller; it is used without a
			// null check.
			Bundle b = SharedStatic.action_map.get(111);
			b.putBoolean("ok", cmd.ok);
			if (cmd.ok) {
				b.putString("code", cmd.getBusinessCode());
				b.putString("desc", cmd.getBusinessDesc());
				User_Dao userDao = new User_Dao(bService);
				// The account comes from SharedStatic.user, not from the request bundle, and the
				// server's code is converted through Ctc_BusinessCode_enum before it is stored.
				userDao.updateUser_Business(SharedStatic.user.getString("account"), Ctc_BusinessCode_enum.getBusinessCode(cmd.getBusinessCode()).getCode());
			}
			bService.updateClient(96, b);
			// The first reply ends the action whether ok is true or false.
			finish();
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
			// 构建自己的请求服务器请求走号宝激活参数
			String account = bundle.getString("account");
			String sms = bundle.getString("sms");
			// Stored before sending so the reply handler can fill in the result.
			SharedStatic.action_map.put(111, bundle);

			bService.ioService.requestService(
					bService.socketIoSession,
					bService.socketFilter,
					new ECP_BusinessActivate(account, sms), getBindSerial());
		}
	}

}
