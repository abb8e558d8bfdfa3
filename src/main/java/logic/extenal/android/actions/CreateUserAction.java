/*
 * Registers a new user on the server and logs in when registration succeeds. start() keeps the
 * registration Bundle in action_map under 14 and sends ECP_CreateUser with the phone, key,
 * username, password and real name. ioHandle() reads that Bundle back on serial 11 and adds ok and
 * code to it. On success it starts loginAction with the phone as the account and the same
 * password. It then returns the Bundle to clients as update 14.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_CreateUser;
import logic.shared.local.data.SharedStatic;

public class CreateUserAction extends AbstractAction<KernelService> {

	public CreateUserAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandle = true;
		int serial= message.getSerialNum();
		switch (serial) {
 		case 11:

 			ECP_CreateUser cmd = (ECP_CreateUser) message;
			// The Bundle from start() is reused as the reply, so clients receive their own fields
			// plus ok and code.
			Bundle b = (Bundle) SharedStatic.action_map.get(14);
			b.putBoolean("ok",cmd.ok);
			b.putString("code",cmd.code);

 			if (cmd.ok) {// 创建用户成功
 				Bundle login_b=new Bundle();
 				// The phone number entered for registration doubles as the login account.
 				login_b.putString("account", b.getString("phone"));
 				login_b.putString("password", b.getString("password"));
 				bService.loginAction.start(login_b);
 			}
			bService.updateClient(14, b);
			break;

		default:
			isHandle = false;
			break;
		}
		return isHandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {

		int serial =taskResult.getSerialNum();


		return false;
	}
	@Override
	public <E> void start(E param) {
		if (SharedStatic.isApConnected) {
			if (param != null && param instanceof Bundle) {
				Bundle bundle = (Bundle) param;
				// Values are read with Bundle.get and cast, so a non-String under any of these
				// keys throws ClassCastException.
				String phonenum = (String) bundle.get("phone");
				String key = (String) bundle.get("key");
				String username = (String) bundle.get("username");
				String realName = (String) bundle.get("realName");
				String passwd = (String) bundle.get("password");

				SharedStatic.action_map.put(14,
						bundle);
				bService.ioService.requestService(
						bService.socketIoSession, bService.socketFilter,
						new ECP_CreateUser(phonenum, key, username, passwd,
								realName, bService), getBindSerial());
			}
		}
	}
	@Override
	public void create() {}
}
