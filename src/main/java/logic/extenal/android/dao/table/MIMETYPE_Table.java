/*
 * Defines the mimetype lookup table of integer ids paired with text values and serves provider
 * requests for it. The base table's lifecycle calls createTable to build the table and addData to
 * fill it from the integer-to-string map that MIMETYPE_Value supplies. addIndex and addTrigger do
 * nothing and report success. The CRUD methods hand the caller's selection straight to
 * SQLiteDatabase, and getType returns null.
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

import java.util.Iterator;
import java.util.Map;

import logic.extenal.android.bean.enums.MIMETYPE_Value;
import logic.util.logutil.ECPLog;

public class MIMETYPE_Table extends BaseTable {

	// 表名
	public static final String table = "mimetype";
	// 匹配的路径
	private static final String[] path = { "ecp.mimetype" };

	/**
	 * Both assigned values are static, so every instance answers for the same table and path.
	 */
	public MIMETYPE_Table(BaseProviderConfig config) {
		super(config);
		this.table_name = table;
		this.paths = path;
	}

	/**
	 * 创建表
	 */
	@Override
	public boolean createTable(SQLiteDatabase db, Context context) {
		boolean creation_status = true;
		try {

			// IF NOT EXISTS makes a repeat call a no-op that still returns true. An SQL error is
			// logged and yields false.
			String ctable = "CREATE TABLE IF NOT EXISTS " + table + "("
					+ MIMETYPE_Columns._ID + " " + "INTEGER NOT NULL,"
					+ MIMETYPE_Columns.VALUE + " " + "TEXT NOT NULL"
					+ ");";
			ECPLog.Lz_d(ctable);

			db.execSQL(ctable);

		} catch (Exception ex) {
			ECPLog.Lz_e(table, ex);
			creation_status = false;
		}
		return creation_status;
	}

	/**
	 * 添加索引
	 */
	@Override
	public boolean addIndex(SQLiteDatabase db, Context context) {
		boolean creation_status = true;

		return creation_status;
	}

	/**
	 * 添加触发器
	 */
	@Override
	public boolean addTrigger(SQLiteDatabase db, Context context) {
		boolean creation_status = true;

		return creation_status;
	}

	/**
	 * 添加数据
	 */
	@Override
	public boolean addData(SQLiteDatabase db, Context context) {
		boolean creation_status = true;
		try {
			
			// Each map entry becomes one row. A failing insert ends the loop, leaves the rows
			// already written in place, and makes the method return false.
			Iterator<Map.Entry<Integer, String>> iterator = MIMETYPE_Value
					.getMemitype_int_String_map().entrySet().iterator();

			String sql = "insert into " + table
					+ "(_id,value) values(?,?)";
			Object[] bindArgs = null;
			while (iterator.hasNext()) {
				Map.Entry<Integer, String> entry = iterator.next();
				// The key is bound as its decimal string, so 7 becomes "7". The INTEGER affinity
				// of _id stores it back as the integer 7.
				bindArgs = new String[] { String.valueOf(entry.getKey()),
						entry.getValue() };
				db.execSQL(sql, bindArgs);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			creation_status = false;
		}
		return creation_status;
	}

	/**
	 * 删除
	 */
	@Override
	public int delete(SQLiteDatabase mLocalDatabase, Context mContext,
			int mPathIndex, Uri mUri, String mWhere, String[] mSelectionArgs) {
		return mLocalDatabase.delete(table, mWhere, mSelectionArgs);
	}

	/**
	 * 添加
	 */
	@Override
	public Uri insert(SQLiteDatabase mLocalDatabase, Context mContext,
			int mPathIndex, Uri mUri, ContentValues mInitialValues) {
		long rowID = mLocalDatabase.insert(table, null, mInitialValues);

		// SQLiteDatabase.insert yields the new rowid, or -1 on failure, and that number alone
		// becomes a relative Uri such as "12".
		return Uri.parse(String.valueOf(rowID));
	}

	/**
	 * 查询
	 */
	@Override
	public Cursor query(SQLiteDatabase mLocalDatabase, Context mContext,
			int mPathIndex, Uri mUri, String[] mProjection, String mSelection,
			String[] mSelectionArgs, String mSortOrder) {
		Cursor resultCursor = mLocalDatabase.query(table, mProjection,
				mSelection, mSelectionArgs, null, null, mSortOrder);

		return resultCursor;
	}

	/**
	 * 修改
	 */
	@Override
	public int update(SQLiteDatabase mLocalDatabase, Context mContext,
			int mPathIndex, Uri mUri, ContentValues mValues, String mSelection,
			String[] mSelectionArgs) {
		return mLocalDatabase.update(table, mValues, mSelection,
				mSelectionArgs);
	}

	/**
	 * 获取type
	 */
	@Override
	public String getType(int mPathIndex) {
		return null;
	}

	/**
	 * MIMETYPE表的列
	 */
	public static class MIMETYPE_Columns implements BaseColumns {
		/**
		 * TEXT NOT NULL
		 */
		public static final String VALUE = "value";
	}
}
