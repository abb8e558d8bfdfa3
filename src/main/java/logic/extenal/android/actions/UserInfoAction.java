/*
 * Sends user-info requests through the kernel service's socket session and turns the replies into
 * add or update tasks. Both start methods do nothing unless SharedStatic.isApConnected is set and
 * the argument is a Bundle. They also skip the send while SharedStatic.tmp_map holds a key for
 * that account. ioHandle routes by serial number. Serial 4 is the ECP_UserInfo reply, and its
 * cmdId selects AddUserInfoTask or UpdateUserInfoTask. Both task results, serials 65578 and 65590,
 * reach the client under code 52.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.io.task.AddUserInfoTask;
import logic.extenal.android.io.task.UpdateUserInfoTask;
import logic.io.net.protocol.cmd.ECP_UserInfo;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;

public class UserInfoAction extends AbstractAction<KernelService> {

	public UserInfoAction(final KernelService baseService) {
		super(baseService);
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E obj) {
		if (!SharedStatic.isApConnected
				|| (obj == null || !(obj instanceof Bundle))) {
			return;
		}
		Bundle bundle = (Bundle) obj;
		final String user_id = bundle.getString("user");
		final String account = bundle.getString("ecp_account");
		// The key "UserInfoAction" plus the account marks a request as sent, so a repeat call for
		// the same account sends nothing while the key is present; a null account concatenates as
		// "UserInfoActionnull", so all such calls share one key.
		if (SharedStatic.tmp_map.get("UserInfoAction" + account) == null) {
			SharedStatic.tmp_map.put("UserInfoAction" + account, account);
			bService.ioService.requestService(bService.socketIoSession,
					bService.socketFilter, new ECP_UserInfo(user_id, account,
							false), this.getBindSerial());
		}
	}

	/**
	 * Same steps as start(E), but builds ECP_UserInfo with true and passes time in seconds as
	 * milliseconds; 5 becomes 5000L, and the long literal keeps the product out of int range.
	 */
	public <E> void start(E obj, int time) {
		if (!SharedStatic.isApConnected
				|| (obj == null || !(obj instanceof Bundle))) {
			return;
		}
		Bundle bundle = (Bundle) obj;
		final String user_id = bundle.getString("user");
		final String account = bundle.getString("ecp_account");
		if (SharedStatic.tmp_map.get("UserInfoAction" + account) == null) {
			SharedStatic.tmp_map.put("UserInfoAction" + account, account);
			bService.ioService.requestService(bService.socketIoSession,
					bService.socketFilter, new ECP_UserInfo(user_id, account,
							true), this.getBindSerial(), time * 1000L);
		}
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskService) {
		// Stays true for every listed serial; only the default branch clears it, telling the
		// caller the message was not for this action.
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 65578: {
			AddUserInfoTask.AddUserInfoResult result = (AddUserInfoTask.AddUserInfoResult) message;
			// Add and update results both reach the client under the same code 52, so the client
			// cannot tell them apart by code.
			bService.updateClient(52,
					result.bundle);
		}
			break;

		case 65590: {
			UpdateUserInfoTask.UpdateUserInfoResult result = (UpdateUserInfoTask.UpdateUserInfoResult) message;
			bService.updateClient(52,
					result.bundle);
		}
			break;
		case 4: {
			ECP_UserInfo request = (ECP_UserInfo) message;
			// the form of the command id decides between adding and updating the user info
			if (Util.NullToString(request.cmdId).indexOf("_") > 0) {
				bService.ioService.requestService(new AddUserInfoTask(
						bService, request), this.getBindSerial());
			} else if (Util.NullToString(request.cmdId).indexOf("@") > 0) {
				bService.ioService.requestService(new UpdateUserInfoTask(
						bService, request), this.getBindSerial());
			}

		}
			break;

		default:
			isHandled = false;
			break;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult exception,
			TaskService taskService) {
		// Returns false for every exception, leaving it to other handlers.
		return false;
	}

}
