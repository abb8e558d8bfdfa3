/*
 * Builds a view that lists, for each data row of three phone-related mimetypes, the contact id,
 * local contact id, user id, ref_ecp, phone text, display name and mimetype, registered under
 * "ecp.phone_name_view". The three mimetype codes are resolved once when the class loads and
 * become literals in the CREATE VIEW text. Phone_name_Columns names the view's output aliases for
 * callers building projections and selections, and the CRUD overrides pass those through to
 * SQLiteDatabase on this view whatever the path index.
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

/**
 * 匹配ECP号码VIEW
 */
public class Phone_name_View extends BaseTable {

    //表名称
    public static final String table = "phone_name_view";
    //注册Path
    private static final String[] path = {
            "ecp.phone_name_view"
    };
    //本地号码mimeType值
    protected static final int PHONE_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(MIMETYPE_Value_enum.phone.getValue());
    //E信号码mimeType值
    protected static final int ECP_PHONE_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(MIMETYPE_Value_enum.ecp_phone.getValue());
    //E信信息数据mimeType值
    protected static final int ECP_INFO_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(MIMETYPE_Value_enum.ecp_info.getValue());

    public Phone_name_View(BaseProviderConfig config) {
        super(config);
        table_name = table;
        paths = path;
    }

    @Override
    public boolean createTable(SQLiteDatabase db, Context context) {
        boolean isOK = false;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE VIEW IF NOT EXISTS phone_name_view AS ");
            // Each source column gets an alias: data5 becomes user_id, data0 becomes phone, and
            // showname comes from the contact, so selections must use the alias names from
            // Phone_name_Columns, not data0 or data5.
            sql.append("select a.contact_id as contact_id,");
            sql.append("b.local_contact_id as local_contact_id,");
            sql.append("a.data5 as user_id,");
            sql.append("a.ref_ecp as ref_ecp,");
            sql.append("a.data0 as phone,");
            sql.append("b.showname as showname,");
            sql.append("a.mimetype as mimetype ");
            // The left join keeps phone rows with no matching contact, leaving local_contact_id
            // and showname null for them.
            sql.append(" from data a left join contact b ");
            sql.append(" on a.contact_id = b._id ");
            // The three codes are int constants filled from the mimetype map during class
            // initialisation, so a missing entry makes class initialisation fail before this
            // method can run. Example: codes 2, 3 and 4 give where (a.mimetype = 2 or a.mimetype =
            // 3 or a.mimetype = 4).
            sql.append(" where (a.mimetype = " + PHONE_MIME_TYPE + " or a.mimetype = " + ECP_PHONE_MIME_TYPE + " or a.mimetype = " + ECP_INFO_MIME_TYPE + ") ");
            // The view text carries an ascending contact_id ordering; a sortOrder given to query
            // adds its own outer ORDER BY.
            sql.append(" order by a.contact_id asc ");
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
        mUri = Uri.parse(String.valueOf(rowId));
        return mUri;
    }

    @Override
    public Cursor query(SQLiteDatabase db, Context context, int mPathIndex, Uri url, String[] projection, String where, String[] whereArgs, String sortOrder) {
        Cursor c = null;
        switch (mPathIndex) {
            default:
                // A null where returns every row of the view; where clauses refer to the aliases,
                // for example phone = ? with whereArgs {"123"}.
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

    /**
     * 表的列定义
     */
    public static class Phone_name_Columns implements BaseColumns {
        /**
         * These names match the aliases in createTable; renaming one side without the other breaks
         * projections and selections on the view.
         */
        public static final String CONTACT_ID = "contact_id";
        public static final String LOCAL_CONTACT_ID = "local_contact_id";
        public static final String MIMETYPE = "mimetype";
        public static final String PHONE = "phone";
        public static final String REF_ECP = "ref_ecp";
        public static final String SHOWNAME = "showname";
        public static final String USER_ID = "user_id";
    }
}
