/*
 * Creates a view joining every data row to its contact, with all columns of both tables,
 * registered under the path "ecp.phone_lookup_view". Only createTable touches the database; the
 * other overrides return fixed values (false, 0 or null) without using their arguments, so query
 * through this class yields null rather than a cursor.
 */
package logic.extenal.android.dao.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.norsavik.external.android.db.api.provider.BaseProviderConfig;
import com.norsavik.external.android.db.api.provider.BaseTable;

import logic.util.logutil.ECPLog;

/**
 * 匹配ECP号码VIEW
 */
public class Phone_LookUp_View extends BaseTable {

    //表名称
    public static final String table = "phone_lookup_view";
    //注册Path
    private static final String[] path = {
            "ecp.phone_lookup_view"
    };


    public Phone_LookUp_View(BaseProviderConfig config) {
        super(config);
        table_name = table;
        paths = path;
    }

    @Override
    public boolean createTable(SQLiteDatabase db, Context context) {
        boolean isOK = false;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE VIEW IF NOT EXISTS phone_lookup_view AS ");
            // Unlike the other views there is no mimetype filter, so a contact appears once per
            // data row, and data rows with no matching contact keep null contact columns from the
            // left join.
            sql.append("select a.*, b.* from data a ");
            sql.append("left join contact b ");
            sql.append("on a.contact_id = b._id");
            sql.append(";");
            ECPLog.Lz_d(sql.toString());
            db.execSQL(sql.toString());
            isOK = true;
        } catch (Exception e) {
            //创建失败
            ECPLog.Lz_e(table, e);
        }
        // True only after execSQL returns; exceptions are logged under the view name and turned
        // into false.
        return isOK;
    }

    @Override
    public boolean addIndex(SQLiteDatabase db, Context context) {
        return false;
    }

    @Override
    public boolean addTrigger(SQLiteDatabase db, Context context) {
        return false;
    }

    @Override
    public boolean addData(SQLiteDatabase db, Context context) {
        return false;
    }

    @Override
    public int delete(SQLiteDatabase db, Context context, int mPathIndex, Uri url, String where, String[] whereArgs) {
        return 0;
    }

    @Override
    public Uri insert(SQLiteDatabase db, Context context, int mPathIndex, Uri url, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(SQLiteDatabase db, Context context, int mPathIndex, Uri url, String[] projection, String where, String[] whereArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(SQLiteDatabase db, Context context, int mPathIndex, Uri url, ContentValues values, String where, String[] whereArgs) {
        return 0;
    }

    @Override
    public String getType(int mPathIndex) {
        return null;
    }
}
