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
 * 临时表: 选择联系人等结果按批存放, 一批的各行共用一个id.
 */
public class System_tmp_Table extends BaseTable {

    //表名称
    public static final String table = "system_tmp";
    //注册Path
    private static final String[] path = {
            "ecp.system_tmp"
    };

    public System_tmp_Table(BaseProviderConfig config) {
        super(config);
        table_name = table;
        paths = path;
    }

    /**
     * id is the batch key written by System_tmp_Dao.setData; data1 to data10 hold the row's values.
     */
    @Override
    public boolean createTable(SQLiteDatabase db, Context context) {
        boolean isOK = false;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE TABLE IF NOT EXISTS ").append(table).append("(");
            //批次ID
            sql.append("id VARCHAR(50) NOT NULL");
            // The loop gives ",data1 TEXT" through ",data10 TEXT", matching the fields of
            // System_tmp.
            for (int i = 1; i <= 10; i++) {
                sql.append(",data").append(i).append(" TEXT");
            }
            sql.append(");");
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
        // A null where clause clears all batches at once.
        return db.delete(table, where, whereArgs);
    }

    @Override
    public Uri insert(SQLiteDatabase db, Context context, int mPathIndex, Uri url, ContentValues values) {
        long rowId = db.insert(table, null, values);
        // This returns the SQLite rowid, not the batch id.
        return Uri.parse(String.valueOf(rowId));
    }

    @Override
    public Cursor query(SQLiteDatabase db, Context context, int mPathIndex, Uri url, String[] projection, String where, String[] whereArgs, String sortOrder) {
        return db.query(table, projection, where, whereArgs, null, null, sortOrder);
    }

    @Override
    public int update(SQLiteDatabase db, Context context, int mPathIndex, Uri url, ContentValues values, String where, String[] whereArgs) {
        return db.update(table, values, where, whereArgs);
    }

    @Override
    public String getType(int mPathIndex) {
        return null;
    }
}
