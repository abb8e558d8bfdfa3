package com.norsavik.external.android.contacts.calllog;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog.Calls;

import com.norsavik.external.android.contacts.base.ContactTask;

import java.util.HashMap;

/**
 * Reads the newest maxRows calls, groups them by number and commits a CallPack.
 */
public class CallLogReadTask extends ContactTask {
	public final static int SerialNum = -16366;

	static final String[] PROJECTION = { Calls.NUMBER, Calls.CACHED_NAME, Calls.DATE, Calls.TYPE, Calls.DURATION };

	private int maxRows;

	public CallLogReadTask(Context context, int maxRows) {
		super(context);
		this.maxRows = maxRows;
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	@Override
	public void run() throws Exception {
		CallPack<CallLogProfile> pack = new CallPack<CallLogProfile>();
		HashMap<String, CallLogProfile> numbers = new HashMap<String, CallLogProfile>();
		// Newest first, so the first row seen for a number and kind carries the newest date.
		Cursor cursor = context.getContentResolver().query(Calls.CONTENT_URI, PROJECTION, null, null, Calls.DATE + " DESC");
		// With no cursor, an empty pack is still committed.
		if (cursor != null) {
			try {
				String number;
				CallLogProfile profile;
				CallLogProfile.CallEntry entry, sum;
				CallLogProfile.CallEntry[] kinds;
				int slot;
				// A maxRows of 0 or less reads nothing. Rows left by the continue below still
				// count toward maxRows.
				for (int row = 0; row < maxRows && cursor.moveToNext(); row++) {
					number = cursor.getString(0);
					profile = numbers.get(number);
					// A null number is a valid HashMap key, so all such rows share one profile.
					if (profile == null) {
						profile = new CallLogProfile(number, cursor.getString(1));
						numbers.put(number, profile);
						pack.profiles.add(profile);
					}
					entry = new CallLogProfile.CallEntry(cursor.getLong(2), cursor.getInt(3), cursor.getLong(4));
					profile.entries.add(entry);

					switch (entry.type) {
					case Calls.OUTGOING_TYPE:
						slot = 0;
						break;
					case Calls.INCOMING_TYPE:
						slot = 1;
						break;
					case Calls.MISSED_TYPE:
						slot = 2;
						break;
					// Other call types stay in entries but get no per-kind sum.
					default:
						continue;
					}
					kinds = pack.calls_entry.get(number);
					if (kinds == null) {
						kinds = new CallLogProfile.CallEntry[3];
						pack.calls_entry.put(number, kinds);
					}
					// per kind: the newest date and the total duration
					sum = kinds[slot];
					if (sum == null) {
						// A copy, so adding durations never changes the entry kept in
						// profile.entries. Example: outgoing calls of 30 s, then an older one of
						// 60 s, give the 30 s call's date and duration 90.
						kinds[slot] = new CallLogProfile.CallEntry(entry.date, entry.type, entry.duration);
					} else {
						sum.duration += entry.duration;
					}
				}
			} finally {
				cursor.close();
			}
		}
		numbers.clear();
		commitResult(pack, CommitAction.WAKE_UP);
	}
}
