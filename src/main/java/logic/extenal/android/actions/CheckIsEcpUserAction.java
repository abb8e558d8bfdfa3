/*
 * Asks the server which phone numbers belong to ECP users, either for one client request or in
 * batches for contacts and call log entries. start() parks the request Bundle in
 * SharedStatic.action_map under 104 and sends an ECP_ISECP. startForBatch() instead stores a
 * number-to-contact-id map in tmp_map, or the call log Bundle under 145, then sends with a time
 * value. ioHandle() picks a path by which of these it finds. It writes results into the client
 * Bundle or through the contact and call log DAOs, and after a batch answer it starts
 * batchCheckEcpUserAction again while SharedStatic.user is set.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.extenal.android.bean.ECP_User;
import logic.extenal.android.dao.Contact_Dao;
import logic.extenal.android.dao.Local_calllog_ecp_Dao;
import logic.io.net.protocol.cmd.ECP_ISECP;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

/**
 *
 *	查询是否为ECP用户-单个-多个
 *
 */

public class CheckIsEcpUserAction extends AbstractAction<KernelService> {
	/**
	 * Writes batch results for address book numbers, keyed by contact id.
	 */
	private Contact_Dao contact_Dao;
	/**
	 * Writes batch results for call log numbers.
	 */
	private	Local_calllog_ecp_Dao local_calllog_ecp_Dao;

	public CheckIsEcpUserAction(KernelService baseService) {
		super(baseService);
		contact_Dao=new Contact_Dao(baseService);
		local_calllog_ecp_Dao=new Local_calllog_ecp_Dao(baseService);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {
		boolean isHandle = true;
		int serial = message.getSerialNum();
		ECP_ISECP cmd;
		switch (serial) {
		case 72:
			cmd = (ECP_ISECP) message;
			// A bundle under key 104 means the request came from start(); it is removed once
			// read, so later batch answers do not take this path.
			Bundle b = SharedStatic.action_map.get(104);
			SharedStatic.action_map.remove(104);
			if (cmd.ok) {
				List<ECP_User> list = cmd.handler.list;
				if (b != null) {
					ArrayList<String> account_array = new ArrayList<String>();
					ArrayList<String> number_array = new ArrayList<String>();
					for (ECP_User user : list) {
						System.out.println(user.account + " "+ user.number);
						account_array.add(user.account);
						number_array.add(user.number);
					}
					b.putStringArrayList("account_array", account_array);
					b.putStringArrayList("number_array", number_array);
					b.putBoolean("ok", true);
				} else {//通过通讯录和通话记录中电话列表判断得到的ECP用户
					// The contact map is removed from tmp_map as it is read, so one answer uses
					// each stored map. The call log Bundle under 145 is only read, not removed.
					HashMap<String, Integer> maps = null;
					ArrayList<String> phones=null;
					Object obj=SharedStatic.tmp_map.remove("ECP_ISECP");
					if (obj != null)
						maps = (HashMap<String, Integer>) obj;
					else//通话记录请求
					{
						Bundle bundle =SharedStatic.action_map.get(145);
						if(bundle!=null)
							phones=bundle.getStringArrayList("number");
					}
					if (maps != null){
						if (list!=null) {
							contact_Dao.updateCheckEcpUserResult(maps,list);
						}
						maps.clear();
					}
					if (phones!=null){
						if (list!=null) {
							local_calllog_ecp_Dao.updateCheckEcpUserResult(phones,list);
						}
						// Clearing empties the list still held in the Bundle under 145, so a later
						// answer reading that Bundle finds no numbers.
						phones.clear();
					}
				}
				// The results were already copied into the Bundle or through the DAOs, so the
				// handler's data can be released.
				cmd.handler.dispose();
				list.clear();
			} else {
				if (b != null) {
					b.putBoolean("ok", false);
					b.putString("code", cmd.code);
				}
			}

			// A client request gets its own Bundle back as update 107. A batch answer sends no
			// update and instead triggers the next batch.
			if (b != null) {
				bService.updateClient(107, b);
			}
			else
			{
				if(SharedStatic.user!=null)
					bService.batchCheckEcpUserAction.start(null);
			}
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
	public <E> void start(E param) {
		if (SharedStatic.isApConnected) {
			if (param != null && param instanceof Bundle) {
				Bundle bundle = (Bundle) param;
				String ecpNumber=bundle.getString("ecpnumber");
				String etag=bundle.getString("etag");
				String type=bundle.getString("type");
				ArrayList<String> phones=bundle.getStringArrayList("number");
				ArrayList<String> names=bundle.getStringArrayList("name");
				ECPLog.lhh_d("服务器开始查询是否为ECP用户nums="+ecpNumber+" etag="+etag+" type="+type+phones+names);
				// The Bundle is stored before sending, so ioHandle() can tell a client request
				// from a batch answer and fill this same Bundle.
				SharedStatic.action_map.put(104, bundle);
				bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, new ECP_ISECP(ecpNumber,etag,type,phones,names), getBindSerial());
			}
		}
	}

	@Override
	public void create() {}

	/**
	 * 批量联系人电话号码查询是否为ecp用户库
	 * @param param
	 * @param time 时间间隔（秒）
	 * @param <E>
	 */

	public <E> void startForBatch(E param,int time) {
		if (SharedStatic.isApConnected && param instanceof Bundle) {
			Bundle bundle = (Bundle) param;
			HashMap<String, Integer> maps =null;
			boolean flag=bundle.getBoolean("flag");
			String ecpNumber=bundle.getString("ecpnumber");
			String etag=bundle.getString("etag");
			String type=bundle.getString("type");
			ArrayList<String> phones=bundle.getStringArrayList("number");
			ArrayList<Integer> ids=bundle.getIntegerArrayList("name");
			ArrayList<String> checkNames=new ArrayList<String>();
			// When the number list is empty or missing, nothing is stored and nothing is sent.
			if (phones!=null&&phones.size()>0) {
				if (flag) {//通讯录联系人电话号码批量查询是否为ECP用户需要传一个HashMap<String,Integer>（电话号码，联系人id）作为参数
					maps=new HashMap<String,Integer>();
					// Numbers pair with ids by position. For example, phones [a,b,a] with ids
					// [1,2,3] give {a=3,b=2}, so a repeated number keeps its last id. ids needs at
					// least as many entries as phones.
					for (int i = 0,size=phones.size(); i < size; i++) {
						maps.put(phones.get(i), ids.get(i));
					}
					SharedStatic.tmp_map.put("ECP_ISECP", maps);
				} else {//通话记录
					SharedStatic.action_map.put(145, bundle);
				}
				// The names list sent here is always empty. time is converted from seconds to
				// milliseconds (5 becomes 5000L) and passed as the last argument.
				bService.ioService.requestService(bService.socketIoSession, bService.socketFilter, new ECP_ISECP(ecpNumber,etag,type,phones,checkNames), getBindSerial(),time*1000L);
			}
		}

	}
}
