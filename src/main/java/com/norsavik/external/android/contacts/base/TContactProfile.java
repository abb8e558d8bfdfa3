package com.norsavik.external.android.contacts.base;

import com.norsavik.base.core.task.AbstractResult;

/**
 * One system contact: its display name, photo, raw-contact version and phone rows.
 */
public class TContactProfile extends AbstractResult {
	public final static int SerialNum = 0x4005;

	public String displayName;
	/** one row per number: 0 number, 1 type, 2 label, 3 unused */
	public String[][] phones;
	public long photo_id;
	public int local_raw_version;

	private int contactID;

	public TContactProfile() {
	}

	public int getContactID() {
		return contactID;
	}

	public void setContactID(int contactID) {
		this.contactID = contactID;
	}

	/**
	 * Grows phones by one row per call, copying the older rows. The type is kept as its decimal
	 * string and slot 3 stays null. Example: addPhone("123", 2, null) adds {"123", "2", null,
	 * null}.
	 */
	public void addPhone(String number, int type, String label) {
		if (phones == null) {
			phones = new String[1][4];
		} else {
			String[][] tmp = phones;
			phones = new String[tmp.length + 1][4];
			System.arraycopy(tmp, 0, phones, 0, tmp.length);
		}
		String[] row = phones[phones.length - 1];
		row[0] = number;
		row[1] = String.valueOf(type);
		row[2] = label;
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	@Override
	public void dispose() {
		displayName = null;
		phones = null;
		super.dispose();
	}
}
