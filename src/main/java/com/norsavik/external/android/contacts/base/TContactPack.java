package com.norsavik.external.android.contacts.base;

import com.norsavik.base.core.task.AbstractResult;

import java.util.ArrayList;

/**
 * The contacts built from the phone rows, one profile per system contact.
 */
public class TContactPack extends AbstractResult {
	public final static int SerialNum = 0x4066;

	public ArrayList<TContactProfile> profiles = new ArrayList<TContactProfile>();

	public TContactPack() {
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
		// Each profile is disposed before the list is cleared, so profiles taken from this pack
		// are emptied too.
		for (TContactProfile profile : profiles) {
			profile.dispose();
		}
		profiles.clear();
		super.dispose();
	}
}
