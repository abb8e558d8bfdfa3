/*
 * Requests server-side settings for an account and copies part of the reply into the local
 * system-settings table. start parks the request bundle in SharedStatic.action_map under -1048553
 * and sends ECP_Get_Config. When the serial-68 reply arrives, ioHandle reads that same entry back,
 * so start must run before the reply. A successful reply updates or inserts the account's
 * SystemSetInfo row, and a failed one triggers a single resend with the default key list from
 * getConfig. In both cases the original request bundle is pushed to the client under -1048553.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import logic.extenal.android.bean.enums.SystemSetInfo;
import logic.extenal.android.dao.System_Dao;
import logic.io.net.protocol.cmd.ECP_Get_Config;
import logic.shared.local.data.SharedStatic;
import logic.util.ECPSharedPreferencesUtil;
import logic.util.logutil.ECPLog;

/**
 * 服务器设置   搜索我
 * 推荐注册
 * 获取用户配置<br>
 * 使用方法： <pre>
 * 1.设置用户名
 * 2.设置请求获取哪些参数
 * 3.post到服务器
 * </pre>
 * 请求。<br>
 */
public class GetConfigAction extends AbstractAction<KernelService> {
	/**
	 * Preferences handle for the replying account; it is reassigned on every successful reply.
	 */
	private ECPSharedPreferencesUtil instance;
	private System_Dao system_Dao;
	/** Set once a failed reply has been answered with a resend; cleared on the next reply. */
	private boolean retried;

	public GetConfigAction(KernelService client)
	{
		super(client);

		system_Dao = new System_Dao(bService);
	}

	@Override
	public <E> void start(E args)
	{

		// Nothing is stored or sent when disconnected or when args is not a Bundle; the bundle
		// should carry "account" and "configtype".
		if(SharedStatic.isApConnected && args instanceof Bundle)
		{
			Bundle bundle = (Bundle) args;
			String user_id = bundle.getString("account");
			ArrayList<String> type_list=bundle.getStringArrayList("configtype");
			SharedStatic.action_map.put(-1048553,
					bundle);

			bService.ioService.requestService(
					bService.socketIoSession,
					bService.socketFilter,
					new ECP_Get_Config(type_list),
					getBindSerial(), 1000L);
		}
	}

	/**
	 * 获取  服务器 的  配置信息
	 */
	public Bundle getConfig(String user_id)
	{
		// Only builds the request bundle, and the caller still has to pass it to start. These five
		// keys are the default set that the resend on failure also uses.
		ArrayList<String> type_list = new ArrayList<String>();
		type_list.add("push");
		type_list.add("sms_push");
		type_list.add("search_allow");
		type_list.add("nominate");
		type_list.add("token");
			Bundle bundle = new Bundle();
			bundle.putString("account",user_id);
			bundle.putStringArrayList("configtype",type_list);
		return bundle;

	}

	@Override
	public boolean ioHandle(ITaskResult serialNum, TaskService reqService)
	{
		boolean message_s=true;
		switch(serialNum.getSerialNum()){
			case 68:
				ECP_Get_Config cmd = (ECP_Get_Config) serialNum;
				// Precondition: start must already have stored this entry, otherwise getString
				// throws a NullPointerException.
				Bundle bundle = SharedStatic.action_map.get(-1048553);
				String user_id = bundle.getString("account");
				if (cmd.ok)
				{// 回执成功
					retried = false;
					instance = ECPSharedPreferencesUtil.getInstance(bService, user_id);
					HashMap<String, String> map = cmd.getMap();
					String push = map.get("push");
					String sms_push_s = map.get("sms_push");
					String search_allow_s = map.get("search_allow");
					String nominate_s = map.get("nominate");// 获取推广码
					String token = map.get("token");
					// The settings row is filled from three of the reply's keys: sms_push,
					// nominate and search_allow.
					SystemSetInfo setInfo = new SystemSetInfo();
                        setInfo.user_id = user_id;

						setInfo.smspush_allow = sms_push_s;
						setInfo.recomm_code = nominate_s;

						setInfo.search_me_code = search_allow_s;



					// An existing row for the account is updated, otherwise one is added, which
					// keeps a single row per account.
					if (system_Dao.getSystem(user_id) != null)
					{// 更新本地
						boolean flag = system_Dao.updateSystem(setInfo);
						ECPLog.lhh_d("读取服务器设置后本地数据书写入成功否？" + flag);
						ECPLog.lhh_d("setInfo" + setInfo);
					}
					else
					{
						boolean flag = system_Dao.addSystem(setInfo);
						ECPLog.lhh_d("setInfo" + setInfo);
						ECPLog.lhh_d("读取服务器设置后本地数据书第一次写入成功否？" + flag);
					}

					for (Map.Entry<String, String> entry : map.entrySet())
					{
						ECPLog.lhh_d("服务器设置：" + entry.getKey() + " 为     " + entry.getValue());
					}

				}
				else
				{
					// On a failed reply the request is sent again once with the default key list.
					if (!retried)
					{
						// The resend goes back through start, so it is skipped when disconnected.
						// Trace: the first failure sets retried and resends; a second failure
						// clears the flag without resending; a third failure would resend again.
						retried = true;
						bService.getConfigAction.start(bService.getConfigAction.getConfig(user_id));
					}
					else
					{
						retried = false;
					}
				}
				// The client is notified after both success and failure, and it receives the
				// request bundle rather than the reply values.
				bService.updateClient(-1048553, bundle);
				break;
			default:
				message_s = false;
		}

		return message_s;
	}

	@Override
	public boolean exceptionCaught(ITaskResult serialNum, TaskService reqService) {
		return false;
	}

	@Override
	public void create() {

	}

}
