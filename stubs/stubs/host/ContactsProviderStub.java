/*
 * Stand-in for the phone's contacts provider (ContactsContract), which Robolectric lacks: raw
 * contacts, their data rows and one contact per raw contact, in SQLite. Serves the URIs the app
 * uses: raw_contacts, data, data/phones, contacts/# (delete) and contacts/lookup/<key>.
 */
package stubs.host;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.UUID;

public class ContactsProviderStub extends SysProviders.Base {
	private static final int RAW_CONTACTS = 1, DATA = 2, PHONES = 3, CONTACT = 4, LOOKUP = 5;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/lookup/*", LOOKUP);
	}

	@Override
	protected String[] schema() {
		StringBuilder dataColumns = new StringBuilder();
		StringBuilder viewColumns = new StringBuilder();
		for (int i = 1; i <= 15; i++) {
			dataColumns.append(", data").append(i).append(i == 15 ? " BLOB" : " TEXT");
			viewColumns.append(", d.data").append(i).append(" AS data").append(i);
		}
		// the first data row of a kind among the contact's raw contacts
		String first = "(SELECT %s FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id"
				+ " WHERE r.contact_id = contacts._id AND d.mimetype = '%s' ORDER BY d._id LIMIT 1)";
		return new String[] {
				"CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, lookup TEXT, starred INTEGER NOT NULL DEFAULT 0)",
				"CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
						+ " version INTEGER NOT NULL DEFAULT 1, account_name TEXT, account_type TEXT)",
				"CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
						+ " mimetype TEXT NOT NULL" + dataColumns + ")",
				// a raw contact's version goes up with every change of its data
				"CREATE TRIGGER data_inserted AFTER INSERT ON data BEGIN"
						+ " UPDATE raw_contacts SET version = version + 1 WHERE _id = NEW.raw_contact_id; END",
				"CREATE TRIGGER data_deleted AFTER DELETE ON data BEGIN"
						+ " UPDATE raw_contacts SET version = version + 1 WHERE _id = OLD.raw_contact_id; END",
				"CREATE VIEW view_contacts AS SELECT _id, lookup, starred, "
						+ String.format(first, "d.data1", StructuredName.CONTENT_ITEM_TYPE) + " AS display_name, "
						+ String.format(first, "d._id", Photo.CONTENT_ITEM_TYPE) + " AS photo_id FROM contacts",
				"CREATE VIEW view_data AS SELECT d._id AS _id, d.raw_contact_id AS raw_contact_id, d.mimetype AS mimetype"
						+ viewColumns + ", r.contact_id AS contact_id, r.version AS version,"
						+ " r.account_name AS account_name, r.account_type AS account_type, c.lookup AS lookup,"
						+ " c.display_name AS display_name, c.photo_id AS photo_id, c.starred AS starred"
						+ " FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id"
						+ " JOIN view_contacts c ON c._id = r.contact_id" };
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		switch (MATCHER.match(uri)) {
		case RAW_CONTACTS:
			return query("raw_contacts", null, null, projection, selection, selectionArgs, sortOrder);
		case DATA:
			return query("view_data", null, null, projection, selection, selectionArgs, sortOrder);
		case PHONES:
			return query("view_data", Data.MIMETYPE + " = ?", new String[] { Phone.CONTENT_ITEM_TYPE }, projection,
					selection, selectionArgs, sortOrder);
		case LOOKUP:
			return query("view_contacts", Contacts.LOOKUP_KEY + " = ?", new String[] { uri.getPathSegments().get(2) },
					projection, selection, selectionArgs, sortOrder);
		// A contacts/# query throws here, unlike the Android contacts provider, which returns that
		// contact's row.
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri row;
		switch (MATCHER.match(uri)) {
		case RAW_CONTACTS:
			// no aggregation: each raw contact gets a contact of its own
			ContentValues contact = new ContentValues();
			contact.put(Contacts.LOOKUP_KEY, UUID.randomUUID().toString());
			values = new ContentValues(values);
			values.put(RawContacts.CONTACT_ID, db.insertOrThrow("contacts", null, contact));
			row = ContentUris.withAppendedId(RawContacts.CONTENT_URI, db.insertOrThrow("raw_contacts", null, values));
			break;
		case DATA:
			row = ContentUris.withAppendedId(Data.CONTENT_URI, db.insertOrThrow("data", null, values));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		changed(ContactsContract.AUTHORITY_URI);
		return row;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count;
		switch (MATCHER.match(uri)) {
		case DATA:
			count = db.delete("data", selection, selectionArgs);
			break;
		case CONTACT:
			// the contact goes with its raw contacts and their data
			String[] id = { uri.getPathSegments().get(1) };
			db.beginTransaction();
			try {
				count = db.delete("contacts", where("_id = ?", selection),
						args(id, selectionArgs));
				if (count > 0) {
					db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE contact_id = ?)", id);
					db.delete("raw_contacts", "contact_id = ?", id);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			break;
		// A delete through raw_contacts throws here, unlike the Android contacts provider, which
		// accepts it.
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if (count > 0) {
			changed(ContactsContract.AUTHORITY_URI);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Updates throw here, unlike the Android contacts provider, which changes the matched rows
		// and returns their count.
		throw new UnsupportedOperationException("The app updates no system contact rows: " + uri);
	}

	/**
	 * One transaction for the whole batch, one notification after it.
	 */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		ContentProviderResult[] results;
		db.beginTransaction();
		try {
			results = super.applyBatch(operations);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		changed(ContactsContract.AUTHORITY_URI);
		return results;
	}
}
