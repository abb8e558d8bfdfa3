/*
 * Defines the fuse_message SQLite table, which stores message rows keyed by user id, contact
 * number and lookup key, and serves provider calls for it. The constructor places the table name
 * and its one path on the inherited BaseTable fields. createTable, addIndex and addTrigger each
 * build SQL with a StringBuilder, log it, run it and report success as a boolean. The indexes and
 * the trigger need the table to exist first. Delete, insert, query and update go straight to
 * SQLiteDatabase on this table, whatever path index or URI is passed.
 */
package logic.extenal.android.dao.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.norsavik.external.android.db.api.provider.BaseProviderConfig;
import com.norsavik.external.android.db.api.provider.BaseTable;

import logic.util.logutil.ECPLog;

public class Fuse_Message_Table extends BaseTable {

    /**
     * Assigns the static name and path to the inherited fields after super returns, so the
     * superclass constructor runs before either field holds this table's values.
     */
    public Fuse_Message_Table(BaseProviderConfig mProviderConfig) {
        super(mProviderConfig);
        this.table_name = table;
        this.paths = path;
    }

    public static final String table = "fuse_message";
    /**
     * Single path, "ecp.fuse_message"; every path index passed to the methods below maps onto this
     * one table.
     */
    public static final String[] path = {"ecp." + table};

    /**
     * Name of the BEFORE INSERT trigger created in addTrigger.
     */
    private static final String trigger_insert_before = table + "_insert_before_tig";

    private static final String trigger_update_before = table + "_update_before_tig";

    public static class Fuse_Message_Columns implements BaseColumns {


        /**
         * Owner of the row; the insert trigger also treats rows whose owner is '-1' as belonging
         * to every user.
         */
        public static final String USER_ID = "user_id";
        //消息标题
        public static final String FUSE_MESSAGE_NAME = "fuse_message_name";
        //消息内容
        public static final String FUSE_MESSAGE_CONTENT = "fuse_message_content";
        //消息时间
        public static final String FUSE_MESSAGE_TIME = "fuse_message_time";
        //联系人手机号
        public static final String FUSE_MESSAGE_NUMBER = "fuse_message_number";
        //消息关联key
        public static final String FUSE_MESSAGE_LOOKUPKEY = "fuse_message_lookupkey";
        //消息类型
        public static final String FUSE_MESSAGE_TYPE = "fuse_message_type";
        //消息状态
        public static final String FUSE_MESSAGE_STATUS = "fuse_message_status";
        //消息来源
        public static final String FUSE_MESSAGE_FORM_MOIBLE = "fuse_message_from_moible";
        //消息ID
        public static final String FUSE_MESSAGE_MESSAGEID = "fuse_message_messageid";
        //平台消息 未读消息数
        public static final String FUSE_MESSAGE_ECP_UNREAD_COUNT = "fuse_message_ecp_unread_count";
        //本地消息 未读消息数
        public static final String FUSE_MESSAGE_MOIBLE_UNREAD_COUNT = "fuse_message_moible_unread_count";
        //预留字段
        public static final String FUSE_MESSAGE_OBLIGATE_ONE = "fuse_message_obligate_one";

        //预留字段
        public static final String FUSE_MESSAGE_OBLIGATE_TWO = "fuse_message_obligate_two";


    }

