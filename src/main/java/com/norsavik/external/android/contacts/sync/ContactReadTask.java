package com.norsavik.external.android.contacts.sync;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.norsavik.external.android.contacts.base.ContactTask;

/**
 * Base of the tasks that read one system contact through its raw contacts.
 */
public abstract class ContactReadTask extends ContactTask {
	protected int contactId;

	public ContactReadTask(Context context, int contactId) {
		super(context);
		this.contactId = contactId;
	}

	/**
	 * The ids of the raw contacts joined into contactId, in id order.
	 */
	protected int[] getRawContactIds(int contactId) {
		Cursor cursor = context.getContentResolver().query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
				RawContacts.CONTACT_ID + "=?", new String[] { String.valueOf(contactId) }, RawContacts._ID);
		if (cursor == null) {
			return new int[0];
		}
		try {
			// Sized by getCount, so each row fills one slot. No matching raw contacts gives an
			// empty array, as does a null cursor.
			int[] ids = new int[cursor.getCount()];
			for (int i = 0; cursor.moveToNext(); i++) {
				ids[i] = cursor.getInt(0);
			}
			return ids;
		} finally {
			cursor.close();
		}
	}
}
