/*
 * Defines the weight table, which holds one total weight per contact, and two triggers that carry
 * changes outward. When a weight row is updated, contact.weight_weight_value for that _id is set
 * to the new weight. When a weight row is deleted, every weight_detail row with that contact_id is
 * deleted as well. The remaining methods pass straight through to SQLiteDatabase on this table.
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

public class Weight_Table extends BaseTable {

    /**
     * The table name matches its weight column's name; column references below always qualify
     * which one is meant.
     */
    public final static String table = "weight";

    /**
     * Both triggers are created without IF NOT EXISTS, so a repeat addTrigger fails and returns
     * false.
     */
    private static final String trigger_delete = table + "_delete_tig";
    private static final String trigger_update = table + "_update_tig";

    private static final String[] path = {"ecp." + table};

    public Weight_Table(BaseProviderConfig config) {
        super(config);
        table_name = table;
        paths = path;
    }

    /**
     * CONTACT_ID is the primary key, so each contact has at most one row.
     */
    public static class Weight_Columns implements BaseColumns {


        public final static String CONTACT_ID = "contact_id";
        public final static String WEIGHT = "weight";

    }

    /**
     * IF NOT EXISTS makes re-running harmless; other failures are logged and return false.
     */
    @Override
    public boolean createTable(SQLiteDatabase db, Context context) {
        boolean flag = false;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE TABLE IF NOT EXISTS " + table + "(");
            sql.append(Weight_Columns.CONTACT_ID + " INTEGER PRIMARY KEY NOT NULL,");//联系人id
            sql.append(Weight_Columns.WEIGHT + " INTEGER DEFAULT 0,");//权重
            sql.append("FOREIGN KEY(" + Weight_Columns.CONTACT_ID + ") REFERENCES contact(_id)");
            sql.append(");");
            ECPLog.Lz_d(sql.toString());
            db.execSQL(sql.toString());
            flag = true;
        } catch (Exception e) {
            ECPLog.Lz_e(table, e);
        }
        return flag;
    }

    @Override
    public boolean addIndex(SQLiteDatabase db, Context context) {
        return true;
    }

    /**
     * If the delete trigger fails after the update trigger succeeds, the update trigger can remain
     * while the method returns false.
     */
    @Override
    public boolean addTrigger(SQLiteDatabase db, Context context) {
        boolean flag = false;
        try {
            // 更新触发器
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE TRIGGER ");
            sql.append(trigger_update + " ");
            sql.append("AFTER UPDATE ");
            sql.append("ON " + table + " FOR EACH ROW ");
            sql.append("BEGIN ");
            // Fires after any update of a weight row, including the recalculation from
            // weight_detail's triggers, so the contact's value follows every change.
            sql.append("update contact set weight_weight_value"
                    + " = new." + Weight_Columns.WEIGHT + " " + " where _id = " + "new." + Weight_Columns.CONTACT_ID + ";");
            sql.append("END;");
            ECPLog.Lz_d(sql.toString());
            db.execSQL(sql.toString());

            //删除触发
            sql = new StringBuilder();
            sql.append("CREATE TRIGGER ");
            sql.append(trigger_delete + " ");
            sql.append("AFTER DELETE ");
            sql.append("ON " + table + " FOR EACH ROW ");
            sql.append("BEGIN ");
            // Deleting weight_detail rows here fires no trigger back onto weight, since
            // weight_detail defines only insert and update triggers.
            sql.append("delete from " + Weight_Detail_Table.table + " where " + Weight_Detail_Table.Weight_Detail_Columns.CONTACT_ID + " = old." + Weight_Columns.CONTACT_ID + ";");
            sql.append("END;");
            ECPLog.Lz_d(sql.toString());
            db.execSQL(sql.toString());
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public boolean addData(SQLiteDatabase db, Context context) {
        return true;
    }

    @Override
    public int delete(SQLiteDatabase db, Context context, int mPathIndex,
                      Uri mUri, String where, String[] whereArgs) {
        return db.delete(table, where, whereArgs);
    }

    @Override
    public Uri insert(SQLiteDatabase db, Context context, int mPathIndex,
                      Uri mUri, ContentValues values) {
        // The Uri holds only the new row id; a duplicate contact_id makes it "-1".
        return Uri.parse(String.valueOf(db.insert(table, null, values)));
    }

    @Override
    public String getType(int mPathIndex) {
        return null;
    }

    @Override
    public Cursor query(SQLiteDatabase db, Context context, int mPathIndex,
                        Uri mUri, String[] projection, String where, String[] whereArgs,
                        String sortOrder) {
        return db.query(table, projection, where, whereArgs, null, null, sortOrder);
    }

    @Override
    public int update(SQLiteDatabase db, Context context, int mPathIndex,
                      Uri mUri, ContentValues values, String where, String[] whereArgs) {
        return db.update(table, values, where, whereArgs);
    }

}
