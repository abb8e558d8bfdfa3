/*
 * Defines the "config" table of text key/value pairs and seeds it. createTable adds an
 * autoincrement _id plus key and value columns. addData, run after it, inserts twelve keys taken
 * from Config_enum, each with the string "0". delete, insert, query and update act directly on
 * this table regardless of the path index or Uri.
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

import logic.extenal.android.bean.enums.Config_enum;
import logic.util.logutil.ECPLog;

public class Config_Table extends BaseTable {
	
	/**
	 * Binds this instance to the "config" table and its single path through the inherited fields.
	 */
	public Config_Table(BaseProviderConfig config) {
		super(config);
		table_name = table;
		paths = path;
	}
	
	/**
	 * An existing table is kept unchanged; any exception is logged and returned as false.
	 */
	public boolean createTable(SQLiteDatabase db, Context mContext) {
		boolean result = false;
		StringBuilder mSql = null;
		try {
			mSql = new StringBuilder();
			mSql.append("CREATE TABLE IF NOT EXISTS ").append(table).append("(");
			mSql.append(Config_Columns._ID).append(" integer primary key autoincrement,");
			// key carries no unique constraint, so the same key can be stored more than once.
			mSql.append(Config_Columns.COLUMN_KEY).append(" text,");
			mSql.append(Config_Columns.COLUMN_VALUE).append(" text");
			mSql.append(");");
			ECPLog.Lz_d(mSql.toString());
			db.execSQL(mSql.toString());
			result = true;
		} catch(Exception e) {
			ECPLog.Lz_e(table, e);
			result = false;
		}
		return result;
	}
	
	public boolean addIndex(SQLiteDatabase db, Context mContext) {
		boolean result = false;
		result = true;
		return result;
	}
	
	public boolean addTrigger(SQLiteDatabase db, Context mContext) {
		boolean result = false;
		result = true;
		return result;
	}
	
	/**
	 * Runs twelve parameterized inserts with no try/catch, so an SQLException reaches the caller.
	 * Nothing checks for existing rows, so a second call adds another twelve rows with duplicate
	 * keys.
	 */
	public boolean addData(SQLiteDatabase db, Context mContext) {
		boolean result = false;
		// Column names are written out here and must match Config_Columns.COLUMN_KEY and
		// COLUMN_VALUE.
		String sql_insert_v = "insert into config(key,value) values(?,?)";
		// Both the enum string and "0" are bound as arguments, so neither needs quoting in the
		// SQL.
		db.execSQL(sql_insert_v, new String[] { Config_enum.sms_already_load.getValue(), "0" });
		db.execSQL(sql_insert_v, new String[] { Config_enum.sms_observer_load.getValue(), "0" });
		db.execSQL(sql_insert_v, new String[] { Config_enum.contacts_already_load.getValue(), "0" });
		db.execSQL(sql_insert_v, new String[] { Config_enum.auto_update_version.getValue(), "0" });
		db.execSQL(sql_insert_v, new String[] { Config_enum.auto_update_propnum.getValue(), "0" });
		db.execSQL(sql_insert_v, new String[] { Config_enum.auto_update_url.getValue(), "0" });
		db.execSQL(sql_insert_v, new String[] { Config_enum.auto_update_compel.getValue(), "0" });
		db.execSQL(sql_insert_v, new String[] { Config_enum.auto_update_notice_before.getValue(), "0" });
		db.execSQL(sql_insert_v, new String[] { Config_enum.auto_update_notice_after.getValue(), "0" });
		db.execSQL(sql_insert_v, new String[] { Config_enum.auto_update_download_type.getValue(), "0" });
		db.execSQL(sql_insert_v, new String[] { Config_enum.auto_update_packname.getValue(), "0" });
		db.execSQL(sql_insert_v, new String[] { Config_enum.auto_update_dl_filename.getValue(), "0" });
		result = true;
		return result;
	}

	/**
	 * A null selection deletes every row; returns the number removed.
	 */
	@Override
	public int delete(SQLiteDatabase db, Context mContext, int mPathIndex,
			Uri uri, String selection, String[] selectionArgs) {
		int result = 0;
		result = db.delete(table, selection, selectionArgs);
		return result;
	}
	
	/**
	 * Returns the new _id as a bare Uri such as "13", or "-1" if the insert fails.
	 */
	@Override
	public Uri insert(SQLiteDatabase db, Context mContext, int mPathIndex,
			Uri uri, ContentValues values) {
		long id = 0;
		id = db.insert(table, null, values);
		return Uri.parse(String.valueOf(id));
	}
	
	/**
	 * The caller must close the returned Cursor; filter on COLUMN_KEY to read one setting.
	 */
	public Cursor query(SQLiteDatabase db, Context mContext, int mPathIndex,
			Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
		return cursor;
	}
	
	@Override
	public int update(SQLiteDatabase db, Context mContext, int mPathIndex,
			Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int result = 0;
		result = db.update(table, values, selection, selectionArgs);
		return result;
	}

	/**
	 * Returns null for every path index.
	 */
	@Override
	public String getType(int mPathIndex) {
		String type = null;
		type = null;
		return type;
	}
	
	public static class Config_Columns implements BaseColumns {
		/** 配置key */
		public static final String COLUMN_KEY = "key";
		/** 配置value */
		public static final String COLUMN_VALUE = "value";
	}

	public static final String table = "config";
	
	private static final String[] path = new String[] { "ecp.config" };
	
}
