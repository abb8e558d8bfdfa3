/*
 * Holds call detail records in the ecp_call_detail table, reached through the provider path
 * ecp.ecp_call_detail. Each record has a call id, a user id, a type, the caller and called
 * numbers, optional caller and called names, and a creation time. createTable issues one CREATE
 * TABLE IF NOT EXISTS statement and returns false if it throws. The index, trigger and seed-data
 * hooks do nothing. The CRUD methods ignore match and uri and pass their arguments to
 * SQLiteDatabase for this table.
 */
package logic.extenal.android.dao.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.norsavik.external.android.db.api.provider.BaseProviderConfig;
import com.norsavik.external.android.db.api.provider.BaseTable;

import logic.util.logutil.ECPLog;

public class Ecp_Call_Detail_Table extends BaseTable {
	public static final String table = "ecp_call_detail";
	private static final String[] path = { "ecp.ecp_call_detail" };

	/**
	 * Column names of the table. Besides _id, CALLER_NAME and CALLED_NAME are the only columns
	 * without NOT NULL, so a row can be stored without either name.
	 */
	public static class Cluster_Columns implements BaseColumns {

		public static final String CALL_ID = "call_id";
		public static final String USER_ID = "user_id";
		public static final String TYPE = "type";
		//主叫
		public static final String CALLER = "caller";
		//主叫通讯录名字
		public static final String CALLER_NAME = "caller_name";
		//被叫
		public static final String CALLED = "called";
		//被叫通讯录名字
		public static final String CALLED_NAME = "called_name";
		public static final String CREATE_TIME = "create_time";

	}

	public Ecp_Call_Detail_Table(BaseProviderConfig config) {
		super(config);
		this.table_name = table;
		this.paths = path;
	}

	@Override
	public String getType(int mPathIndex) {
		return null;
	}

	@Override
	public boolean createTable(SQLiteDatabase db, Context context) {
		boolean result;
		try {
			StringBuilder sb = new StringBuilder();

			sb.append("CREATE TABLE IF NOT EXISTS ");
			sb.append(table + "(");
			// SQLite does not enforce VARCHAR lengths; these columns get text affinity, so strings
			// longer than 50 or 10 characters are still stored as given.
			sb.append(Cluster_Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");// id
			sb.append(Cluster_Columns.CALL_ID + " VARCHAR(50) NOT NULL" + ",");
			sb.append(Cluster_Columns.USER_ID + " VARCHAR(50) NOT NULL" + ",");
			sb.append(Cluster_Columns.TYPE + " VARCHAR(10) NOT NULL" + ",");
			sb.append(Cluster_Columns.CALLER + " VARCHAR(50) NOT NULL" + ",");
			sb.append(Cluster_Columns.CALLER_NAME + " VARCHAR(50)" + ",");
			sb.append(Cluster_Columns.CALLED + " VARCHAR(50) NOT NULL" + ",");
			sb.append(Cluster_Columns.CALLED_NAME + " VARCHAR(50)" + ",");
			// create_time is declared BIGINT, which SQLite stores as an integer.
			sb.append(Cluster_Columns.CREATE_TIME + " BIGINT NOT NULL");
			sb.append(");");

			ECPLog.Lz_d(sb.toString());
			db.execSQL(sb.toString());
			// Because of IF NOT EXISTS, calling this again on an existing table returns true
			// without checking whether the existing columns match.
			result = true;

		} catch (Exception e) {
			result = false;
			ECPLog.Lz_e(table, e);
		}
		return result;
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
	public int delete(SQLiteDatabase db, Context context, int match, Uri uri,
			String selection, String[] selectoinArgs) {
		// Returns the number of rows removed. A null selection removes every call record.
		return db.delete(table, selection, selectoinArgs);
	}

	@Override
	public Uri insert(SQLiteDatabase db, Context context, int match, Uri uri,
			ContentValues values) {
		// If any NOT NULL column is missing from values, SQLiteDatabase.insert fails and returns
		// -1, so the Uri text is "-1". Otherwise it is the new _id.
		return Uri.parse(String.valueOf(db.insert(table, null, values)));
	}

	@Override
	public Cursor query(SQLiteDatabase db, Context context, int match, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// The query uses no grouping. Pass sortOrder, for example on create_time, to get the
		// records in a chosen order.
		return db.query(table, projection, selection, selectionArgs, null,
				null, sortOrder);
	}

	@Override
	public int update(SQLiteDatabase db, Context context, int match, Uri uri,
			ContentValues values, String selection, String[] selectoinArgs) {
		return db.update(table, values, selection, selectoinArgs);
	}
}
