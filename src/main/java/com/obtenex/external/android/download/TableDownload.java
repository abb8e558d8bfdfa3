package com.obtenex.external.android.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.norsavik.external.android.db.api.provider.BaseProviderConfig;
import com.norsavik.external.android.db.api.provider.BaseTable;

import logic.util.logutil.ECPLog;

/**
 * 下载表: one row per transfer. Path 0 is the whole table, path 1 (ecp.download/#) one row.
 */
public class TableDownload extends BaseTable {

	public static final String table = "download";
	/**
	 * The index in this array is the mPathIndex passed to query, update and delete. The "#"
	 * matches the numeric row id.
	 */
	private static final String[] path = { "ecp.download", "ecp.download/#" };

	public static final String ID = "_id";
	public static final String URI = "uri";
	public static final String TITLE = "title";
	public static final String NOTIFICATION_PACKAGE = "notificationpackage";
	public static final String STATUS = "status";
	public static final String DATA = "_data";
	public static final String MIMETYPE = "mimetype";
	public static final String LAST_MODIFICATION = "lastmod";
	public static final String METHOD = "method";
	public static final String NUM_FAILED = "numfailed";
	public static final String CURRENT_BYTES = "current_bytes";
	public static final String TOTAL_BYTES = "total_bytes";
	public static final String UPLOAD_URL = "upload_url";

	public TableDownload(BaseProviderConfig config) {
		super(config);
		table_name = table;
		paths = path;
	}

	@Override
	public boolean createTable(SQLiteDatabase db, Context context) {
		boolean isOK = false;
		try {
			// status has no default, so a row inserted without one holds NULL. In SQL a test such
			// as "status <> 490" is never true for NULL. total_bytes defaults to -1, which means
			// the size is unknown.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ URI + " TEXT," + TITLE + " TEXT," + NOTIFICATION_PACKAGE + " TEXT," + STATUS + " INTEGER,"
					+ DATA + " TEXT," + MIMETYPE + " TEXT," + LAST_MODIFICATION + " BIGINT," + METHOD
					+ " INTEGER DEFAULT 0," + NUM_FAILED + " INTEGER DEFAULT 0," + CURRENT_BYTES
					+ " INTEGER DEFAULT 0," + TOTAL_BYTES + " INTEGER DEFAULT -1," + UPLOAD_URL + " TEXT);");
			isOK = true;
		} catch (Exception e) {
			// On failure the error is logged and false is returned.
			ECPLog.Lz_e(table, e);
		}
		return isOK;
	}

	@Override
	public boolean addIndex(SQLiteDatabase db, Context context) {
		return true;
	}

	@Override
	public boolean addTrigger(SQLiteDatabase db, Context context) {
		return true;
	}

	@Override
	public boolean addData(SQLiteDatabase db, Context context) {
		return true;
	}

	@Override
	public Cursor query(SQLiteDatabase db, Context context, int mPathIndex, Uri url, String[] projection,
			String where, String[] whereArgs, String sortOrder) {
		// On path 1 the caller's condition is narrowed to the id in the url.
		if (mPathIndex == 1) {
			where = rowWhere(where);
			whereArgs = rowArgs(url, whereArgs);
		}
		return db.query(table, projection, where, whereArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(SQLiteDatabase db, Context context, int mPathIndex, Uri url, ContentValues values) {
		long rowId = db.insert(table, null, values);
		// db.insert returns -1 on failure, which gives a uri ending in "/-1".
		return Uri.withAppendedPath(GlobalDownload.CONTENT_URI, String.valueOf(rowId));
	}

	@Override
	public int update(SQLiteDatabase db, Context context, int mPathIndex, Uri url, ContentValues values,
			String where, String[] whereArgs) {
		if (mPathIndex == 1) {
			where = rowWhere(where);
			whereArgs = rowArgs(url, whereArgs);
		}
		return db.update(table, values, where, whereArgs);
	}

	@Override
	public int delete(SQLiteDatabase db, Context context, int mPathIndex, Uri url, String where, String[] whereArgs) {
		if (mPathIndex == 1) {
			where = rowWhere(where);
			whereArgs = rowArgs(url, whereArgs);
		}
		return db.delete(table, where, whereArgs);
	}

	@Override
	public String getType(int mPathIndex) {
		return null;
	}

	/** The row's id comes first, then the caller's own condition. */
	private static String rowWhere(String where) {
		// The parentheses keep an OR in the caller's condition from escaping the id test. For
		// example, "status <> ?" becomes "_id = ? AND (status <> ?)".
		return TextUtils.isEmpty(where) ? ID + " = ?" : ID + " = ? AND (" + where + ")";
	}

	/**
	 * The arguments follow the same order as the condition. For example, ".../7" with {"490"}
	 * gives {"7", "490"}.
	 */
	private static String[] rowArgs(Uri url, String[] whereArgs) {
		int n = whereArgs == null ? 0 : whereArgs.length;
		String[] args = new String[n + 1];
		args[0] = url.getLastPathSegment();
		for (int i = 0; i < n; i++) {
			args[i + 1] = whereArgs[i];
		}
		return args;
	}
}
