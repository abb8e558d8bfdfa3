/*
 * Scores each phone number in a call pack by call direction and records one weight row per number.
 * run walks the pack's map from number to a three-slot entry array and sums a WeightManage weight
 * for each slot that is present. It keeps the newest slot date and writes that date, the call
 * score and a zero SMS score through Weight_Detail_Dao, committing a result after every row.
 * finishTask disposes the pack, so the pack must not be touched after the task ends.
 */
package logic.extenal.android.io.task;

import android.content.Context;

import com.norsavik.base.core.task.Task;
import com.norsavik.external.android.contacts.calllog.CallLogProfile;
import com.norsavik.external.android.contacts.calllog.CallPack;

import java.util.Map;

import logic.extenal.android.dao.Weight_Detail_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.shared.local.data.WeightManage;

public class SetCallsWeightTask extends Task {

	@Override
	public int getSerialNum() {
		return 0;
	}
	private Weight_Detail_Dao weight_dao;  
	public Context context;
	public static final int SerialNum = -65557;
	public long currenttime;
	private CallPack<CallLogProfile> callpack;

	public SetCallsWeightTask(Context context,CallPack<CallLogProfile> callpack) {
		super(0);
		this.context = context;
		weight_dao = new Weight_Detail_Dao(context);
		this.callpack = callpack;
	}
	
	@Override
	public void run() throws Exception {
		SetCallsWeightResult result = new SetCallsWeightResult();
		// One timestamp serves the whole run, both as the reference time for weighting and as the
		// time stored in each row, so all rows of one run share it.
		currenttime = System.currentTimeMillis();
		Map<String, CallLogProfile.CallEntry[]> calls = callpack.calls_entry;
		for (Map.Entry<String, CallLogProfile.CallEntry[]> entry : calls.entrySet()) {
			String phone = entry.getKey();
			long callpriority = 0;
			long date=0;
			CallLogProfile.CallEntry[] callentry = entry.getValue();
			if (callentry != null) {
				// Slot 0 is weighted with factor 2, slot 1 with 1 and slot 2 with 3; a null slot
				// adds nothing to the score.
				if (callentry[0] != null) // 拨出
				{
					callpriority += WeightManage.getCallsWeight(callentry[0],
							2, currenttime);
					date = callentry[0].getDate();
				}
				
				if (callentry[1] != null) // 接入
				{
					callpriority += WeightManage.getCallsWeight(callentry[1],
							1, currenttime);
					// date ends as the latest date among the present slots, e.g. slot 0 at 100 and
					// slot 2 at 300 gives 300; with no slots present it stays 0.
					if(date<callentry[1].getDate()){
						date = callentry[1].getDate();
					}
				}
				
				if (callentry[2] != null) // 未接
				{
					callpriority += WeightManage.getCallsWeight(callentry[2],
							3, currenttime);
					if(date<callentry[2].getDate()){
						date = callentry[2].getDate();
					}
				}
				
			}
			// A number whose entry array is null still gets a row, with score 0 and date 0.
			boolean isSuccessed = weight_dao.addDetailWeight(phone,date,callpriority,0,currenttime);
			// The same result object is updated and committed once per number, so each commit
			// carries the success flag of the row just written; an empty map commits nothing.
			result.isSuccessed = isSuccessed;
			commitResult(result, CommitAction.WAKE_UP);
		}	
	}
	@Override
	public void finishTask() {
		callpack.dispose();
		super.finishTask();
	}

	
	
	public class SetCallsWeightResult extends AbstractLogicData {
		public static final int SerialNum = 65557; // 资源ID
		public boolean isSuccessed;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}

}
