/*
 * Defines mobile_view, a view listing data rows whose mimetype equals the id mapped to the mobile
 * enum value. Each row carries its mimetype, its data0 and every column of its contact.
 * createTable resolves that id through MIMETYPE_Value when the view is built and writes it into
 * the SQL, and the other build steps do nothing. The provider methods pass selections straight to
 * SQLiteDatabase under the view's name, and getType returns null.
 */
package logic.extenal.android.dao.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.norsavik.external.android.db.api.provider.BaseProviderConfig;
import com.norsavik.external.android.db.api.provider.BaseTable;

import java.util.Map;

import logic.extenal.android.bean.enums.MIMETYPE_Value;
import logic.extenal.android.bean.enums.MIMETYPE_Value_enum;
import logic.util.logutil.ECPLog;

public class Mobile_View extends BaseTable {

	// 视图名
	public static final String table = "mobile_view";
	// 匹配的路径
	private static final String[] path = { "ecp.mobile_view" };

	public Mobile_View(BaseProviderConfig config) {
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
		// MIMETYPE对应的String-int map key:String, value:int
		try {
			// The id is looked up once, when the view is created, and fixed as a literal in its
			// WHERE clause, so later changes to the map do not alter an existing view. If the map
			// has no entry for the mobile value, String.valueOf gives "null". The clause then
			// reads mimetype = null and the view returns no rows.
			Map<String, Integer> mimetype_map = MIMETYPE_Value
					.getMemitype_String_int_map();

			// The LEFT JOIN keeps data rows whose contact_id matches no contact, with the contact
			// columns NULL. Rows whose data0 is NULL are left out.
			String ctable = "CREATE VIEW IF NOT EXISTS " + table + " AS "
					+ "select a.mimetype,a.data0,b.* from data"
					+ " a " + "left join contact b "
					+ "on a.contact_id = b._id " + "where a.mimetype = "
					+ String.valueOf(mimetype_map
							.get(MIMETYPE_Value_enum.mobile.getValue()))
					+ " " + " and a.data0 is not null " + ";";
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
		return mLocalDatabase
				.update(table, mValues, mSelection, mSelectionArgs);
	}

	/**
	 * 获取type
	 */
	@Override
	public String getType(int mPathIndex) {
		return null;
	}

}
