/*
 * Defines local_phone_name_view, a view that lists the contact id and phone number of each phone
 * row in the data table. It differs from local_view in not filtering on ref_local, selecting only
 * two columns and giving no default order. createTable builds the view once, with the phone MIME
 * code looked up when the class loads, and the other setup steps only return true. CRUD calls are
 * passed to SQLiteDatabase against the view name.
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
import logic.extenal.android.bean.enums.MIMETYPE_Value_enum;
import logic.util.logutil.ECPLog;

public class Local_phone_name_View extends BaseTable {
    /**
     * Places the view name and its single path on the inherited BaseTable fields.
     */
    public Local_phone_name_View(BaseProviderConfig mProviderConfig) {
        super(mProviderConfig);
        this.table_name = table;
        this.paths = path;
    }

    public static final String table = "local_phone_name_view";
    private static final String[] path = {"ecp." + table};
    /**
     * Phone MIME code read from the MIMETYPE_Value map at class load. A missing phone entry makes
     * the unboxing throw, and the class then fails to initialise.
     */
    private static final int PHONE_MIME_TYPE = (Integer) MIMETYPE_Value.getMemitype_String_int_map().get(MIMETYPE_Value_enum.phone.getValue());

    public static class Local_phone_name_Columns implements BaseColumns {

        public static final String CONTACT_ID = "contact_id";
        public static final String PHONE = "phone";
        /**
         * NAME is declared as a column name, but the view below selects only contact_id and phone.
         */
        public static final String NAME = "name";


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
            // IF NOT EXISTS leaves an older definition in place, so edits to the select below
            // apply only where the view is new.
            sb.append("CREATE VIEW IF NOT EXISTS ").append(table).append(" AS ");
            {

                sb.append("select a.").append("contact_id").append(" as ").append(Local_phone_name_Columns.CONTACT_ID).append(",");
                sb.append("a.").append("data0").append(" as ").append(Local_phone_name_Columns.PHONE);
                // Left join on contact _id keeps data rows whose contact row is absent.
                sb.append(" from data a left join contact b ");
                sb.append(" on a.").append("contact_id").append(" = b._id ");
                // Every phone row is included, since there is no ref_local filter; the MIME code
                // is fixed into the view text when it is created.
                sb.append(" where a.").append("mimetype").append(" = ").append(PHONE_MIME_TYPE).append(" ");
            }
            sb.append(";");
            ECPLog.Lz_d(sb.toString());
            // Runs the assembled statement; on failure the catch logs it under the view name and
            // returns false.
            db.execSQL(sb.toString());
            return true;
        } catch (Exception e) {
            ECPLog.Lz_e(table, e);
        }

        return false;
    }

    @Override
    public boolean addIndex(SQLiteDatabase db, Context context) {
        // A view takes no index, trigger or seed rows here; reporting true lets setup continue.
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
        // Runs a DELETE on the view name with the caller's filter and returns the affected count.
        int row = db.delete(table, selection, selectionArgs);
        return row;
    }

    @Override
    public Uri insert(SQLiteDatabase db, Context context, int mPathIndex, Uri uri, ContentValues values) {
        long obj = db.insert(table, null, values);
        return Uri.parse(String.valueOf(obj));
    }

    @Override
    public Cursor query(SQLiteDatabase db, Context context, int pathIndex, Uri uri, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
        // Reads through the view; with no default order, the caller's sortOrder alone fixes row
        // order.
        return db.query(table, columns, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(SQLiteDatabase db, Context context, int mPathIndex, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int row = db.update(table, values, selection, selectionArgs);
        return row;
    }
}
