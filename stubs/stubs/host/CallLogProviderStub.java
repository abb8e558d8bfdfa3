/*
 * Stand-in for the phone's call-log provider (CallLog.Calls), which Robolectric lacks: the calls
 * table in SQLite behind content://call_log/calls and calls/#.
 */
package stubs.host;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.CallLog.Calls;

public class CallLogProviderStub extends SysProviders.Base {
	private static final int CALLS = 1, CALL = 2;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI(CallLog.AUTHORITY, "calls", CALLS);
		MATCHER.addURI(CallLog.AUTHORITY, "calls/#", CALL);
	}

	@Override
	protected String[] schema() {
		return new String[] { "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
				+ " duration INTEGER, type INTEGER, new INTEGER NOT NULL DEFAULT 1, name TEXT, numbertype INTEGER,"
				+ " numberlabel TEXT)" };
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return query("calls", clause(uri), clauseArgs(uri), projection, selection, selectionArgs, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (MATCHER.match(uri) != CALLS) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		Uri row = ContentUris.withAppendedId(Calls.CONTENT_URI, db.insertOrThrow("calls", null, values));
		changed(Calls.CONTENT_URI);
		return row;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = db.delete("calls", where(clause(uri), selection), args(clauseArgs(uri), selectionArgs));
		if (count > 0) {
			changed(Calls.CONTENT_URI);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Updates throw here, unlike the Android call-log provider, which changes the matched rows
		// and returns their count.
		throw new UnsupportedOperationException("The app updates no call-log rows: " + uri);
	}

	private static String clause(Uri uri) {
		switch (MATCHER.match(uri)) {
		case CALLS:
			return null;
		case CALL:
			return Calls._ID + " = ?";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	private static String[] clauseArgs(Uri uri) {
		return MATCHER.match(uri) == CALL ? new String[] { uri.getLastPathSegment() } : null;
	}
}
