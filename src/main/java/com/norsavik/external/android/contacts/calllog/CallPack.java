package com.norsavik.external.android.contacts.calllog;

import com.norsavik.base.core.task.AbstractResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The call log grouped by number. calls_entry holds per number one entry per kind: 0 outgoing,
 * 1 incoming, 2 missed (null when there was no such call).
 */
public class CallPack<T extends CallLogProfile> extends AbstractResult {
	public final static int SerialNum = 16485;

	public ArrayList<T> profiles = new ArrayList<T>();
	/**
	 * Keyed by the call log number, as in each profile's phoneNum. It is null after dispose, so
	 * read it before the page disposes the pack.
	 */
	public Map<String, CallLogProfile.CallEntry[]> calls_entry = new HashMap<String, CallLogProfile.CallEntry[]>();

	public CallPack() {
		// kept by the page and the follow-up tasks, which dispose it
		disposable = false;
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	/** the profiles stay: the follow-up task (CallLog_do_Task) may read them after the page has disposed the pack */
	@Override
	public void dispose() {
		calls_entry = null;
		super.dispose();
	}
}
