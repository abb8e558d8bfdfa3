/*
 * Defines the groups table of contact groups for each user, with a built-in row shared through
 * user id '-1', and serves provider calls on it. createTable creates the schema, addData inserts
 * the shared row, addIndex indexes user_id, and addTrigger installs an after-insert trigger that
 * gives each new group its own bit in group_mask. The seed row gets a mask only if the trigger
 * already exists when addData runs. CRUD methods pass the caller's arguments straight to
 * SQLiteDatabase on this table.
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

import logic.extenal.android.bean.enums.Group_VALID_enum;
import logic.util.logutil.ECPLog;

public class Group_Table extends BaseTable {


    /**
     * Places the static table name and path on the inherited BaseTable fields.
     */
    public Group_Table(BaseProviderConfig mProviderConfig) {
        super(mProviderConfig);
        this.table_name = table;
        this.paths = path;
    }

    public static final String table = "groups";
    private static final String[] path = {"ecp." + table};


    /**
     * Name of the AFTER INSERT trigger that fills group_mask.
     */
    private static final String trigger_insert = table + "_insert_tig";//插入后更新group_mask掩码


    public static class Group_Columns implements BaseColumns {

        public static final String USER_ID = "user_id";
        //分组组织架构id
        public static final String GROUP_UID = "group_uid";
        //分组名称
        public static final String GROUP_NAME = "group_name";
        //分组版本号
        public static final String GROUP_ETAG = "group_etag";
        //分组是否有效
        public static final String GROUP_VALID = "group_valid";
        //分组类别
        public static final String GROUP_TYPE = "group_type";
        //分组顺序位置
        public static final String GROUP_ORDER = "group_order";
        //分组掩码
        public static final String GROUP_MASK = "group_mask";


    }

    public static class INDEX_Columns implements BaseColumns {
        /**
         * Resolves to "groups_user_id_index".
         */
        public static final String USER_ID_INDEX = table + "_" + Group_Columns.USER_ID + "_index";
    }

    @Override
    public String getType(int mPathIndex) {
        // No MIME type is reported for any path.
        return null;
    }

    @Override
    public boolean createTable(SQLiteDatabase db, Context context) {

        //分组数据表
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ").append(table).append("(");
            {
                // AUTOINCREMENT keeps _id values rising and never reuses ones that were deleted;
                // the trigger finds the new row by this _id.
                sb.append(BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
                sb.append(Group_Columns.USER_ID).append(" VARCHAR(50) NOT NULL,");
                sb.append(Group_Columns.GROUP_UID).append(" VARCHAR(50) NOT NULL,");
                sb.append(Group_Columns.GROUP_NAME).append(" VARCHAR(50) NOT NULL,");
                sb.append(Group_Columns.GROUP_ETAG).append(" VARCHAR(50),");
                sb.append(Group_Columns.GROUP_VALID).append(" INTEGER,");
                sb.append(Group_Columns.GROUP_TYPE).append(" VARCHAR(20),");
                sb.append(Group_Columns.GROUP_ORDER).append(" INTEGER,");
                // group_mask is left null on insert so the trigger can fill it; a row inserted
                // with a mask keeps it.
                sb.append(Group_Columns.GROUP_MASK).append(" BIGINT");
            }
            sb.append(");");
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

        /**
         * 初始化数据库，添加手机分组
         */
        String group1 = "insert into " + table + "(" + Group_Columns.USER_ID + "," + Group_Columns.GROUP_UID + "," + Group_Columns.GROUP_NAME + "," + Group_Columns.GROUP_VALID + ") values(?,?,?,?)";
        boolean ok = true;
        try {
            ECPLog.Lz_d(group1);
            // Seeds the shared phone group, named 手机, with user_id "-1", group_uid "-3" and the
            // string form of the Y value of Group_VALID_enum. The values are bound as arguments
            // rather than spliced into the SQL.
            db.execSQL(group1, new String[]{"-1", "-3", "手机", String.valueOf(Group_VALID_enum.Y.getValue())});
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is printed and reported as false.
            ok = false;
        }
        return ok;
    }


    @Override
    public boolean addIndex(SQLiteDatabase db, Context context) {
        try {
            StringBuilder sb = new StringBuilder();
            //用户id
            sb.append("CREATE INDEX ").append(INDEX_Columns.USER_ID_INDEX).append(" ON ")
                    .append(table).append("(").append(Group_Columns.USER_ID).append(");");
            ECPLog.Lz_d(sb.toString());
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
            StringBuilder sb = new StringBuilder();
            // After each insert, sets the new row's group_mask to 1 << (rows owned by the same
            // user or by '-1', minus 1), counting the new row. Example: the '-1' seed alone gives
            // count 1, so mask 1. The first group of user u1 gives count 2, so mask 2, and the
            // next gives 4. Each group of a user thus gets its own bit beside the shared bit 1.
            sb.append("CREATE TRIGGER ").append(trigger_insert).append(" ")
                    /**
                     * TRIGGER 事件
                     */
                    .append("AFTER INSERT ")
                    .append("ON ").append(table).append(" FOR EACH ROW ")
                    .append("BEGIN ")
                    /**
                     * TRIGGER SQL
                     */
                    .append(" update ").append(table).append(" set ").append(Group_Columns.GROUP_MASK)
                    .append(" = 1").append("<<").append("((")
                    .append(" select count(").append(BaseColumns._ID).append(") from ").append(table).append(" where (")
                    .append(Group_Columns.USER_ID).append(" = new.").append(Group_Columns.USER_ID)
                    .append(" or ").append(Group_Columns.USER_ID).append(" = ").append("'-1'")
                    .append("))-1) where ")
                    .append(BaseColumns._ID).append(" = new.").append(BaseColumns._ID).append(" and ").append(Group_Columns.GROUP_MASK)
                    .append(" is null;")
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
        // A null selection deletes every row, including the seeded shared group.
        int row = db.delete(table, selection, selectionArgs);
        return row;
    }

    @Override
    public Uri insert(SQLiteDatabase db, Context context, int mPathIndex, Uri uri, ContentValues values) {
        // Returns the new _id as a bare Uri, or "-1" when SQLiteDatabase.insert fails.
        long obj = db.insert(table, null, values);
        return Uri.parse(String.valueOf(obj));
    }

    @Override
    public Cursor query(SQLiteDatabase db, Context context, int pathIndex, Uri uri, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
        // Null groupBy and having; the caller decides projection, filter and order.
        return db.query(table, columns, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(SQLiteDatabase db, Context context, int mPathIndex, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed; a null selection updates every row.
        int row = db.update(table, values, selection, selectionArgs);
        return row;
    }
}
