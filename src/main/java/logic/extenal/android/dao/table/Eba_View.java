/*
 * Defines the SQL view eba_view, reached through the provider path ecp.eba_view. For each data row
 * of the eba mimetype whose data0 is not null, it returns that row's mimetype and data0 followed
 * by every column of the matching contact row. createTable looks up the mimetype id, builds the
 * CREATE VIEW IF NOT EXISTS statement and runs it. The other hooks return true without doing
 * anything, and the CRUD methods pass straight through to SQLiteDatabase.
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

public class Eba_View extends BaseTable {
	public static final String table = "eba_view";
	private static final String[] path = { "ecp.eba_view" };

	public Eba_View(BaseProviderConfig config) {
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
			// The eba id is looked up once and written into the view SQL as a literal. If the map
			// has no eba entry, the text null is concatenated in and the comparison matches no
			// row.
			Map<String, Integer> map = MIMETYPE_Value.getMemitype_String_int_map();
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE VIEW IF NOT EXISTS ");
			sb.append(table);
			sb.append(" AS ");
			sb.append("select a.mimetype,a.data0,b.* from data a ");
			// The left join keeps every qualifying eba data row even when no contact has its
			// contact_id. In that case the contact columns come back null.
			sb.append("left join contact b ");
			sb.append("on a.contact_id = b._id ");
			sb.append("where a.mimetype = " + map.get(MIMETYPE_Value_enum.eba.getValue()) + " ");
			sb.append(" and a.data0 is not null ");
			sb.append(";");
			ECPLog.Lz_d(sb.toString());
			db.execSQL(sb.toString());
			result = true;

		} catch (Exception e) {
			// Exceptions from the lookup or from execSQL are logged under the view name, and the
			// method returns false.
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
		return db.delete(table, selection, selectoinArgs);
	}

	@Override
	public Uri insert(SQLiteDatabase db, Context context, int match, Uri uri,
			ContentValues values) {
		return Uri.parse(String.valueOf(db.insert(table, null, values)));
	}

	@Override
	public Cursor query(SQLiteDatabase db, Context context, int match, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// The query uses no grouping, so the rows come back as the view yields them, ordered by
		// sortOrder.
		return db.query(table, projection, selection, selectionArgs, null,
				null, sortOrder);
	}

	@Override
	public int update(SQLiteDatabase db, Context context, int match, Uri uri,
			ContentValues values, String selection, String[] selectoinArgs) {
		return db.update(table, values, selection, selectoinArgs);
	}
}
