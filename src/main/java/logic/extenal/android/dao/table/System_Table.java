/*
 * Creates and serves a per-user settings table under the path "ecp.system": a required user_id,
 * two text fields and ten integer switches and codes, each with a default. createTable builds the
 * schema once (IF NOT EXISTS), and the CRUD overrides apply the caller's selection and values
 * directly to this table for every path index. System_Columns supplies the column names used both
 * in the CREATE text and by callers.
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
 * 系统表
 */
public class System_Table extends BaseTable {

    //表名称
    public static final String table = "system";
    //注册Path
    private static final String[] path = {
            "ecp.system"
    };

    public System_Table(BaseProviderConfig config) {
        super(config);
        table_name = table;
        paths = path;
    }

    @Override
    public boolean createTable(SQLiteDatabase db, Context context) {
        boolean isOK = false;
        try {
            StringBuilder sql = new StringBuilder();
            // The statement has no primary key or unique constraint, so nothing stops several rows
            // with the same user_id; an update or delete by user_id affects all of them.
            sql.append("CREATE TABLE IF NOT EXISTS ").append(table).append("(");
            //用户ID
            sql.append(System_Columns.USER_ID + " VARCHAR(50) NOT NULL,");
            // current_num and last_image are nullable text with no default.
            sql.append(System_Columns.CURRENT_NUM + " VARCHAR(50) ,");
            //最后图片
            sql.append(System_Columns.LAST_IMAGE + " VARCHAR(50) ,");
            //声音flag
            sql.append(System_Columns.FLAGSOUND + " INTEGER DEFAULT 1,");
            //震动flag
            sql.append(System_Columns.FLAGVIBRATE + " INTEGER DEFAULT 1,");
            //桌面消息弹出开关
            sql.append(System_Columns.DESK_MSG_POP_SWITCH + " INTEGER DEFAULT 1,");
            //是否添加邀请内容
            sql.append(System_Columns.IS_ADD_INVITE_CONTENT + " INTEGER DEFAULT 0,");
            //接收本地信息开关
            sql.append(System_Columns.RECEIVER_LOCAL_MSG + " INTEGER DEFAULT 1,");
            //接收E信信息开关
            sql.append(System_Columns.RECEIVER_ECP_MSG + " INTEGER DEFAULT 1,");
            //短信推送开关
            sql.append(System_Columns.SMSPUSH_ALLOW + " INTEGER DEFAULT 0,");
            //搜索码
            sql.append(System_Columns.SEARCHMECODE + " INTEGER DEFAULT 0,");
            //推荐码
            sql.append(System_Columns.RECOMMCODE + " INTEGER DEFAULT 0");
            // RECOMMCODE is the last column and its line has no trailing comma, so this closing
            // parenthesis forms valid SQL; a column appended after it needs a comma added to that
            // line.
            sql.append(");");
            ECPLog.Lz_d(sql.toString());
            db.execSQL(sql.toString());
            isOK = true;
        } catch (Exception e) {
            //创建失败
            ECPLog.Lz_e(table, e);
        }
        // False after a logged exception; the schema text is logged before it runs.
        return isOK;
    }

    @Override
    public boolean addIndex(SQLiteDatabase db, Context context) {
        // Creates no index and reports false; addTrigger does the same, while addData reports
        // true.
        return false;
    }

    @Override
    public boolean addTrigger(SQLiteDatabase db, Context context) {
        return false;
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
                // A null where clears every settings row.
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
                // Example: inserting only user_id yields flag_sound 1, flag_vibrate 1,
                // desk_msg_pop_switch 1, is_add_invite_content 0, receiver_local_msg 1,
                // receiver_ecp_msg 1, smspush_allow 0, search_me_code 0 and recomm_code 0 from the
                // column defaults.
                rowId = db.insert(table, null, values);
                break;
        }
        // The returned Uri holds only the row id, such as "1", or "-1" if insert reports failure.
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
                // Switch columns take integer values; setting flag_sound to 0 with where user_id =
                // ? changes each row with that user_id and returns how many changed.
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
     * 系统表的列定义
     */
    public static class System_Columns implements BaseColumns {
        //用户ID
        public static final String USER_ID = "user_id";
        public static final String CURRENT_NUM = "current_num";
        //最后图片
        public static final String LAST_IMAGE = "last_image";
        //声音flag
        public static final String FLAGSOUND = "flag_sound";
        //震动flag
        public static final String FLAGVIBRATE = "flag_vibrate";
        //桌面消息弹出开关
        public static final String DESK_MSG_POP_SWITCH = "desk_msg_pop_switch";
        //是否添加邀请内容
        public static final String IS_ADD_INVITE_CONTENT = "is_add_invite_content";
        //接收本地信息开关
        public static final String RECEIVER_LOCAL_MSG = "receiver_local_msg";
        //接收E信信息开关
        public static final String RECEIVER_ECP_MSG = "receiver_ecp_msg";
        //短信推送开关
        public static final String SMSPUSH_ALLOW = "smspush_allow";
        //搜索码
        public static String SEARCHMECODE = "search_me_code";
        //推荐码
        public static String RECOMMCODE = "recomm_code";
    }
}
