package com.norsavik.external.android.contacts.sync;

import com.norsavik.base.core.task.AbstractResult;

import java.util.ArrayList;

/**
 * The raw contacts read by one task.
 */
public class RawContactPack extends AbstractResult {
	public final static int SerialNum = 16488;

	public ArrayList<RawContactProfile> profiles = new ArrayList<RawContactProfile>();

	public RawContactPack() {
	}

	public void addProfile(RawContactProfile profile) {
		profiles.add(profile);
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	@Override
	public void dispose() {
		// Each profile's dispose resets it, so RawContactProfile objects still held elsewhere lose
		// their data.
		for (RawContactProfile profile : profiles) {
			profile.dispose();
		}
		profiles.clear();
		super.dispose();
	}
}
