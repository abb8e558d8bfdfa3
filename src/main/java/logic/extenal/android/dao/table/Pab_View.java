/*
 * Defines a view that pairs each data row of the pab mimetype having a non-null data0 with all
 * columns of its contact, exposed under the path "ecp.pab_view". The numeric mimetype code is
 * looked up from MIMETYPE_Value's string-to-int map at creation time and written into the SQL as a
 * literal. The CRUD overrides hand the caller's arguments to SQLiteDatabase on pab_view regardless
 * of path index.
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

/**
 * 号簿VIEW
 */
public class Pab_View extends BaseTable {

    //表名称
    public static final String table = "pab_view";
    //注册Path
    private static final String[] path = {
            "ecp.pab_view"
    };

    public Pab_View(BaseProviderConfig config) {
        super(config);
        table_name = table;
        paths = path;
    }

    @Override
    public boolean createTable(SQLiteDatabase db, Context context) {
        boolean isOK = false;
        try {
            // The map turns the pab mimetype string into the integer stored in data.mimetype; if
            // it has no entry, the concatenation writes the text null and the comparison
            // a.mimetype = null matches no row.
            Map<String, Integer> map = MIMETYPE_Value.getMemitype_String_int_map();
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE VIEW IF NOT EXISTS pab_view AS ");
            sql.append("select a.mimetype,a.data0,b.* from data a ");
            // A left join keeps data rows whose contact_id has no contact row; their contact
            // columns come back as null.
            sql.append("left join contact b ");
            sql.append("on a.contact_id = b._id ");
            // Example: if the map gives 5 for pab, the clause reads where a.mimetype = 5 and
            // a.data0 is not null.
            sql.append("where a.mimetype = " + map.get(MIMETYPE_Value_enum.pab.getValue()) + " ");
            sql.append(" and a.data0 is not null ");
            sql.append(";");
            ECPLog.Lz_d(sql.toString());
            db.execSQL(sql.toString());
            isOK = true;
        } catch (Exception e) {
            //创建失败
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
    public int delete(SQLiteDatabase db, Context context, int mPathIndex, Uri url, String where, String[] whereArgs) {
        int count = 0;
        switch (mPathIndex) {
            default:
                count = db.delete(table, where, whereArgs);
                break;
        }
        return count;
    }

    @Override
    public Uri insert(SQLiteDatabase db, Context context, int mPathIndex, Uri url, ContentValues values) {
        long rowId = 0L;
        Uri mUri = null;
        switch (mPathIndex) {
            default:
                rowId = db.insert(table, null, values);
                break;
        }
        // Returns the row id as a plain Uri string, for example "-1" when insert reports failure.
        mUri = Uri.parse(String.valueOf(rowId));
        return mUri;
    }

    @Override
    public Cursor query(SQLiteDatabase db, Context context, int mPathIndex, Uri url, String[] projection, String where, String[] whereArgs, String sortOrder) {
        Cursor c = null;
        switch (mPathIndex) {
            default:
                // Projection, where, whereArgs and sortOrder go straight to SQLiteDatabase.query
                // with no grouping; a null projection returns mimetype, data0 and every contact
                // column.
                c = db.query(table, projection, where, whereArgs, null, null, sortOrder);
                break;
        }
        return c;
    }

    @Override
    public int update(SQLiteDatabase db, Context context, int mPathIndex, Uri url, ContentValues values, String where, String[] whereArgs) {
        int row = 0;
        switch (mPathIndex) {
            default:
                row = db.update(table, values, where, whereArgs);
                break;
        }
        return row;
    }

    @Override
    public String getType(int mPathIndex) {
        return null;
    }
}
