/*
 * Turns SMS Weight records from either merge result into one SMS score per normalised phone number
 * and records it. getSMSInfo groups records by the digits-only number from formatPhone into a
 * two-slot array, slot 0 for type 1 and slot 1 for type 2. run then sums WeightManage.getSMSWeight
 * over the present slots and writes a row with the latest slot date, a zero call score and the SMS
 * score. finishTask disposes whichever merge result the task was built from.
 */
package logic.extenal.android.io.task;

import android.content.Context;

import com.norsavik.base.core.task.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import logic.extenal.android.bean.Weight;
import logic.extenal.android.dao.Weight_Detail_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.shared.local.data.WeightManage;

public class SetSMSWeightTask extends Task {
	public static final int SerialNum = -65556;
	/**
	 * Replaced in the constructor by the merge result's own list object, so it refers to the same
	 * list as that result.
	 */
	private ArrayList<Weight> weight_list = new ArrayList<Weight>();
	private Weight_Detail_Dao weight_dao;
	private Map<String, SmsEntry[]> mSmsEntry = new HashMap<String, SmsEntry[]>();
	private long currenttime;

	
	
	/**
	 * Only the field matching the constructor used is set and the other stays null, which is why
	 * finishTask checks both.
	 */
	private MergeSmsTask.MergeSmsResult result;
	private MergeSms2Task.MergeSms2Result result2;
	public SetSMSWeightTask(Context context ,MergeSms2Task.MergeSms2Result message) {
		super(0);
		weight_dao = new Weight_Detail_Dao(context);
		result2 = message;
		weight_list = result2.list;
		// The timestamp is taken at construction, not at run, so weighting is relative to when the
		// task was built.
		currenttime = System.currentTimeMillis();
	}
	public SetSMSWeightTask(Context context ,MergeSmsTask.MergeSmsResult message) {
		super(0);
		weight_dao = new Weight_Detail_Dao(context);
		result = message;
		weight_list = result.list;
		currenttime = System.currentTimeMillis();
	}
	@Override
	public void finishTask() {
		if (result != null) {
			result.dispose();
		}
		if (result2 != null) {
			result2.dispose();
		}
		super.finishTask();
	}



	@Override
	public void run() throws Exception
	{
		System.out.println("LI MING   SMS weight run IN");
		
		mSmsEntry = getSMSInfo();
		for (Map.Entry<String, SmsEntry[]> entry : mSmsEntry.entrySet()) {
			String phone = entry.getKey();
			long smspriority = 0;
			long date = 0;
			System.out.println("LI MING Phone : "+phone );
			SmsEntry[] smsentry = entry.getValue();
			if (smsentry != null) {
				if (smsentry[0] != null) // 收件箱
				{
					smspriority += WeightManage.getSMSWeight(smsentry[0],currenttime);
					date = smsentry[0].getDate();
					System.out.println("LI MING   entry 1 ="+smspriority);
				}
				if (smsentry[1] !=null) // 发件箱
				{
					smspriority += WeightManage.getSMSWeight(smsentry[1],currenttime);
					if(date<smsentry[1].getDate()){
						date = smsentry[1].getDate();
					}
					System.out.println("LI MING entry 2 ="+smspriority);
				}
			}
			// A number whose records were all of other types still gets a row with score 0 and
			// date 0, since getSMSInfo always stores an array.
			weight_dao.addDetailWeight(phone,date,0,smspriority,currenttime);
		}	
	}
	
	@Override
	public int getSerialNum() {
		return SerialNum;
	}
	
	public Map<String, SmsEntry[]> getSMSInfo()
	{
		Map<String, SmsEntry[]> smsEntry = new HashMap<String, SmsEntry[]>();
		System.out.println("LI MING   SMS getSMSInfo IN weight_list = "+weight_list.size());
		for (Weight weight : weight_list) 
		{
			String phone = formatPhone(weight.phone);
			// Records whose formatted numbers match share one array, e.g. "+86 12-34" and "1234"
			// both map to "1234".
			SmsEntry[] smsinfo = smsEntry.get(phone);
			if (smsinfo == null) {
				smsinfo = new SmsEntry[2];
			}
			if (weight.type == 1) // 收件箱
			{
				if (smsinfo[0] == null) { // 收件箱
					// The first record in a slot fixes the date and starts count at 0; later ones
					// only add to count, so three type-1 records give the first record's time and
					// a count of 2.
					smsinfo[0] = new SmsEntry(weight.time, weight.type, 0);
				} else {
					smsinfo[0].count++;
				}
			} else if (weight.type == 2) // 发件箱
			{
				if (smsinfo[1] == null) { // 发件箱
					smsinfo[1] = new SmsEntry(weight.time, weight.type, 0);
				} else {
					smsinfo[1].count++;
				}
			}

			// The put matters for a newly created array; for an existing one it stores the same
			// array again.
			smsEntry.put(phone, smsinfo);
			
		}
		return smsEntry;
	}

	/**
	 * Per-slot summary for one number: the kept date, the record type and the count of records
	 * after the first.
	 */
	public static class SmsEntry {
		long date;
		int type;
		int count;

		public SmsEntry(long date, int type, int count) {
			this.date = date;
			this.type = type;
			this.count = count;
		}

		public long getDate() {
			return date;
		}

		public void setDate(long date) {
			this.date = date;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}
	
	public String formatPhone(String phoneSrc)
	{
		// Strips every '+', then one leading "86", then keeps only ASCII digits; a null phoneSrc
		// throws NullPointerException here.
		String tmpphoneSrc =  phoneSrc.replace("+","");
		// replaceFirst takes a regex, but "86" has no special characters and the string starts
		// with it, so exactly the prefix goes, e.g. "8612" becomes "12"; a number without '+' that
		// starts with 86 is trimmed too.
		if (tmpphoneSrc.startsWith("86")) { // 兼容86开头
			tmpphoneSrc = tmpphoneSrc.replaceFirst("86", "");
		}
		
		StringBuffer phoneDes = new StringBuffer();
		char aChar;
		for (int i = 0; i < tmpphoneSrc.toCharArray().length; i++) {
			aChar = tmpphoneSrc.toCharArray()[i];
			// Space, ideographic space and '-' are rejected here, and any other non-digit is
			// rejected by the inner test.
			if (aChar != 32 && aChar != 12288 && aChar != '-') { // 去掉空格
				if (aChar >= '0' && aChar <= '9') {
					phoneDes.append(aChar);
				}
			}
		}
		return phoneDes.toString();
	}
	public class SetSMSWeightResult extends AbstractLogicData {
		public static final int SerialNum = 65556; // 资源ID

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}

}
