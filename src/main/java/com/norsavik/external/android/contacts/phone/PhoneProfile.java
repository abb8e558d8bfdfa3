package com.norsavik.external.android.contacts.phone;

/**
 * One phone row of a system contact.
 */
public class PhoneProfile {
	public String displayName;
	public String phone;
	public int type;
	public String label;
	/** -1 when the contact has no photo */
	public long photoID = -1;
	public int local_raw_version;
	public boolean isFavorite;
	/** filled in by the app */
	public long weightvalue;
	public String phoneMinMatch;

	private int contactID;
	private int rawContactID;

	/**
	 * Both ids are fixed here with no setters, so a row keeps the contact and raw contact it was
	 * read from.
	 */
	public PhoneProfile(int contactID, int rawContactID) {
		this.contactID = contactID;
		this.rawContactID = rawContactID;
	}

	public int getContactID() {
		return contactID;
	}

	public int getRawContactID() {
		return rawContactID;
	}
}
