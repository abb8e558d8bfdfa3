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
 * Read-only view of local phone numbers that resolved to an ecp account (ref_ecp = 1), with the
 * contact names; the ecp counterpart of Local_View.
 */
public class Local_contact_ecp_View extends BaseTable {
    public Local_contact_ecp_View(BaseProviderConfig mProviderConfig) {
        super(mProviderConfig);
        this.table_name = table;
        this.paths = path;
    }

    public static final String table = "local_contact_ecp_view";
    private static final String[] path = {"ecp." + table};

    @Override
    public String getType(int mPathIndex) {
        return null;
    }

    @Override
    public boolean createTable(SQLiteDatabase db, Context context) {
        try {
            StringBuilder sb = new StringBuilder();
            // Because of IF NOT EXISTS, an existing view keeps its old definition. Changing the
            // select below has no effect until that view is dropped.
            sb.append("CREATE VIEW IF NOT EXISTS ").append(table).append(" AS ");
            {
                // Same renaming as Local_View: data0 phone, data1 phone type, data11 account.
                sb.append("select a.contact_id as contact_id,");
                sb.append("a.data0 as phone,");
                sb.append("a.data1 as phone_type,");
                sb.append("b.showname as showname,");
                sb.append("a.data11 as phone_ecpaccount");

                // The left join keeps phone rows that have no contact row. showname is null for
                // those rows.
                sb.append(" from data a left join contact b ");
                sb.append(" on a.contact_id = b._id ");

                // A view cannot hold bound parameters, so the fixed codes are written in.
                sb.append(" where a.mimetype = ").append(Local_View.PHONE_MIME_TYPE)
                        .append(" and a.ref_local = 1 and a.ref_ecp = 1 ");
                // A caller that passes sortOrder gets that order instead of this one.
                sb.append(" order by a.contact_id asc ");
            }
            sb.append(";");
            ECPLog.Lz_d(sb.toString());
            db.execSQL(sb.toString());
            return true;
        } catch (Exception e) {
            ECPLog.Lz_e(table, e);
        }

        return false;
    }

    @Override
    public boolean addData(SQLiteDatabase db, Context context) {
        return true;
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
    public int delete(SQLiteDatabase db, Context context, int mPathIndex, Uri uri, String selection, String[] selectionArgs) {
        // SQLite views accept no writes, and addTrigger adds no triggers. So delete and update
        // throw, and insert returns "-1".
        return db.delete(table, selection, selectionArgs);
    }

    @Override
    public Uri insert(SQLiteDatabase db, Context context, int mPathIndex, Uri uri, ContentValues values) {
        long obj = db.insert(table, null, values);
        return Uri.parse(String.valueOf(obj));
    }

    @Override
    public Cursor query(SQLiteDatabase db, Context context, int pathIndex, Uri uri, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
        // There is only one path, so pathIndex is always 0.
        return db.query(table, columns, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(SQLiteDatabase db, Context context, int mPathIndex, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table, values, selection, selectionArgs);
    }
}
