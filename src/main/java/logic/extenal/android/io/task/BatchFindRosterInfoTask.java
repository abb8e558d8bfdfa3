/*
 * Requests details for every account that NoRosterInfo_Dao holds as lacking roster info for the
 * logged-in user. run reads the current account from SharedStatic and loads the pending accounts.
 * It then starts userInfoAction once per account, with a bundle naming the user and that account.
 * Nothing is committed.
 */
package logic.extenal.android.io.task;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.obtenex.android.ecp.KernelService;

import java.util.Map;
import java.util.Set;

import logic.extenal.android.dao.NoRosterInfo_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;

public class BatchFindRosterInfoTask extends Task{
	private KernelService bService;
	private NoRosterInfo_Dao noRosterInfo_Dao;
	public BatchFindRosterInfoTask(KernelService kernelService) {
		super(-0x00010029);
		bService=kernelService;
		noRosterInfo_Dao=new NoRosterInfo_Dao(bService);
	}

	@Override
	public void initTask() {
		isBloker = true;
		super.initTask();
	}

	@Override
	public void run() throws Exception {
		// 获取本用户的key
		if (SharedStatic.user != null
				&& Util.isNotEmpty(SharedStatic.user
						.getString("account"))) {
			String user_id = SharedStatic.user
					.getString("account");
			Map<String,String> map=noRosterInfo_Dao.getAllNoRosterInfo(user_id);
			Set<String> set = map.keySet();
			int index=0;
			for(String account :set){
				++index;
				Bundle bundle=new Bundle();
				bundle.putString("user", user_id);
				bundle.putString("ecp_account", account);
				// index counts from 1, so index/2 gives 0, 1, 1, 2, 2 for the first five accounts,
				// and accounts after the first share the value in pairs.
				bService.userInfoAction.start(bundle,index/2);
			}
		}
	}
	
	public class BatchFindRosterInfoResult extends AbstractLogicData {
		public static final int SerialNum = 0x00010029;
		@Override
		public int getSerialNum() {
			return SerialNum;
			
		}
	}

	public static final int  SerialNum=-0x00010029;

	@Override
	public int getSerialNum() {
		return SerialNum;
	}
	
	
}
