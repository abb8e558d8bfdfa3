/*
 * Stand-in for the phone's SMS provider (content://sms), which Robolectric lacks: the sms table in
 * SQLite behind content://sms, sms/#, sms/<folder> and sms/<folder>/# (inbox, sent, draft, outbox,
 * failed, queued).
 */
package stubs.host;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public class SmsProviderStub extends SysProviders.Base {
	private static final int ALL = 1, ID = 2, FOLDER = 3, FOLDER_ID = 4;
	/** folder names by message type (Telephony.Sms.MESSAGE_TYPE_INBOX is 1 ... QUEUED 6) */
	private static final List<String> FOLDERS = Arrays.asList("inbox", "sent", "draft", "outbox", "failed", "queued");
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI(SysProviders.SMS_AUTHORITY, null, ALL);
		MATCHER.addURI(SysProviders.SMS_AUTHORITY, "#", ID);
		MATCHER.addURI(SysProviders.SMS_AUTHORITY, "*", FOLDER);
		MATCHER.addURI(SysProviders.SMS_AUTHORITY, "*/#", FOLDER_ID);
	}

	@Override
	protected String[] schema() {
		// Only these columns exist, so inserting a column that Android's sms table has, such as
		// seen or service_center, throws here.
		return new String[] { "CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
				+ " date INTEGER, read INTEGER NOT NULL DEFAULT 0, status INTEGER NOT NULL DEFAULT -1, type INTEGER,"
				+ " subject TEXT, body TEXT)" };
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return query("sms", clause(uri), clauseArgs(uri), projection, selection, selectionArgs, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = MATCHER.match(uri);
		if (match != ALL && match != FOLDER) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		values = new ContentValues(values);
		if (match == FOLDER) {
			values.put("type", type(uri));
		} else if (!values.containsKey("type")) {
			values.put("type", 1);
		}
		if (!values.containsKey("date")) {
			values.put("date", System.currentTimeMillis());
		}
		if (!values.containsKey("thread_id")) {
			// one thread per address
			String address = values.getAsString("address");
			// Thread ids come from this table by exact address, unlike Android, which assigns them
			// through its threads table.
			long thread = DatabaseUtils.longForQuery(db,
					"SELECT IFNULL((SELECT thread_id FROM sms WHERE address = ? LIMIT 1),"
							+ " (SELECT IFNULL(MAX(thread_id), 0) + 1 FROM sms))",
					new String[] { address == null ? "" : address });
			values.put("thread_id", thread);
		}
		Uri row = ContentUris.withAppendedId(uri, db.insertOrThrow("sms", null, values));
		changed(row);
		return row;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = db.update("sms", values, where(clause(uri), selection), args(clauseArgs(uri), selectionArgs));
		if (count > 0) {
			changed(uri);
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = db.delete("sms", where(clause(uri), selection), args(clauseArgs(uri), selectionArgs));
		if (count > 0) {
			changed(uri);
		}
		return count;
	}

	private static int type(Uri uri) {
		int index = FOLDERS.indexOf(uri.getPathSegments().get(0));
		if (index < 0) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return index + 1;
	}

	private static String clause(Uri uri) {
		switch (MATCHER.match(uri)) {
		case ALL:
			return null;
		case ID:
			return "_id = ?";
		case FOLDER:
			return "type = ?";
		case FOLDER_ID:
			return "type = ? AND _id = ?";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	private static String[] clauseArgs(Uri uri) {
		switch (MATCHER.match(uri)) {
		case ID:
			return new String[] { uri.getLastPathSegment() };
		case FOLDER:
			return new String[] { String.valueOf(type(uri)) };
		case FOLDER_ID:
			return new String[] { String.valueOf(type(uri)), uri.getLastPathSegment() };
		default:
			return null;
		}
	}
}
