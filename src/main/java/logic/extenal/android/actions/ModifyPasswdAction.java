/*
 * Changes the user's password on the server and, on success, in the local user table. start
 * stashes the request Bundle in SharedStatic.action_map under key -1048566 and sends
 * ECP_ModifyPasswd with account, ecpnumber and newPasswd. On the reply with serial number 37,
 * ioHandle fetches that Bundle, stores newPasswd through User_Dao if cmd.ok, adds ok and the
 * server's code, sends the Bundle to the client under the same key and calls finish().
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.dao.User_Dao;
import logic.io.net.protocol.cmd.ECP_ModifyPasswd;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

public class ModifyPasswdAction extends AbstractAction<KernelService> {
	/**
	 * Built after super(KService) returns, so the DAO sees bService as set by the super
	 * constructor.
	 */
	final User_Dao user_Dao = new User_Dao(bService);

	public ModifyPasswdAction(KernelService KService) {
		super(KService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 37:

			ECP_ModifyPasswd cmd = (ECP_ModifyPasswd) message;
			Bundle b = SharedStatic.action_map
					.get(-1048566);
			// The local password changes only after the server accepts it, so a refused change
			// leaves the stored password as it was.
			if (cmd.ok) {
				String user_id = b.getString("account");
				String password = b.getString("newPasswd");
				boolean f = user_Dao.updateUser_password(user_id, password);

				ECPLog.lhh_d("数据库修改密码成功否" + f);
			}
			// ok and code are added on failure as well, so the client also hears about refused
			// changes.
			b.putBoolean("ok", cmd.ok);
			b.putString("code", cmd.code);
			bService.updateClient(-1048566, b);
			finish();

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
		if (SharedStatic.isApConnected) {
			if (e instanceof Bundle) {
				ECPLog.lhh_d("修改密码START");
				Bundle bundle = (Bundle) e;
				String newPasswd = bundle.getString("newPasswd");
				String account = bundle.getString("account");
				String ecpNumber = bundle.getString("ecpnumber");
				SharedStatic.action_map.put(-1048566,
						bundle);
				bService.ioService.requestService(bService.socketIoSession,
						bService.socketFilter, new ECP_ModifyPasswd(account,
								ecpNumber, newPasswd), getBindSerial());
			}
		}
	}
}
