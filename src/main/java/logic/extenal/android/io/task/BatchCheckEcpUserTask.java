/*
 * Sends phone numbers off in one batch to be checked as ECP users for the logged-in account. It
 * first asks Local_Dao for pending numbers and their ids, passing 50. Only when none are returned
 * does it fall back to numbers from the call log. Either way, a bundle with the account, etag and
 * type both "0", a number list and an id list goes to checkIsEcpUseAction.startForBatch with 5.
 * The flag entry is true on the contact path and false on the call-log path. run commits no
 * result.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import logic.extenal.android.dao.Local_Dao;
import logic.extenal.android.dao.Local_calllog_ecp_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;

public class BatchCheckEcpUserTask extends Task{
	private KernelService bService;
	private Bundle bundle;
	private Local_Dao local_Dao;
	private Local_calllog_ecp_Dao local_calllog_ecp_Dao;
	public BatchCheckEcpUserTask(KernelService baseService,Bundle bundle) {
		// super receives the same value as SerialNum, unlike the tasks here that pass 0.
		super(-0x00010026);
		bService=baseService;
		this.bundle = bundle;
		local_Dao=new Local_Dao(bService);
		local_calllog_ecp_Dao=new Local_calllog_ecp_Dao(bService);
	}

	@Override
	public void initTask() {
		isBloker = true;
		super.initTask();
	}

	@Override
	public void run() throws Exception {
		// 获取本用户的key
		String user_id = null;
		// With no user in SharedStatic, user_id stays null and the isNotEmpty check skips all
		// work.
		if (SharedStatic.user != null) {
			user_id = SharedStatic.user.getString("account");
		}
		if(Util.isNotEmpty(user_id)){
			HashMap<String,Integer>	checkPhones=	local_Dao.getAllCheckEcpUserPhones(50);
			if(checkPhones.size()>0){
					Bundle bundle =new Bundle();
					bundle.putBoolean("flag",true);
					bundle.putString("ecpnumber", user_id);
					bundle.putString("etag", "0");
					bundle.putString("type", "0");
					ArrayList<String> nums=new ArrayList<String>();
					ArrayList<Integer> ids = new ArrayList<Integer>();
					// Both lists are filled in one pass over the keys, so position i in nums and
					// position i in ids belong to the same phone.
					for (String phone : checkPhones.keySet()) {
						nums.add(phone);
						ids.add(checkPhones.get(phone));
					}
					bundle.putStringArrayList("number", nums);
					bundle.putIntegerArrayList("name", ids);
					bService.checkIsEcpUseAction.startForBatch(bundle,5);
					checkPhones.clear();
			}else{
				Map<String, String> checkmap=local_calllog_ecp_Dao.getCalllog_phone(0);
				if(checkmap.size()>0) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("flag",false);
					bundle.putString("ecpnumber", user_id);
					bundle.putString("etag", "0");
					bundle.putString("type", "0");
					ArrayList<String> nums = new ArrayList<String>();
					ArrayList<Integer> ids = new ArrayList<Integer>();
					for (String phone : checkmap.keySet()) {
						nums.add(phone);
					}
					bundle.putStringArrayList("number", nums);
					// On the call-log path the id list is sent empty, and only the numbers are
					// filled.
					bundle.putIntegerArrayList("name", ids);
					bService.checkIsEcpUseAction.startForBatch(bundle, 5);
				}
			}
		}
		
	}
	
	public class BatchCheckEcpUserResult extends AbstractLogicData {
		public static final int SerialNum = 0x00010026;
		@Override
		public int getSerialNum() {
			return SerialNum;
			
		}
	}

	public static final int  SerialNum=-0x00010026;

	@Override
	public int getSerialNum() {
		return SerialNum;
	}
	
	
}
