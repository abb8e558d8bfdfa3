/*
 * Updates the user's profile on the server and mirrors it into the local user table. start stores
 * the whole request Bundle in SharedStatic.action_map under key -1048567 and sends ECP_ModifyUser
 * built from nickName, remark, mobileTel, secondMobileTel, email, sex, account and ecpnumber. On
 * the reply with serial number 36, ioHandle picks the Bundle back up, writes the profile through
 * User_Dao.updateUserForSet when cmd.ok is true, adds ok and the server's code, and sends the
 * Bundle to the client under the same key.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.User;
import logic.extenal.android.dao.User_Dao;
import logic.io.net.protocol.cmd.ECP_ModifyUser;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

public class ModifyUserAction extends AbstractAction<KernelService> {
	/**
	 * Built after super(KService) returns, so the DAO sees bService as set by the super
	 * constructor.
	 */
	final User_Dao user_Dao = new User_Dao(bService);

	public ModifyUserAction(KernelService KService) {
		super(KService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled = true;
		switch (message.getSerialNum()) {
		case 36:
			ECP_ModifyUser cmd = (ECP_ModifyUser) message;
			Bundle b = SharedStatic.action_map
					.get(-1048567);
			if (cmd.ok) {
				String user_id = b.getString("account");
				// Only six profile fields are set on the fresh User, with mobileTel going to
				// mobile and secondMobileTel to second_mobile; the other fields keep their
				// defaults.
				User user = new User();
				user.nickname = b.getString("nickName");
				user.remark = b.getString("remark");
				user.mobile = b.getString("mobileTel");
				user.second_mobile = b.getString("secondMobileTel");
				user.email = b.getString("email");
				user.sex = b.getString("sex");
				boolean f = user_Dao.updateUserForSet(user_id, user);
				ECPLog.lhh_d("本地数据库修改user  " + user.nickname + " "
						+ user.sex + " " + user.email + "成功否=" + f);
			}
			// ok and code go back on failure too, and the database stays unchanged in that case.
			b.putBoolean("ok", cmd.ok);
			b.putString("code", cmd.code);
			bService.updateClient(-1048567, b);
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
				Bundle bundle = (Bundle) e;
				String nickName = bundle.getString("nickName");
				String remark = bundle.getString("remark");
				String mobileTel = bundle.getString("mobileTel");
				String secondMobileTel = bundle.getString("secondMobileTel");
				String email = bundle.getString("email");
				String sex = bundle.getString("sex");
				String account = bundle.getString("account");
				String ecpNumber = bundle.getString("ecpnumber");
				// The Bundle is stored before sending so ioHandle can find it; a new start before
				// the reply replaces it, and the reply is then matched against the newer values.
				SharedStatic.action_map.put(-1048567, bundle);
					bService.ioService.requestService(bService.socketIoSession,
							bService.socketFilter, new ECP_ModifyUser(nickName,
									remark, mobileTel, secondMobileTel, email,
									sex, account, ecpNumber), getBindSerial());
			}
		}
	}
}
