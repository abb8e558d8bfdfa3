/*
 * Defines a view over data rows of the ecp_info mimetype that presents them as roster entries: row
 * id, contact id, user id, account, number, display name, remark and group mask, registered under
 * "ecp.roster_view". The mimetype code is read from the MIMETYPE_Value map when the class loads
 * and written into the SQL. Roster_Columns lists the output aliases, and query, insert, update and
 * delete run against the view with the caller's arguments unchanged.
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
 * 通讯录联系人VIEW
 */
public class Roster_View extends BaseTable {

    //表名称
    public static final String table = "roster_view";
    //E信信息数据mimeType值
    protected static final int ECP_INFO_MIME_TYPE = (int) MIMETYPE_Value.getMemitype_String_int_map().get(MIMETYPE_Value_enum.ecp_info.getValue());
    //注册Path
    private static final String[] path = {
            "ecp.roster_view"
    };

    public Roster_View(BaseProviderConfig config) {
        super(config);
        table_name = table;
        paths = path;
    }

    @Override
    public boolean createTable(SQLiteDatabase db, Context context) {
        boolean isOK = false;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE VIEW IF NOT EXISTS roster_view AS ");
            // a._id is kept as _id so the view exposes the BaseColumns id that Roster_Columns
            // inherits.
            sql.append("select a._id as _id,a.contact_id as contact_id,");
            sql.append("a.data5 as user_id,");
            sql.append("a.data2 as ecp_account,");
            sql.append("a.data0 as ecp_number,");
            // coalesce picks the first non-null of the contact's showname, then data8, data7 and
            // data6. Example: no contact row (so b.showname is null from the left join), data8
            // null and data7 "abc" give showname "abc"; if all four are null the showname is null.
            sql.append("coalesce(b.showname,a.data8,a.data7,a.data6) as showname,");
            sql.append("a.data1 as remark,");
            // data10 is surfaced as group_mask without the view interpreting its value.
            sql.append("a.data10 as group_mask ");
            sql.append(" from data a left join contact b ");
            sql.append(" on a.contact_id = b._id ");
            // Only ecp_info rows appear, one roster entry per such data row, so a contact with two
            // ecp_info rows appears twice.
            sql.append(" where a.mimetype = " + ECP_INFO_MIME_TYPE + " ");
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
        // Returns the row id as text, "-1" if insert reports failure.
        mUri = Uri.parse(String.valueOf(rowId));
        return mUri;
    }

    @Override
    public Cursor query(SQLiteDatabase db, Context context, int mPathIndex, Uri url, String[] projection, String where, String[] whereArgs, String sortOrder) {
        Cursor c = null;
        switch (mPathIndex) {
            default:
                // Selections use alias names such as user_id or group_mask, which map back to
                // data5 and data10.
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
    public static class Roster_Columns implements BaseColumns {
        /**
         * Names match the aliases in createTable; _id comes from BaseColumns.
         */
        public static final String CONTACT_ID = "contact_id";
        public static final String USER_ID = "user_id";
        public static final String ECP_ACCOUNT = "ecp_account";
        public static final String ECP_NUMBER = "ecp_number";
        public static final String SHOWNAME = "showname";
        public static final String REMARK = "remark";
        public static final String GROUP_MASK = "group_mask";
    }
}
