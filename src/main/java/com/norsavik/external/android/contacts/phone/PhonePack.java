package com.norsavik.external.android.contacts.phone;

import com.norsavik.base.core.task.AbstractResult;

import java.util.ArrayList;

/**
 * All phone rows of the system contacts. The task that merges them disposes the pack.
 */
public class PhonePack extends AbstractResult {
	public final static int SerialNum = 16487;

	public ArrayList<PhoneProfile> profiles = new ArrayList<PhoneProfile>();

	public PhonePack() {
		// handed on to the merge task after dispatch
		disposable = false;
	}

	public int getCount() {
		return profiles.size();
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	@Override
	public void dispose() {
		// Only the list is emptied; the PhoneProfile objects are untouched, so the merge task may
		// keep references to them.
		profiles.clear();
		super.dispose();
	}
}
