/*
 * Builds a map from phone number to display name out of a batch of call-log profiles, then passes
 * it with the current account id to the call-log DAO. After the DAO call returns, it sends command
 * 47 with an empty Bundle to the activity and commits a result to wake the waiting UI. The same
 * activity is also used in the constructor to build the DAO.
 */
package logic.extenal.android.ui.task;

import android.os.Bundle;

import com.norsavik.base.core.task.Task;
import com.norsavik.external.android.contacts.calllog.CallLogProfile;
import com.norsavik.external.android.contacts.calllog.CallPack;
import com.obtenex.android.ecp.MainFrontActivity;

import java.util.HashMap;
import java.util.Map;

import logic.extenal.android.dao.Local_calllog_ecp_Dao;
import logic.extenal.android.dao.cache.CacheUtil;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.shared.local.data.SharedStatic;
import logic.util.Util;

/**
 * 通话记录处理<br>
 */
public class CallLog_do_Task extends Task {
	public static final int SerialNum = -131122;
	private CallPack<CallLogProfile> callpack;
	final MainFrontActivity activity;
	final Local_calllog_ecp_Dao local_calllog_ecp_Dao;

	public CallLog_do_Task(MainFrontActivity activity, CallPack<CallLogProfile> callpack) {
		super(SerialNum);
		this.activity = activity;
		this.callpack = callpack;
		this.local_calllog_ecp_Dao = new Local_calllog_ecp_Dao(activity);

	}

	@Override
	public void initTask() {
		isBloker = true;
		super.initTask();
	}

	public class CallLog_do_Result extends AbstractAsyncUIData {
		public static final int SerialNum = 131122;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	@Override
	public void run() throws Exception {
		System.out.println("RUN!");
		Map<String, String> phones = new HashMap<String, String>();
		for (CallLogProfile cp : callpack.profiles) {
			// Numbers shorter than 8 characters are skipped: "12345678" is kept and "1234567" is
			// not. The map is keyed by number, so a later profile with the same number replaces
			// the earlier entry.
			if (Util.NullToString(cp.phoneNum).length() >= 8) {
				// The name falls back in order: first the cached name, then the profile's display
				// name, then the number itself.
				String dis_name = CacheUtil.getNameFroAll(cp.phoneNum, cp.displayName);
				if (Util.isEmpty(dis_name)) {
					dis_name = cp.displayName;
					if (Util.isEmpty(dis_name)) {
						dis_name = cp.phoneNum;
					}
				}
				phones.put(cp.phoneNum, dis_name);
				System.out.println("RUN:" + cp.phoneNum + " " + dis_name);
			}
		}
		// uid stays null when SharedStatic holds no user, and the DAO then receives null.
		String uid = null;
		if (SharedStatic.user != null)
			uid = SharedStatic.user.getString("account");
		System.out.println("RUN!-----" + phones.size());
		local_calllog_ecp_Dao.doCalllog(phones, uid);
		activity.sendCMD(47, new Bundle());
		commitResult(new CallLog_do_Result(), CommitAction.WAKE_UP);
	}
}
