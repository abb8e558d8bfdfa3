/*
 * Defines a SQLite table keyed by the pair user_id and ecp_account, with an optional display name,
 * and serves it under the single path "ecp.no_roster_info". The constructor hands the provider
 * config to the base class and sets table_name and paths. createTable builds the schema, and the
 * four CRUD methods pass the caller's selection, values and sort order straight to SQLiteDatabase
 * against this one table. The path index is ignored, so every path behaves the same.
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

/**
 * 非通讯录联系人详细信息表
 */
public class NoRosterInfo_Table extends BaseTable {

    //表名称
    public static final String table = "no_roster_info";
    //注册Path
    private static final String[] path = {
            "ecp.no_roster_info"
    };

    /**
     * Passes the config to the base class first, then sets the inherited table_name and paths
     * fields that route requests to this table.
     */
    public NoRosterInfo_Table(BaseProviderConfig config) {
        super(config);
        table_name = table;
        paths = path;
    }

    @Override
    public boolean createTable(SQLiteDatabase db, Context context) {
        boolean isOK = false;
        try {

            StringBuilder sql = new StringBuilder();
            // IF NOT EXISTS lets this run on a database that already has the table without error.
            // Each column line ends in a comma so the PRIMARY KEY clause can follow, giving CREATE
            // TABLE IF NOT EXISTS no_roster_info(user_id ... NOT NULL,ecp_account ... NOT
            // NULL,disname ...,PRIMARY KEY(user_id,ecp_account));
            sql.append("CREATE TABLE IF NOT EXISTS ").append(table).append("(");
            sql.append(NoRosterInfo_Columns.USER_ID + " VARCAHR(50) NOT NULL,");
            sql.append(NoRosterInfo_Columns.ECP_ACCOUNT + " VARCAHR(50) NOT NULL,");
            sql.append(NoRosterInfo_Columns.DISNAME + " VARCAHR(50),");

            //追加主键
            sql.append("PRIMARY KEY(").append(NoRosterInfo_Columns.USER_ID + "," + NoRosterInfo_Columns.ECP_ACCOUNT).append(")");
            sql.append(");");
            ECPLog.Lz_d(sql.toString());
            db.execSQL(sql.toString());
            isOK = true;
        } catch (Exception e) {
            //创建失败
            ECPLog.Lz_e(table, e);
        }
        // Any exception from building or running the statement is logged under the table name and
        // reported as false instead of being thrown.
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
        // Only a default branch exists, so the path index does not change the target; a null where
        // deletes every row, and the number of removed rows is returned.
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
                // Because of the composite key, inserting a second row with the same user_id and
                // ecp_account pair fails inside insert, which then returns -1.
                rowId = db.insert(table, null, values);
                break;
        }
        // The Uri is just the row id as text, for example "7" on success or "-1" when the insert
        // fails, not a content Uri built from the table path.
        mUri = Uri.parse(String.valueOf(rowId));
        return mUri;
    }

    @Override
    public Cursor query(SQLiteDatabase db, Context context, int mPathIndex, Uri url, String[] projection, String where, String[] whereArgs, String sortOrder) {
        Cursor c = null;
        switch (mPathIndex) {
            default:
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
        // No MIME type is reported for any path.
        return null;
    }

    /**
     * 表的列定义
     */
    public static class NoRosterInfo_Columns implements BaseColumns {
        public static final String USER_ID = "user_id";				//用户ID
        public static final String ECP_ACCOUNT = "ecp_account";        //E信账号
        public static final String DISNAME = "disname";                //显示名称
    }
}
