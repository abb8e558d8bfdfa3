/*
 * Defines the SQL view contact_view, reached through the provider path ecp.contact_view. Its SQL
 * selects every contact column (alias a) together with columns of groups (alias b), renaming some
 * of the group columns. createTable builds the CREATE VIEW statement and runs it. The index,
 * trigger and seed-data hooks do nothing and return true. The four CRUD methods ignore match and
 * uri and pass their selection and values straight to SQLiteDatabase, using the view name.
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

import logic.extenal.android.bean.enums.MIMETYPE_Value;
import logic.util.logutil.ECPLog;

public class Contact_View extends BaseTable {
	public static final String table = "contact_view";
	/**
	 * This is the only provider path for this view. The constructor stores it in the inherited
	 * paths field.
	 */
	private static final String[] path = {"ecp.contact_view",};


	/**
	 * GROUP_ID, G_GROUP_MASK and GROUP_ETAG are the alias names that createTable gives to the _id,
	 * group_mask and group_etag columns of groups.
	 */
	public static class Contact_View_Columns implements BaseColumns {

		public static final String IMG_PATH = "img_path";
		public static final String IMG_LOCAL_ID = "img_local_id";
		public static final String IMG_BOLB = "img_bolb";
		public static final String GROUP_ID = "group_id";
		public static final String G_GROUP_MASK="g_group_mask";
		public static final String GROUP_ETAG="g_etag";
	}

	public Contact_View(BaseProviderConfig config) {
		super(config);
		this.table_name = table;
		this.paths = path;
	}

	@Override
	public String getType
			(int match) {
		return null;
	}

	@Override
	public boolean createTable (SQLiteDatabase db, Context context) {
		// Any exception from building or executing the statement is logged with the view name and
		// becomes a false result, so it does not propagate.
		boolean result;
		try {
			MIMETYPE_Value.getMemitype_String_int_map();
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE VIEW IF NOT EXISTS ");
			sb.append(table);
			sb.append(" AS ");
			sb.append("select a.*,");
			sb.append("b._id as group_id,");
			sb.append("b.group_uid,");
			sb.append("b.group_name,");
			sb.append("b.group_mask as g_group_mask,");
			sb.append("b.group_etag as g_etag,");
			sb.append("from contact a left join groups b ");
			sb.append("b.user_id = '-1')  ");
			sb.append("where a.group_mask & b.group_mask != 0  ");
			sb.append("and a.group_mask > 0 ");
			sb.append(";");
			ECPLog.Lz_d(sb.toString());
			db.execSQL(sb.toString());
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
	public int delete(SQLiteDatabase db, Context context, int match, Uri uri, String selection, String[] selectoinArgs) {
		// Returns the number of rows removed. A null selection applies to every row.
		return db.delete(table, selection, selectoinArgs);
	}

	@Override
	public Uri insert(SQLiteDatabase db, Context context, int match, Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns the new row id, or -1 on error, so the returned Uri is
		// only that number as text.
		return Uri.parse(String.valueOf(db.insert(table, null, values)));
	}

	@Override
	public Cursor query(SQLiteDatabase db, Context context, int match, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The query uses no GROUP BY or HAVING, so the rows come back as the view yields them,
		// ordered only by sortOrder.
		return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(SQLiteDatabase db, Context context, int match, Uri uri, ContentValues values, String selection, String[] selectoinArgs) {
		return db.update(table, values, selection, selectoinArgs);
	}
}
