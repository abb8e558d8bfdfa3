/*
 * Defines local_calllog_ecp, a plain table of phone numbers with a display name, an account field
 * and two integer flags, and serves provider calls on it. createTable alone builds schema; there
 * are no indexes, triggers or seed rows, and those steps report success. Reads and writes go
 * straight to SQLiteDatabase on this table, with the path index and URI ignored.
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

public class Local_calllog_ecp_Table extends BaseTable {
    /**
     * Places the table name and its single path on the inherited BaseTable fields.
     */
    public Local_calllog_ecp_Table(BaseProviderConfig mProviderConfig) {
        super(mProviderConfig);
        this.table_name = table;
        this.paths = path;
    }

    public static final String table = "local_calllog_ecp";
    private static final String[] path = {"ecp." + table};

    public static class Local_calllog_ecp_Columns implements BaseColumns {
        public static final String PHONE = "phone";
        public static final String PHONE_ECPACCOUNT = "phone_ecpaccount";
        public static final String NAME = "name";
        public static final String REF_ECP = "ref_ecp";
        /**
         * The Java name CHECK maps to the column is_check.
         */
        public static final String CHECK = "is_check";
    }

    @Override
    public String getType(int mPathIndex) {
        // No MIME type is reported for any path.
        return null;
    }

    @Override
    public boolean createTable(SQLiteDatabase db, Context context) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ").append(table).append("(");
            {
                // phone and name are NOT NULL, so an insert without either one fails.
                sb.append(Local_calllog_ecp_Columns.PHONE).append(" VARCHAR(50) NOT NULL,");
                sb.append(Local_calllog_ecp_Columns.NAME).append(" VARCHAR(50) NOT NULL,");
                // ref_ecp and is_check default to 0 when an insert leaves them out;
                // phone_ecpaccount may be null.
                sb.append(Local_calllog_ecp_Columns.REF_ECP).append(" INTEGER DEFAULT 0,");
                sb.append(Local_calllog_ecp_Columns.CHECK).append(" INTEGER DEFAULT 0,");
                sb.append(Local_calllog_ecp_Columns.PHONE_ECPACCOUNT).append(" VARCHAR(50) ");
            }
            sb.append(");");
            ECPLog.Lz_d(sb.toString());
            // IF NOT EXISTS makes a repeat call a no-op that returns true.
            db.execSQL(sb.toString());
            return true;
        } catch (Exception e) {
            // Any exception is logged under the table name and reported as false.
            ECPLog.Lz_e(table, e);
        }
        return false;
    }

    @Override
    public boolean addIndex(SQLiteDatabase db, Context context) {
        // No index, trigger or seed data is created; true lets setup proceed.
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
    public int delete(SQLiteDatabase db, Context context, int mPathIndex, Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row; returns the count removed.
        int row = db.delete(table, selection, selectionArgs);
        return row;
    }

    @Override
    public Uri insert(SQLiteDatabase db, Context context, int mPathIndex, Uri uri, ContentValues values) {
        // Returns the new rowid as a bare Uri, or "-1" when the insert fails.
        long obj = db.insert(table, null, values);
        return Uri.parse(String.valueOf(obj));
    }

    @Override
    public Cursor query(SQLiteDatabase db, Context context, int pathIndex, Uri uri, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
        // Null groupBy and having; only the caller's projection, filter and order apply.
        return db.query(table, columns, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(SQLiteDatabase db, Context context, int mPathIndex, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed.
        int row = db.update(table, values, selection, selectionArgs);
        return row;
    }
}
