/*
 * Sends either a login-only ECP_FindPasswd or one that also carries "passwd" and "smscode". On
 * reply serial 101, an accepted new password is copied into the local user store and the outcome
 * goes back to the client. The request Bundle is kept in SharedStatic.action_map under -1048484
 * and reused for the reply. The client therefore receives its own extras plus "ok" and "code",
 * with "smscode" replaced by the server's sendPhone. The same number, -1048484, is the client
 * channel.
 */
package logic.extenal.android.actions;

import android.os.Bundle;
import android.text.TextUtils;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.User;
import logic.extenal.android.dao.User_Dao;
import logic.io.net.protocol.cmd.ECP_FindPasswd;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

public class FindPasswdAction extends AbstractAction<KernelService> {
	
	/**
	 * Built once from the same KernelService and used only after an ok reply.
	 */
	private User_Dao user_Dao;

	public FindPasswdAction(KernelService baseService) {
		super(baseService);
		user_Dao = new User_Dao(baseService);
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
		if(! SharedStatic.isApConnected){
			return;
		}
		if(e instanceof Bundle){
			Bundle bundle = (Bundle)e;
			String login = bundle.getString("login");
			String passwd = bundle.getString("passwd");
			String smscode = bundle.getString("smscode");
			SharedStatic.action_map.put(-1048484, bundle);
			ECP_FindPasswd findPasswd;
			// Only a null passwd picks the login-only form. An empty string still takes the
			// three-argument path.
			if(passwd==null){
				findPasswd = new ECP_FindPasswd(login);
			}else{
				findPasswd = new ECP_FindPasswd(login, passwd, smscode);
			}
			bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, findPasswd, getBindSerial());
		}
	}
	
	@Override
	public boolean ioHandle(final ITaskResult message, TaskService service) {
		boolean b = false;
		switch(message.getSerialNum()){
		case 101:
			ECP_FindPasswd ecp_FindPasswd = (ECP_FindPasswd)message;
			ECPLog.lhh_d("服务器修改密码回来是否成功?"+ecp_FindPasswd.ok);
			// Relies on start having stored the Bundle under -1048484 before this reply.
			Bundle bundle_ = SharedStatic.action_map.get(-1048484);
			if(ecp_FindPasswd.ok){//如果服务器返回的状态是ok：则在本地找回密码
				String passwd_ = bundle_.getString("passwd");
				if(!TextUtils.isEmpty(passwd_)){//新密码不为空时，更新本地用户
					User newUser = new User();
					newUser.passwd = bundle_.getString("passwd");//获取新密码
					// The result is only logged, so a failed local update does not change the "ok"
					// sent to the client.
					boolean ch = user_Dao.updateUser(bundle_.getString("login"), newUser, false);//根据登录帐号修改本地密码
					ECPLog.lhh_d("修改密码回来,本地修改是否成功?"+ch);
				}
			}
			// The "smscode" key is reused for the server's sendPhone, overwriting the value the
			// client sent.
			bundle_.putString("smscode", ecp_FindPasswd.sendPhone);
			bundle_.putBoolean("ok", ecp_FindPasswd.ok);
			bundle_.putString("code", ecp_FindPasswd.code);
			bService.updateClient(-1048484, bundle_);
			// b starts false, so only serial 101 is reported as handled.
			b = true;
			break;
		default:
			break;
		}
		return b;
	}
	

}
