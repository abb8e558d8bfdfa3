/*
 * Scores how much contact activity a call-log or SMS entry represents. Each score is a volume term
 * plus a recency bonus from getRatio, both multiplied by a per-type weight, and types outside the
 * handled cases score 0.
 */
package logic.shared.local.data;

import android.provider.CallLog;
import android.provider.Telephony.Sms;

import com.norsavik.external.android.contacts.calllog.CallLogProfile;

import logic.extenal.android.io.task.SetSMSWeightTask;

public class WeightManage {
	public static final int MAX_OFTEN_FRIEND_COUNT = 20;
	public static final long TIME_24HOUR = 24 * 3600 * 1000;
	public static final long TIME_ONE_WEEK = 7 * 24 * 3600 * 1000;
	/**
	 * The 30L forces long arithmetic: 30*24*3600*1000 is 2,592,000,000, past the int maximum,
	 * while the week value 604,800,000 still fits in int.
	 */
	public static final long TIME_ONE_MONTH = 30L * 24 * 3600 * 1000;

	public static final int WEIGHT_CALLIN_VALUE = 3;
	public static final int WEIGHT_CALLOUT_VALUE = 7;
	public static final int WEIGHT_CALLMISS_VALUE = 5;
	public static final int WEIGHT_SENDEDSMS_VALUE = 7;
	public static final int WEIGHT_RECEDSMS_VALUE = 3;

	/**
	 * The result is (duration + ratio) * weight; for example, an outgoing call of duration 120
	 * placed two hours before curTime gives (120 + 3600) * 7 = 26040.
	 */
	public static long getCallsWeight(CallLogProfile.CallEntry entry, int callType, long curTime) {
		long weight = 0;
		switch (callType) {
		case CallLog.Calls.INCOMING_TYPE:
			weight += entry.getDuration() * WEIGHT_CALLIN_VALUE;
			weight += getRatio(entry.getDate(), curTime) * WEIGHT_CALLIN_VALUE;
			break;
		case CallLog.Calls.OUTGOING_TYPE:
			weight += entry.getDuration() * WEIGHT_CALLOUT_VALUE;
			weight += getRatio(entry.getDate(), curTime) * WEIGHT_CALLOUT_VALUE;
			break;
		case CallLog.Calls.MISSED_TYPE:
			weight += entry.getDuration() * WEIGHT_CALLMISS_VALUE;
			weight += getRatio(entry.getDate(), curTime) * WEIGHT_CALLMISS_VALUE;
			break;
		default:
			break;
		}

		return weight;
	}

	/**
	 * Each message counts as 10 before weighting: 5 sent messages three days old give 5*10*7 +
	 * 1800*7 = 12950.
	 */
	public static long getSMSWeight(SetSMSWeightTask.SmsEntry smsEntry, long curTime) {
		long weight = 0;
		switch (smsEntry.getType()) {
		case Sms.MESSAGE_TYPE_INBOX:
			weight += smsEntry.getCount() * 10 * WEIGHT_RECEDSMS_VALUE;
			weight += getRatio(smsEntry.getDate(), curTime) * WEIGHT_RECEDSMS_VALUE;
			break;
		case Sms.MESSAGE_TYPE_SENT:
			weight += smsEntry.getCount() * 10 * WEIGHT_SENDEDSMS_VALUE;
			weight += getRatio(smsEntry.getDate(), curTime) * WEIGHT_SENDEDSMS_VALUE;
			break;
		default:
			break;
		}
		return weight;
	}

	/**
	 * Recency bonus: 3600 under a day, 1800 under a week, 600 under 30 days, else 0; a time after
	 * curTime gives a negative gap and so 3600.
	 */
	private static int getRatio(long time, long curTime) {
		int ratio = 0;
		long timeSpace = curTime - time;
		if (timeSpace < TIME_24HOUR) {
			ratio = 3600;
		} else if (timeSpace < TIME_ONE_WEEK) {
			ratio = 1800;
		} else if (timeSpace < TIME_ONE_MONTH) {
			ratio = 600;
		}

		return ratio;
	}
}
