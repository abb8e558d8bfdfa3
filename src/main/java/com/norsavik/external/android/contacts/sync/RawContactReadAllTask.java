package com.norsavik.external.android.contacts.sync;

import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.HashMap;
import java.util.Map;

/**
 * The Data columns read for a raw contact, and each column's index in that projection.
 */
public class RawContactReadAllTask {
	public static final String[] DATA_PROJECTION_STRINGS = { Data.RAW_CONTACT_ID, RawContacts.CONTACT_ID, Data.MIMETYPE,
			Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4, Data.DATA5, Data.DATA6, Data.DATA7, Data.DATA8, Data.DATA9,
			Data.DATA10, Data.DATA15 };

	public static final Map<String, Integer> DATA_PROJECTIONMAP = new HashMap<String, Integer>();

	static {
		for (int i = 0; i < DATA_PROJECTION_STRINGS.length; i++) {
			// The index in the projection, for the cursor getters. DATA1 gets 3, and DATA15 gets
			// 13 because it follows DATA10 at 12.
			DATA_PROJECTIONMAP.put(DATA_PROJECTION_STRINGS[i], i);
		}
	}
}
