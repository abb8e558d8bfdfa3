/*
 * Stand-in for the phone's own contacts, call-log and SMS providers, which Robolectric lacks.
 * install() registers the three stand-in providers (rows kept in in-memory SQLite).
 */
package stubs.host;

import android.content.ContentProvider;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;

import org.robolectric.Robolectric;

public final class SysProviders {
	public static final String SMS_AUTHORITY = "sms";

	private SysProviders() {
	}

	/**
	 * Registers the contacts, call-log and SMS stand-ins with Robolectric's ContentResolver,
	 * each with an empty store.
	 */
	public static void install() {
		Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(CallLogProviderStub.class, CallLog.AUTHORITY);
		Robolectric.setupContentProvider(SmsProviderStub.class, SMS_AUTHORITY);
	}

	/**
	 * A provider over an in-memory SQLite database made from schema().
	 */
	abstract static class Base extends ContentProvider {
		protected SQLiteDatabase db;

		/** the CREATE statements of the tables, views and triggers */
		protected abstract String[] schema();

		@Override
		public boolean onCreate() {
			final String[] schema = schema();
			// The null name keeps the database in memory, so rows are lost with the provider,
			// unlike on a phone.
			db = new SQLiteOpenHelper(getContext(), null, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					for (String sql : schema) {
						db.execSQL(sql);
					}
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			}.getWritableDatabase();
			return true;
		}

		@Override
		public String getType(Uri uri) {
			// Always null, unlike Android's providers, which name a MIME type.
			return null;
		}

		/** query with the uri's own clause (args first) put before the caller's selection */
		protected Cursor query(String table, String clause, String[] clauseArgs, String[] projection, String selection,
				String[] selectionArgs, String sortOrder) {
			return db.query(table, projection, where(clause, selection), args(clauseArgs, selectionArgs), null, null,
					sortOrder);
		}

		/** observers hear of a change once its transaction (if any) is over */
		protected void changed(Uri uri) {
			if (!db.inTransaction()) {
				getContext().getContentResolver().notifyChange(uri, null);
			}
		}

		static String where(String clause, String selection) {
			if (clause == null) {
				return selection;
			}
			return TextUtils.isEmpty(selection) ? clause : clause + " AND (" + selection + ")";
		}

		static String[] args(String[] clauseArgs, String[] selectionArgs) {
			if (clauseArgs == null || selectionArgs == null) {
				return clauseArgs == null ? selectionArgs : clauseArgs;
			}
			String[] all = new String[clauseArgs.length + selectionArgs.length];
			System.arraycopy(clauseArgs, 0, all, 0, clauseArgs.length);
			System.arraycopy(selectionArgs, 0, all, clauseArgs.length, selectionArgs.length);
			return all;
		}
	}
}
