package com.norsavik.external.android.contacts.phone;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.RawContacts;

import com.norsavik.external.android.contacts.base.ContactTask;

/**
 * Reads every phone row of the system contacts and commits them as a PhonePack.
 */
public class PhonesReadTask extends ContactTask {
	public final static int SerialNum = -16364;

	/**
	 * Column order is the index order read in run: CONTACT_ID is 0 and RawContacts.VERSION is 8.
	 */
	static final String[] PROJECTION = { Phone.CONTACT_ID, Phone.RAW_CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER,
			Phone.TYPE, Phone.LABEL, Phone.PHOTO_ID, Phone.STARRED, RawContacts.VERSION };

	public PhonesReadTask(Context context) {
		super(context);
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	@Override
	public void run() throws Exception {
		PhonePack pack = new PhonePack();
		// Sorted by contact id, so all phone rows of one contact are adjacent in the pack.
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, PROJECTION, null, null, Phone.CONTACT_ID);
		if (cursor != null) {
			try {
				PhoneProfile profile;
				while (cursor.moveToNext()) {
					profile = new PhoneProfile(cursor.getInt(0), cursor.getInt(1));
					profile.displayName = cursor.getString(2);
					profile.phone = cursor.getString(3);
					profile.type = cursor.getInt(4);
					profile.label = cursor.getString(5);
					// photo_id is null or 0 when there is no photo
					if (cursor.getLong(6) > 0) {
						profile.photoID = cursor.getLong(6);
					}
					// Only the value 1 counts as starred.
					profile.isFavorite = cursor.getInt(7) == 1;
					profile.local_raw_version = cursor.getInt(8);
					pack.profiles.add(profile);
				}
			} finally {
				cursor.close();
			}
		}
		// Committed even without a cursor, as an empty pack.
		commitResult(pack, CommitAction.WAKE_UP);
	}
}
