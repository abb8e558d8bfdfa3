/*
 * Queries the user's permission string and reports the result to the client under key 10. start
 * stores the request Bundle in action_map under 10 and sends ECP_Permissionquery, and the serial-5
 * reply reads that Bundle back. A successful reply with a non-empty value for a non-empty account
 * saves the value in the Bundle and in the user's database record. A value longer than 10
 * characters is also parsed into SharedStatic.permissions, and if either of two CommonUtil
 * permissions is then present, a business-active query is started. The ok flag and code are sent
 * to the client after this processing.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.bean.User;
import logic.extenal.android.bean.enums.User_fg_enum;
import logic.extenal.android.dao.User_Dao;
import logic.io.net.protocol.cmd.ECP_Permissionquery;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;
import logic.util.PermissionUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/****
 * 
 * 查询权限信息
 * 
 * **/
public class PermissionqueryAction extends AbstractAction<KernelService> {

	public PermissionqueryAction(KernelService baseService) {
		super(baseService);
	}

	/**
	 * Instance initialisers run after the super constructor returns, so this DAO is built with
	 * whatever bService the base class set.
	 */
	final User_Dao userDao = new User_Dao(this.bService);

	@Override
	public boolean ioHandle(ITaskResult message, TaskService taskservices) {
		boolean isHandled = true;
		
		switch(message.getSerialNum()){
			case 5:
				ECP_Permissionquery per_query = (ECP_Permissionquery)message;
				
				Bundle b = SharedStatic.action_map.get(10); 
				
				// Exceptions from the database work, permission parsing or the business-active
				// start are logged and swallowed, so the client update below still runs.
				try {
					String account = b.getString("account");

					if (per_query.ok && !Util.isEmpty(account)) {
						if (!Util.isEmpty(per_query.value)) {
							b.putString("permission",per_query.value);

							/***设置用户的权限****/
							userDao.updateUser_permission(account,per_query.value);
						}
					}

					if (!Util.isEmpty(account)) {
						userDao.getUser(account);

						// Only values longer than 10 characters are parsed; a shorter non-empty
						// value is still stored above but leaves SharedStatic.permissions as it
						// was.
						if (Util.isNotEmpty(per_query.value) && per_query.value.length() > 10){
							//将权限信息保存到公共插槽
							SharedStatic.permissions= PermissionUtil.getPermissions(per_query.value);

							if(CommonUtil.isHaveCtcPermission()||CommonUtil.isGlobalEyePermission()){
								Bundle activeQuery=new Bundle();
								activeQuery.putString("account", account);
								activeQuery.putBoolean("updateClient", true);
								bService.businessActiveAction.start(activeQuery);
							}
						}

						if(PermissionUtil.isHavePermission(34)){
						}

						if(PermissionUtil.isHavePermission(14)){
						}
						
						if(PermissionUtil.isHavePermission(31)){
						}

						PermissionUtil.isHavePermission(35);
					}
				}catch(Exception err){
					ECPLog.Lz_e("获取权限",err);
				}
				// Runs for success and failure alike; on failure the client gets ok false and the
				// server's code.
				b.putBoolean("ok", per_query.ok);
				b.putString("code", per_query.code);
				bService.updateClient(10, b);
				break;
			default:
				isHandled = false;
				break;
		}
		return isHandled;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService taskservices) {
		return false;
	}

	@Override
	public void create() {
	}

	private static final int timeadd = 5;
	/**
	 * Grows by timeadd on each getMobileContact, getPabContact or getEbaContact call and is passed
	 * on as the time argument, so three calls in a row give 5, 10 and 15; nothing in this class
	 * resets it.
	 */
	private int time = 0;

	/**
	 * && binds tighter than ||, so the test reads as syn_mobile empty OR (non-empty AND equal to
	 * User_fg_enum.N's value): that case starts a full mobile fetch, any other value a sync fetch.
	 */
	private void getMobileContact(User user, String user_id) {
		time += timeadd;
		Bundle mobile = new Bundle();
		mobile.putString("account", user_id);
		if (Util.isEmpty(user.syn_mobile) || !Util.isEmpty(user.syn_mobile)
				&& user.syn_mobile.equals(User_fg_enum.N.getValue())) {
			new PabMobileGetAction(this.bService).start(mobile,time);
		} else {
			new PabMobileSynGetAction(this.bService).start(mobile,time);

		}
	}

	private void getPabContact(User user, String user_id) {
		time += timeadd;
		Bundle pab = new Bundle();
		pab.putString("account", user_id);
		if (Util.isEmpty(user.syn_pab) || !Util.isEmpty(user.syn_pab)
				&& user.syn_pab.equals(User_fg_enum.N.getValue())) {
			new PabGetAction(this.bService).start(pab,time);
		} else {
			new PabSynGetAction(this.bService).start(pab,time);

		}
	}

	/**
	 * Starts an EBA fetch with orgID 0 and orgVersion 1 under the same empty-or-N test, and starts
	 * nothing otherwise; time is advanced in both cases.
	 */
	private void getEbaContact(User user, String user_id,String ebaType) {
		time+=timeadd;
		Bundle eba = new Bundle();
		eba.putString("account", user_id);
		if(Util.isEmpty(user.syn_eba) || Util.isNotEmpty(user.syn_eba)
				&& user.syn_eba.equals(User_fg_enum.N.getValue())){
			eba.putString("orgID", "0");
			eba.putString("orgVersion", "1");
			eba.putString("EabType", ebaType);
			new EBAGetAction(this.bService).start(eba,time);
		}
	}

	@Override
	public <E> void start(E e) {
		if(SharedStatic.isApConnected && e instanceof Bundle ) {
			Bundle ext_bun = (Bundle)e;
			SharedStatic.action_map.put(10,ext_bun);
			this.bService.ioService.requestService(
					this.bService.socketIoSession,
					this.bService.socketFilter,
					new ECP_Permissionquery(),
					getBindSerial());
		}
	}
	
	/**
	 * Same as start(E), but also passes time converted to milliseconds to requestService; time 10
	 * becomes 10000L.
	 */
	public <E> void start(E e,int time) {
		if(SharedStatic.isApConnected && e instanceof Bundle ) {
			Bundle ext_bun = (Bundle)e;
			SharedStatic.action_map.put(10,ext_bun);
			this.bService.ioService.requestService(
					this.bService.socketIoSession,
					this.bService.socketFilter,
					new ECP_Permissionquery(),
					getBindSerial(),time*1000L);
		}
	}
}
