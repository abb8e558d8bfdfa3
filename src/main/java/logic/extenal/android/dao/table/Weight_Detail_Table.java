/*
 * Defines the weight_detail table, which holds per-phone call and SMS weights tied to a contact,
 * and keeps the weight table's per-contact total in step through triggers. After a detail row is
 * inserted or updated, its trigger sets weight.weight for that row's contact_id to the sum of
 * call_weight plus the sum of sms_weight over all of that contact's detail rows. The trigger only
 * updates an existing weight row; if the contact has none, nothing is written. The remaining
 * methods pass straight through to SQLiteDatabase on this table.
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

public class Weight_Detail_Table extends BaseTable {

    public final static String table = "weight_detail";

    /**
     * addTrigger creates both triggers without IF NOT EXISTS, so a repeat call throws and returns
     * false.
     */
    private static final String trigger_insert = table + "_insert_tig";
    private static final String trigger_update = table + "_update_tig";

    /**
     * Single path; the CRUD methods never read mPathIndex.
     */
    private static final String[] path = {"ecp." + table};

    public Weight_Detail_Table(BaseProviderConfig config) {
        super(config);
        table_name = table;
        paths = path;
    }

    /**
     * One row per phone number; several numbers can share a contact_id.
     */
    public static class Weight_Detail_Columns implements BaseColumns {


        public final static String CONTACT_ID = "contact_id";
        public final static String PHONE = "phone";
        public final static String CALL_WEIGHT = "call_weight";
        public final static String SMS_WEIGHT = "sms_weight";
        public final static String LASTTIME = "lasttime";
        public final static String UPDATETIME = "updatetime";

    }

    /**
     * lasttime and updatetime are NOT NULL with no default, so every insert must set both;
     * failures are logged and return false.
     */
    @Override
    public boolean createTable(SQLiteDatabase db, Context context) {
        boolean flag = false;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE TABLE IF NOT EXISTS " + table + "(");
            sql.append(Weight_Detail_Columns.CONTACT_ID + " INTEGER NOT NULL,");//联系人id
            // As the primary key, a phone number can appear only once, so a second insert of the
            // same number makes insert return the Uri "-1".
            sql.append(Weight_Detail_Columns.PHONE + " VARCAHR(50) PRIMARY KEY NOT NULL,");//号码
            sql.append(Weight_Detail_Columns.CALL_WEIGHT + " INTEGER DEFAULT 0,");//电话权重
            sql.append(Weight_Detail_Columns.SMS_WEIGHT + " INTEGER DEFAULT 0,");//短信权重
            sql.append(Weight_Detail_Columns.LASTTIME + " BIGINT NOT NULL,");//最后时间
            sql.append(Weight_Detail_Columns.UPDATETIME + " BIGINT NOT NULL,");//更新时间
            sql.append("FOREIGN KEY(" + Weight_Detail_Columns.CONTACT_ID + ") REFERENCES contact(_id)");
            sql.append(");");
            ECPLog.Lz_d(sql.toString());
            db.execSQL(sql.toString());
            flag = true;
        } catch (Exception e) {
            ECPLog.Lz_e(table, e);
        }
        return flag;
    }

    /**
     * No index is added beyond the one SQLite keeps for the phone primary key.
     */
    @Override
    public boolean addIndex(SQLiteDatabase db, Context context) {
        return true;
    }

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
            // The user table's update trigger writes here, so a login-time decay flows on to
            // weight and then to contact. For example, contact 7 with rows (call 3, sms 1) and
            // (call 2, sms 0) gets a weight of 6.
            sql.append("update " + Weight_Table.table + " set " + Weight_Table.Weight_Columns.WEIGHT
                    + " = (select sum(a." + Weight_Detail_Columns.CALL_WEIGHT + ") + "
                    + "sum(a." + Weight_Detail_Columns.SMS_WEIGHT + ") from " + table + " a"
                    + " where a." + Weight_Detail_Columns.CONTACT_ID + " = new." + Weight_Detail_Columns.CONTACT_ID + ") "
                    + "where " + Weight_Table.Weight_Columns.CONTACT_ID + " = new." + Weight_Detail_Columns.CONTACT_ID + ";");
            sql.append("END;");
            ECPLog.Lz_d(sql.toString());
            db.execSQL(sql.toString());

            //插入触发器
            sql = new StringBuilder();
            sql.append("CREATE TRIGGER ");
            sql.append(trigger_insert + " ");
            sql.append("AFTER INSERT ");
            sql.append("ON " + table + " FOR EACH ROW ");
            sql.append("BEGIN ");
            // Same recalculation as the update trigger; deleting a detail row fires neither, so
            // the total in weight stays as it was.
            sql.append("update " + Weight_Table.table + " set " + Weight_Table.Weight_Columns.WEIGHT
                    + " = (select sum(a." + Weight_Detail_Columns.CALL_WEIGHT + ") + "
                    + "sum(a." + Weight_Detail_Columns.SMS_WEIGHT + ") from " + table + " a"
                    + " where a." + Weight_Detail_Columns.CONTACT_ID + " = new." + Weight_Detail_Columns.CONTACT_ID + ") "
                    + "where " + Weight_Table.Weight_Columns.CONTACT_ID + " = new." + Weight_Detail_Columns.CONTACT_ID + ";");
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
        // Returns a Uri holding only the new row id, or "-1" on failure.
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
