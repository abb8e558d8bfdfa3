/*
 * Defines local_view, a read view that joins phone rows of the data table to their contact rows
 * and exposes them under readable column names. createTable builds the CREATE VIEW with the phone
 * MIME type number looked up when the class loads, keeping only data rows marked ref_local = 1.
 * Index, trigger and seed steps do nothing and report success. The CRUD overrides hand the
 * caller's arguments to SQLiteDatabase with this view's name.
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

public class Local_View  extends BaseTable{
    /**
     * Places the view name and its single path on the inherited BaseTable fields.
     */
    public Local_View(BaseProviderConfig mProviderConfig) {
        super(mProviderConfig);
        this.table_name=table;
        this.paths=path;
    }
    public static final String table="local_view";
    private static final String[] path={"ecp."+table};
    /**
     * Integer code for the phone MIME type, taken from the MIMETYPE_Value map. The map must have
     * an entry for the phone value, or unboxing the null throws while the class initialises.
     */
    protected static final int PHONE_MIME_TYPE = (Integer) MIMETYPE_Value.getMemitype_String_int_map().get(MIMETYPE_Value_enum.phone.getValue());
    public static class Local_Columns implements BaseColumns {

        public static final String LOCAL_CONTACT_ID = "local_contact_id";
        public static final String CONTACT_ID = "contact_id";
        public static final String PHONE ="phone";
        public static final String LOOKUPKEY ="lookupkey";
        public static final String PHONE_TYPE="phone_type";
        public static final String SHOWNAME="showname";
        public static final String REF_ECP="ref_ecp";
        public static final String PHONE_CHECKED="phone_checked";
        public static final String PHONE_ECPACCOUNT="phone_ecpaccount";


    }
    @Override
    public String getType(int mPathIndex) {
        return null;
    }

    @Override
    public boolean createTable(SQLiteDatabase db, Context context) {
        try {
            StringBuilder sb = new StringBuilder();
            // IF NOT EXISTS keeps an existing view as it is, so changes to the column list or
            // filter below reach only databases that do not have the view yet.
            sb.append("CREATE VIEW IF NOT EXISTS ").append(table).append(" AS ");
            {
                sb.append("select a.").append("contact_id").append(" as ").append(Local_Columns.CONTACT_ID).append(",");
                // Renames generic data columns: data0 becomes phone, data4 lookupkey, data1
                // phone_type, data6 phone_checked and data11 phone_ecpaccount.
                sb.append("a.").append("data0").append(" as ").append(Local_Columns.PHONE).append(",");
                sb.append("a.").append("data4").append(" as ").append(Local_Columns.LOOKUPKEY).append(",");
                sb.append("a.").append("data1").append(" as ").append(Local_Columns.PHONE_TYPE).append(",");
                sb.append("b.").append("showname").append(" as ").append(Local_Columns.SHOWNAME).append(",");
                sb.append("b.").append("local_contact_id").append(" as ").append(Local_Columns.LOCAL_CONTACT_ID).append(",");
                sb.append("a.").append("ref_ecp").append(" as ").append(Local_Columns.REF_ECP).append(",");
                sb.append("a.").append("data6").append(" as ").append(Local_Columns.PHONE_CHECKED).append(",");
                sb.append("a.").append("data11").append(" as ").append(Local_Columns.PHONE_ECPACCOUNT);

                // The left join keeps data rows that have no matching contact; their showname and
                // local_contact_id come back null.
                sb.append(" from ").append("data").append(" a left join ").append("contact").append(" b ");

                sb.append(" on a.").append("contact_id").append(" = b._id ");

                // The MIME code is written into the view text as a literal, so the view keeps the
                // value it had when it was created.
                sb.append(" where a.").append("mimetype").append(" = ").append(PHONE_MIME_TYPE).append(" and a.")
                        .append("ref_local").append(" = ").append(1).append(" ");
                // Default order by contact_id; a sortOrder given to query is applied on top.
                sb.append(" order by a.").append(Local_Columns.CONTACT_ID).append(" asc ");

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
        // A view has no seed rows, so these steps only report success.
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
        // Runs a DELETE against the view name with the caller's filter and returns the affected
        // row count.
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
        // Reads through the view; null groupBy and having leave grouping to the view definition.
        return db.query(table, columns, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(SQLiteDatabase db, Context context, int mPathIndex, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int row = db.update(table, values, selection, selectionArgs);
        return row;
    }
}
