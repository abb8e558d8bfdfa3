/*
 * Runs the login exchange and, after a successful login, sets up the session. start takes
 * credentials from a Bundle, caches them in fields and in SharedStatic.action_map slot 5, and
 * sends an ECP_Login request when the access point is connected. ioHandle takes the reply with
 * serial 2. On a first success it marks the shared state logged in, creates or updates the local
 * User record, publishes a user Bundle and starts the heartbeat plus a series of follow-up
 * actions. Some 5xx and 403 failures close the connection without telling the client; every other
 * result reports ok and code to client 5.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import logic.extenal.android.bean.User;
import logic.extenal.android.bean.enums.ECP_Network_enum;
import logic.extenal.android.bean.enums.User_fg_enum;
import logic.extenal.android.dao.User_Dao;
import logic.io.net.protocol.cmd.ECP_Login;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;
import logic.util.PermissionUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class LoginAction extends AbstractAction<KernelService> {



	private static final int timeadd=1;
	/**
	 * Sequence number passed to follow-up actions; it is reset to 0 on each successful login and
	 * incremented before each numbered request.
	 */
	private int time=0;
	String account;
	String key;
	String passwd;
	boolean isFirstLogin;
	/**
	 * Static, so it is shared by all instances and survives across them: it counts 5xx login
	 * failures since the last success.
	 */
	private static int timeOutTime=0;
	/**
	 * Static flag set on the first 403 after a success, so only that first 403 can trigger a
	 * reconnect; a success clears it.
	 */
	private static boolean passwordError=false;
	/**
	 * Field initializers run after the super constructor returns, so bService is read only once
	 * super(baseService) has finished.
	 */
	final User_Dao userDao = new User_Dao(bService);
	public LoginAction(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandled=true;
		// Only serial 2 is handled; any other serial returns false.
		switch (message.getSerialNum()) {
			case 2:
				boolean update = true;
 				ECP_Login cmd=(ECP_Login) message;
 				// The request Bundle that start stored; it gains uuid, profile fields and isLogin
 				// here and is later sent to client 5.
 				Bundle b=SharedStatic.action_map.get(5);

				// A success while already logged in skips this setup and falls through to the code
				// checks below.
				if (cmd.ok&&!SharedStatic.isLogin) {
					SharedStatic.lastSuccessAddr = SharedStatic.tarAddr;
					SharedStatic.clearIm();
					SharedStatic.isLogin = true;
					timeOutTime=0;
					passwordError = false;
					bService.SendNetInfo(ECP_Network_enum.LoginOK);
					time = 0;
					String user_id = b.getString("account");
					b.putString("uuid", cmd.uuid);
					User user = userDao.getUser(user_id);
					String imsi = CommonUtil.getImsi(bService);
					Bundle user_b = new Bundle();

					String password = b.getString("password");
					String key = b.getString("key");
					// When no password was supplied, the key is stored as the password.
					if (Util.isEmpty(password)) {
						password = key;
					}
					// A user with no local record gets a new one; otherwise the stored profile
					// fields are copied into both bundles before the record is overwritten.
					if (user == null) {
						user = new User();
						user.user_id = user_id;
						user.passwd = password;
						user.is_passwd = User_fg_enum.Y.getValue();// 初始化状态
						user.is_inited = User_fg_enum.Y.getValue();
						user.login_time = new Date().getTime();
						user.imsi = imsi;
						user.key = key;
						userDao.addUser(user);
					} else {
						user_b.putString("ecpnumber", user.ecp_number);
						user_b.putString("realName", user.realname);
						user_b.putString("nickName", user.nickname);
						user_b.putByteArray("img_blob_bt", user.img_blob);
						
						b.putString("ecpnumber", user.ecp_number);
						b.putString("realName", user.realname);
						b.putString("nickName", user.nickname);
						b.putByteArray("img_blob_bt", user.img_blob);
						
						user.user_id = user_id;
						user.passwd = password;
						user.is_passwd = User_fg_enum.Y.getValue();// 初始化状态
						user.is_inited = User_fg_enum.Y.getValue();
						user.login_time = new Date().getTime();// 登录时间
						user.imsi = imsi;
						// An empty key in the request keeps the key already stored for this user.
						if (Util.isEmpty(key)) {
							key = user.key;
						}
						user.key = key;
						userDao.updateUser(user_id, user, false);// 登录后更新用户登录的时间及获取登录密码
						
						
					}
					// A permission string longer than 10 characters is parsed; otherwise default
					// permissions are added to the existing set.
					if (Util.isNotEmpty(user.permission) && user.permission.length() > 10) {
						SharedStatic.permissions=PermissionUtil.getPermissions(user.permission);
					} else {
						PermissionUtil.addGivePermission(SharedStatic.permissions);
					}
//.................................保存本地用户登录信息
					user_b.putBoolean("isLogin", true);
					user_b.putString("account", user_id);
					b.putBoolean("isLogin", true);
					user_b.putString("password", password);
					user_b.putString("key", key);
					// SharedStatic.user receives user_b, which has no uuid; b keeps the uuid for
					// the client update.
					SharedStatic.user = user_b;
					
					SharedStatic.isManualDis = false;

					bService.wapPushManagerAction.start(null);
					getLogNotify();
					// getLogNotify has just raised time to 1, so this passes 2 without advancing
					// time. SubScript then also gets 2, permission 3, my info 4, and sync 5 (or 5
					// and 6).
					bService.doDBDataAction.start(null, time + 1);
					
					bService.startHeartBeat();
					//...............................业务操作
					
					getSubScript(user_id);
					getConfig(user_id);
					getPermission(user_id);
					getMyInfo(user_id);
					
					// Indexes 0 to 2 are read: sync mode, address list etag and roster info etag.
					// An empty etag is sent as "0".
					String[] etags = userDao.getEtags(user_id);// 取出在线通讯录秘钥，与在线好友
					String usersync = etags[0];// 是否手动同步
					String addresslist_etag = "0";// 空间通讯录秘钥
					if (Util.isNotEmpty(etags[1])) {
						addresslist_etag = etags[1];
					}
					
					String dlrosterinfo_etag = "0";
					if (Util.isNotEmpty(etags[2])) {
						dlrosterinfo_etag = etags[2];
					}
					
					//手动同步
					if (usersync.equals(User_fg_enum.N.getValue())) {
						getRosterContact(user,user_id);
					} else {// 默认自动同步
						getDlAddresslist(user_id, addresslist_etag);
						getDlRosterinfo(user_id, dlrosterinfo_etag);
					}
					
					Bundle app = new Bundle();
					app.putString("account", user_id);
					
					bService.appGetAction.start(app);
					
					bService.batchCheckEcpUserAction.start(null);//批量校验海云用户

				}
				else if (Util.isNotEmpty(cmd.code)&&cmd.code.startsWith("5")){
					update=false;
					timeOutTime++;
					ECPLog.d("packin", "登录失败了~艹艹艹，尼玛的服务器啊 "+timeOutTime+" 次!");
					bService.allocsAction.MyClose();
				}
				else if (Util.isNotEmpty(cmd.code)&&cmd.code.equals("403")){
					// Only the first 403 after a success acts, and only when a 5xx came earlier
					// does it close the connection silently; in all other cases the 403 is
					// reported.
					if (!passwordError){
						passwordError=true;
//						先有5xx错误后再出现403，关闭连接重新登录
						if (timeOutTime>0){
							ECPLog.d("packin", "登录失败了~艹艹艹,先是504再是403，尼玛的服务器啊!哥再登录一次试试!");
							update=false;
							bService.allocsAction.MyClose();
						}
					}
				}else{
					// Any other result drops the cached credentials, so a later start(null) sends
					// no login.
					this.account = null;
		    		this.passwd = null;
		    		this.key = null;
		    		this.isFirstLogin = false;
				}
				if (update) {
					b.putBoolean("ok", cmd.ok);
					b.putString("code", cmd.code);
					bService.updateClient(5, b);
				}
				break;
			default:
				isHandled=false;
    }
		return isHandled;
	}
	/**
	 * Each numbered helper increments time before starting its action, so each request gets a
	 * higher number.
	 */
	private void getDlAddresslist(String user_id, String addresslist_etag) {// 下载服务器最新的通讯录
		time++;
		Bundle rosterlist = new Bundle();
		rosterlist.putString("account", user_id);
		rosterlist.putString("etag", addresslist_etag);
		bService.dladdresslistAction.start(rosterlist, time);
	}
	private void getDlRosterinfo(String user_id, String etag) {// 下载服务器最新的好友列表详细信息
		time++;
		Bundle etagBundle = new Bundle();
		etagBundle.putString("account", user_id);
		etagBundle.putString("etag", etag);
		bService.dlRosterInfoAction.start(etagBundle, time);
	}
	private void getConfig(String user_id) {// 获得最新的用户配置信息
		// Config is fetched without a sequence number, so time is left unchanged.
		Bundle config=bService.getConfigAction.getConfig(user_id);
		bService.getConfigAction.start(config);
	}
	private void getSubScript(String user_id) {//后台视属
		time++;
		Bundle s = new Bundle();
		s.putString("account", user_id);
		new SubScriptAction(bService).start(s, time);
	}
	private void getLogNotify() {// 登录通知后台
		time++;
		bService.loginNotifyAction.start(null, time);
	}
	private void getPermission(String user_id) {// 权限同步
		time++;
		Bundle q = new Bundle();
		q.putString("account", user_id);
		bService.permissionqueryAction.start(q, time);
	}
	private void getMyInfo(String user_id) {// 获取个人信息
		time++;
		Bundle my = new Bundle();
		my.putString("account", user_id);
		bService.myInfoAction.start(my, time);
		ECPLog.d("TTTT", "获取个人信息");
	}
	
	
	private void getRosterContact(User user,String user_id) {// 网络通讯录同步
		// Downloads only when syn_roster is empty or N; otherwise nothing is requested and time is
		// left unchanged.
		if (Util.isEmpty(user.syn_roster) || user.syn_roster.equals(User_fg_enum.N.getValue())) {
			time++;
			Bundle roster = new Bundle();
			roster.putString("account", user_id);
			bService.dlRosterAction.start(roster, time);
		}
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
		// A null or non-Bundle argument reuses the credentials from the last start unless clear or
		// a failed reply emptied them.
		if (e!=null&& e instanceof Bundle) {
			Bundle bundle = (Bundle)e;

			account=bundle.getString("account");
			passwd=bundle.getString("password");
			key=bundle.getString("key");
			isFirstLogin=bundle.getBoolean("isFirstLogin", false);
			SharedStatic.action_map.put(5, bundle);
		}
		ECPLog.d("ALLOC", "登录:" + SharedStatic.isApConnected + " " + account);
		// Nothing is sent while the access point is not connected.
		if (SharedStatic.isApConnected) {

			bService.resetConnectTimer();
			// A login needs an account plus either a password or a key.
			if (!Util.isEmpty(account)&&(!Util.isEmpty(passwd)||!Util.isEmpty(key))) {
				bService.ioService.requestService(
						bService.socketIoSession, bService.socketFilter,
						new ECP_Login(account, passwd, key, isFirstLogin),
						getBindSerial(),false,10,bService.socketTimeOut);
			}else {
				//账号问题后，还放了包
				if (!SharedStatic.tcp_package.isEmpty()){
					ECPLog.d("ALLOC", "登录XXX!");
					Set<Map.Entry<Integer,Bundle>> set=SharedStatic.tcp_package.entrySet();
					Iterator<Map.Entry<Integer,Bundle>> iterator=set.iterator();

					while (iterator.hasNext()){
						Map.Entry<Integer,Bundle> entry=iterator.next();
						int action_enum=entry.getKey();
						Bundle bundle=entry.getValue();
						if (SharedStatic.isLogin){
							SharedStatic.tcp_package.clear();
							continue;
						}
						bundle.putBoolean("try",true);
						if (action_enum==-1048530) {
							bService.wapAction.start(bundle);
						}else if (action_enum==204) {
							bService.getSMSAction.start(bundle);
						}
					}
				}
			}


		}
	}

	/**
	 * Resets the cached credentials so the next start(null) sends no login.
	 */
	public void clear() {
		account=null;
		passwd=null;
		key=null;
		isFirstLogin=false;
	}
	
	
}
