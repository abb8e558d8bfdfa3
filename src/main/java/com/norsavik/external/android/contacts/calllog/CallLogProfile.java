package com.norsavik.external.android.contacts.calllog;

import android.graphics.drawable.Drawable;

import java.util.LinkedList;

/**
 * The calls of one number, newest first.
 */
public class CallLogProfile {
	public String phoneNum;
	public String displayName;
	/** set by the app */
	public boolean isEcpUser;
	public Drawable photo;
	/**
	 * Filled in cursor order. With CallLogReadTask's date-descending query, the first entry is the
	 * newest call.
	 */
	public LinkedList<CallEntry> entries = new LinkedList<CallEntry>();

	public CallLogProfile(String phoneNum, String displayName) {
		this.phoneNum = phoneNum;
		this.displayName = displayName;
	}

	/**
	 * One call: date in ms, CallLog.Calls type, duration in seconds.
	 */
	public static class CallEntry {
		/**
		 * Package-private so CallLogReadTask can add durations into a per-kind sum in place.
		 */
		long date;
		int type;
		long duration;

		public CallEntry(long date, int type, long duration) {
			this.date = date;
			this.type = type;
			this.duration = duration;
		}

		public long getDate() {
			return date;
		}

		public int getType() {
			return type;
		}

		public long getDuration() {
			return duration;
		}
	}
}