    public static class INDEX_Columns implements BaseColumns {
        /**
         * Resolves to "fuse_message_user_id_index" and
         * "fuse_message_user_id_fuse_message_number_index"; addIndex uses these, and a name that
         * is already taken makes index creation fail.
         */
        public static final String USER_ID_INDEX = table + "_" + Fuse_Message_Columns.USER_ID + "_index";
        public static final String USER_ID_FUSE_MESSAGE_NUMBER_INDEX = table + "_" + Fuse_Message_Columns.USER_ID + "_" + Fuse_Message_Columns.FUSE_MESSAGE_NUMBER + "_index";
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
            // IF NOT EXISTS turns a repeat call on an existing table into a no-op that still
            // returns true.
            sb.append("CREATE TABLE IF NOT EXISTS ").append(table).append(" ( ");
            {//基本数据字段
                // user_id, time, number and lookupkey are NOT NULL, so an insert that lacks any of
                // them fails with a constraint error.
                sb.append(Fuse_Message_Columns.USER_ID).append(" VARCHAR(50) NOT NULL,");
                sb.append(Fuse_Message_Columns.FUSE_MESSAGE_NAME).append(" VARCHAR(50),");
                sb.append(Fuse_Message_Columns.FUSE_MESSAGE_CONTENT).append(" VARCHAR,");

                sb.append(Fuse_Message_Columns.FUSE_MESSAGE_TIME).append(" BIGINT NOT NULL, ");
                sb.append(Fuse_Message_Columns.FUSE_MESSAGE_NUMBER).append(" VARCHAR(50) NOT NULL,");
                // SQLite does not enforce declared VARCHAR lengths, so 10 here is only a type hint
                // and longer keys are still stored.
                sb.append(Fuse_Message_Columns.FUSE_MESSAGE_LOOKUPKEY).append(" VARCHAR(10) NOT NULL,");

                sb.append(Fuse_Message_Columns.FUSE_MESSAGE_TYPE).append(" VARCHAR(20) ,");
                sb.append(Fuse_Message_Columns.FUSE_MESSAGE_STATUS).append(" VARCHAR(20) ,");

                sb.append(Fuse_Message_Columns.FUSE_MESSAGE_FORM_MOIBLE).append(" VARCHAR(10) ,");
                sb.append(Fuse_Message_Columns.FUSE_MESSAGE_MESSAGEID).append(" INTEGER,");

                sb.append(Fuse_Message_Columns.FUSE_MESSAGE_ECP_UNREAD_COUNT).append(" INTEGER,");
                sb.append(Fuse_Message_Columns.FUSE_MESSAGE_MOIBLE_UNREAD_COUNT).append(" INTEGER,");

                sb.append(Fuse_Message_Columns.FUSE_MESSAGE_OBLIGATE_ONE).append(" VARCHAR,");
                // Last column takes no trailing comma because the closing parenthesis follows.
                sb.append(Fuse_Message_Columns.FUSE_MESSAGE_OBLIGATE_TWO).append(" VARCHAR");

            }
            sb.append(");");
            ECPLog.Lz_d(sb.toString());
            db.execSQL(sb.toString());
            return true;
        } catch (SQLException e) {
            // Only SQLException is caught and turned into false; other runtime exceptions reach
            // the caller.
            ECPLog.Lz_e(table, e);

        }
        return false;
    }

    @Override
    public boolean addData(SQLiteDatabase db, Context context) {
        // No seed rows; success is reported so setup can continue.
        return true;
    }

    @Override
    public boolean addIndex(SQLiteDatabase db, Context context) {
        try {
            StringBuilder sb = new StringBuilder();
            { //用户id
                // No IF NOT EXISTS, so running this again on a database that already has the index
                // throws; the catch prints the trace and returns false.
                sb.append("CREATE INDEX ").append(INDEX_Columns.USER_ID_INDEX).append(" ON ")
                        .append(table).append("(").append(Fuse_Message_Columns.USER_ID).append(");");
            }
            { //用户id + 电话为 key
                sb.append("CREATE INDEX ").append(INDEX_Columns.USER_ID_FUSE_MESSAGE_NUMBER_INDEX).append(" ON ")
                        .append(table).append("(").append(Fuse_Message_Columns.USER_ID).append(",").append(Fuse_Message_Columns.FUSE_MESSAGE_NUMBER).append(");");
            }
            ECPLog.Lz_d(sb.toString());
            // Both CREATE INDEX statements go to execSQL as one string, the first on user_id and
            // the second on the pair user_id and number.
            db.execSQL(sb.toString());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean addTrigger(SQLiteDatabase db, Context context) {
        try {
            // Before each insert, deletes rows with the new row's lookup key that belong to the
            // same user or to '-1'. Example: inserting user u1 with key k9 removes earlier u1/k9
            // and -1/k9 rows, so the new row replaces them instead of adding a duplicate.
            StringBuilder sb = new StringBuilder();
            // 当插入fuse_message 表时删除重复项(lookupkey相同)
            sb.append("CREATE TRIGGER ").append(trigger_insert_before).append(" ")
                    .append("BEFORE INSERT ")
                    .append("ON ").append(table).append(" FOR EACH ROW ")
                    .append("BEGIN ")
                    .append(" delete from ").append(table).append(" where (")
                    .append(Fuse_Message_Columns.USER_ID).append(" = new.").append(Fuse_Message_Columns.USER_ID)
                    .append(" or ").append(Fuse_Message_Columns.USER_ID).append(" = '-1') and ")
                    .append(Fuse_Message_Columns.FUSE_MESSAGE_LOOKUPKEY).append(" = new.").append(Fuse_Message_Columns.FUSE_MESSAGE_LOOKUPKEY)
                    .append(";")
                    .append("END;");
            ECPLog.Lz_d(sb.toString());
            db.execSQL(sb.toString());

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public int delete(SQLiteDatabase db, Context context, int mPathIndex, Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row; the count of deleted rows is returned.
        int row = db.delete(table, selection, selectionArgs);
        return row;
    }

    @Override
    public Uri insert(SQLiteDatabase db, Context context, int mPathIndex, Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns the new rowid, or -1 on failure, so the result is a
        // scheme-less Uri such as "42" or "-1".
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
        // Returns the number of rows changed; a null selection updates every row.
        int row = db.update(table, values, selection, selectionArgs);
        return row;
    }
}
