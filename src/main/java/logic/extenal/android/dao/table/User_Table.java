/*
 * Defines the SQLite "user" table for one content-provider path: it builds the schema, a user_id
 * index and two triggers, and passes delete, insert, query and update straight to SQLiteDatabase
 * on this table. The schema, index and trigger methods each build a SQL string, log it, execute it
 * and return false instead of throwing when execution fails. When a user row is deleted, its
 * trigger removes rows sharing that user_id from fuse_message, message_history and groups. When a
 * user row is updated, its trigger uses login_time to decay weight_detail weights and to reset
 * flags in data and local_calllog_ecp.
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
import logic.extenal.android.dao.table.Weight_Detail_Table.Weight_Detail_Columns;
import logic.util.logutil.ECPLog;

public class User_Table extends BaseTable {

	/**
	 * Serves as the SQL table name and as the stem of the trigger names, the index name and the
	 * provider path.
	 */
	public final static String table = "user";
	
	/**
	 * Gives "user_delete_tig" and "user_update_tig"; addTrigger uses CREATE TRIGGER without IF NOT
	 * EXISTS, so running it again on the same database throws and returns false.
	 */
	private static final String trigger_delete = table + "_delete_tig";
	private static final String trigger_update = table + "_update_tig";

	/**
	 * Read once when the class loads, then pasted into the update trigger's SQL as a literal, so
	 * the trigger keeps the value it had when it was created.
	 */
	protected static final int PHONE_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map()
			.get(MIMETYPE_Value_enum.phone.getValue());

	/**
	 * The table has a single path, so none of the CRUD methods below read mPathIndex.
	 */
	private static final String[] path = {"ecp." + table};

	/**
	 * Sets the inherited table_name and paths fields that BaseTable works from.
	 */
	public User_Table(BaseProviderConfig config) {
		super(config);
		table_name = table;
		paths = path;
	}

	public static class INDEX_Columns implements BaseColumns {
		public final static String USER_ID_INDEX = User_Table.table + "_user_id_index";
	}

	/**
	 * LOGIN_TIME is compared in the update trigger by dividing differences by 1000*3600*24, so it
	 * is treated as milliseconds.
	 */
	public static class User_Columns implements BaseColumns {

		public final static String ID = "id";
		public final static String USER_ID = "user_id";
		public final static String PASSWD = "passwd";
		public final static String IS_PASSWD = "is_passwd";
		public final static String STATUS = "status";
		public final static String IS_SOUND = "is_sound";
		public final static String IS_VIBRATOR = "is_vibrator";
		public final static String ECP_NUMBER = "ecp_number";
		public final static String BIND_PHONE = "bind_phone";
		public final static String MOIBLE = "mobile";
		public final static String SECOND_MOIBLE = "second_mobile";
		public final static String OFFICEVPN = "officevpn";
		public final static String MOBILEVPN = "mobilevpn";
		public final static String REALNAME = "realname";
		public final static String NICKNAME = "nickname";
		public final static String IMG_BLOB = "img_blob";
		public final static String IMG_PATH = "img_path";
		public final static String SEX = "sex";
		public final static String EMAIL = "email";
		public final static String REMARK = "remark";
		public final static String SMS_SIGN = "sms_sign";
		public final static String IS_INITED = "is_inited";
		public final static String SYN_ROSTER = "syn_roster";
		public final static String SYN_MOBILE = "syn_mobile";
		public final static String SYN_PAB = "syn_pab";
		public final static String SYN_EBA = "syn_eba";
		public final static String CITY_CODE = "city_code";
		public final static String KEY = "key";
		public final static String IMSI = "imsi";
		public final static String PERMISSION = "permission";
		public final static String BUSINESSCODE = "businesscode";
        public final static String SENDSMSType = "sendsms_type";
        public final static String CALLPHONEType = "callphone_type";
        public final static String ADDRESSLIST_ETAG = "addresslist_etag";
        public final static String DLROSTERINFO_ETAG = "dlrosterinfo_etag";
        public final static String SKIN = "skin";
		public final static String LOGIN_TIME = "login_time";//时间

	}

	/**
	 * IF NOT EXISTS makes a repeat call a no-op that still returns true; any exception is logged
	 * and turns into false.
	 */
	@Override
	public boolean createTable(SQLiteDatabase db, Context context) {
        boolean flag = false;
        try{
        	StringBuilder sql = new StringBuilder();
        	sql.append("CREATE TABLE IF NOT EXISTS " + table + "(");
        	sql.append(User_Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");// 自增记录ID
        	// With passwd and login_time, this is one of the NOT NULL columns without a default,
        	// so every insert must supply all three.
        	sql.append(User_Columns.USER_ID + " VARCHAR(50) NOT NULL,");// 登录的用户ID
        	sql.append(User_Columns.PASSWD + " VARCHAR(50) NOT NULL,");// 登录用户密码
        	sql.append(User_Columns.IS_PASSWD + " CHAR(1) DEFAULT 'N',");// 是否记住密码
        	sql.append(User_Columns.STATUS + " VARCHAR(10),");// 当前登录用户的在线状态
        	sql.append(User_Columns.IS_SOUND + " CHAR(1) DEFAULT 'Y',");// 当前用户是否开启声音
        	sql.append(User_Columns.IS_VIBRATOR + " CHAR(1) DEFAULT 'Y',"); // 当前用户是否开启震动
        	sql.append(User_Columns.ECP_NUMBER + " VARCHAR(50),");// 用户的E-Mobile号码
        	sql.append(User_Columns.BIND_PHONE + " VARCHAR(50),");// 登录用户绑定的手机号码
        	sql.append(User_Columns.MOIBLE + " VARCAHR(50),");// 用户手机号码
        	sql.append(User_Columns.SECOND_MOIBLE + " VARCHAR(50),"); // 其它手机号码
        	sql.append(User_Columns.OFFICEVPN + " VARCHAR(20),");// OfficeVPN号码
        	sql.append(User_Columns.MOBILEVPN + " VARCHAR(20),");// MobileVPN的号码
        	sql.append(User_Columns.REALNAME + " VARCAHR(64),");// 用户真实姓名
        	sql.append(User_Columns.NICKNAME + " VARCAHR(64),");// 用户昵称
        	sql.append(User_Columns.IMG_BLOB + " BLOB,");// 用户头像数据信息
        	sql.append(User_Columns.IMG_PATH + " VARCAHR(64),");// 用户头像在本地路径
        	sql.append(User_Columns.SEX + " CHAR(1),");// 性别
        	sql.append(User_Columns.EMAIL + " VARCHAR(50),");// 邮箱
        	sql.append(User_Columns.REMARK + " VARCHAR(100),");// 备注信息
        	sql.append(User_Columns.SMS_SIGN + " VARCHAR(50),");// 短信签名
        	sql.append(User_Columns.IS_INITED + " CHAR(1) DEFAULT 'N',");// 登录后,是否已经完成初始化
        	sql.append(User_Columns.SYN_ROSTER + " CHAR(1) DEFAULT 'N',");// 是否已经完成了联系人的同步
        	sql.append(User_Columns.SYN_MOBILE + " CHAR(1) DEFAULT 'N',");// 是否已经完成了系统手机的联系人的同步
        	sql.append(User_Columns.SYN_PAB + " CHAR(1) DEFAULT 'N',");// 是否已经完成了PAB联系人的同步
        	sql.append(User_Columns.SYN_EBA + " CHAR(1) DEFAULT 'N',");// 是否已经完成了EBA的联系人的同步
        	sql.append(User_Columns.CITY_CODE + " VARCHAR(10),");// 城市区号
        	sql.append(User_Columns.KEY + " VARCHAR(100),");// 用户key
        	sql.append(User_Columns.IMSI + " VARCHAR(50),");// imsi
        	sql.append(User_Columns.PERMISSION + " VARCHAR,");
        	sql.append(User_Columns.BUSINESSCODE + " VARCHAR(20) DEFAULT 'UNKNOWN',");
            sql.append(User_Columns.SENDSMSType + " VARCHAR(20), ");
            sql.append(User_Columns.CALLPHONEType + " VARCHAR(20), ");
            sql.append(User_Columns.ADDRESSLIST_ETAG + " VARCHAR(50), ");
            sql.append(User_Columns.DLROSTERINFO_ETAG + " VARCHAR(50), ");
            sql.append(User_Columns.SKIN + " VARCHAR(100), ");
            // The last column has no trailing comma before ")"; a column added after it needs one.
            sql.append(User_Columns.LOGIN_TIME + " BIGINT NOT NULL");
        	sql.append(");");
        	ECPLog.Lz_d(sql.toString());
			db.execSQL(sql.toString());
			flag = true;
        }catch(Exception e){
			ECPLog.Lz_e(table, e);
		}
		return flag;
	}

	/**
	 * Without IF NOT EXISTS, a second call finds the index present, prints the stack trace and
	 * returns false.
	 */
	@Override
	public boolean addIndex(SQLiteDatabase db, Context context) {
		boolean flag = false;
		try{
        	StringBuilder sql = new StringBuilder();
        	sql.append("CREATE INDEX ");
            sql.append(User_Table.INDEX_Columns.USER_ID_INDEX);
            sql.append(" ON ");
            sql.append(User_Table.table);
            sql.append("(");
            sql.append(User_Columns.USER_ID);
            sql.append(");");
            ECPLog.Lz_d(sql.toString());
            db.execSQL(sql.toString());
			flag = true;
        }catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * The two triggers are executed one after another, so if the second one fails, the delete
	 * trigger can already exist while the method returns false.
	 */
	@Override
	public boolean addTrigger(SQLiteDatabase db, Context context) {
		boolean flag = false;
		try{
			// 删除触发器
			StringBuilder sql = new StringBuilder();
			sql.append("CREATE TRIGGER ");
			sql.append(trigger_delete+" ");
			sql.append("AFTER DELETE ");
			sql.append("ON " + table + " FOR EACH ROW ");
			sql.append("BEGIN ");
			// old.user_id is the deleted row's value; each of the three deletes runs once per
			// deleted user row.
			sql.append(" delete from fuse_message where user_id = old."+ User_Columns.USER_ID + ";");
			
			sql.append(" delete from message_history where user_id = old."
							+ User_Columns.USER_ID + ";");
			
			sql.append(" delete from groups where user_id = old."
								+ User_Columns.USER_ID + ";");
			
			sql.append("END;");
			ECPLog.Lz_d(sql.toString());
			db.execSQL(sql.toString());

			//更新触发器
			sql = new StringBuilder();
			sql.append("CREATE TRIGGER ");
			sql.append(trigger_update+" ");
			sql.append("AFTER UPDATE ");
			sql.append("ON " + table + " FOR EACH ROW ");
			sql.append("BEGIN ");

			// Fires on every update of a user row, whichever column changed, and stamps the new
			// login_time into updatetime.
			sql.append(" update "+ Weight_Detail_Table.table + " set "+ Weight_Detail_Columns.UPDATETIME + " = new." + User_Columns.LOGIN_TIME);
			// Whole days come from integer division: if login_time is 259,200,000 ms (3 days) past
			// updatetime, a call_weight of 10 becomes 7; the subquery reads updatetime through a
			// separate alias b instead of the row being set.
			sql.append("," + Weight_Detail_Columns.CALL_WEIGHT + " = "+ Weight_Detail_Columns.CALL_WEIGHT+ " - (select (new." + User_Columns.LOGIN_TIME + " - b." 
											+ Weight_Detail_Columns.UPDATETIME +")/(1000*3600*24) from  " + Weight_Detail_Table.table + " b )");
			sql.append("," + Weight_Detail_Columns.SMS_WEIGHT + " = "+ Weight_Detail_Columns.SMS_WEIGHT+ " - (select (new." + User_Columns.LOGIN_TIME + " - b." 
										+ Weight_Detail_Columns.UPDATETIME +")/(1000*3600*24) from  " + Weight_Detail_Table.table + " b )");
			// Only rows at least one full day behind the new login_time and with some positive
			// weight are changed; the subtraction is not clamped at zero.
			sql.append(" where  ((new." + User_Columns.LOGIN_TIME + " - "+ Weight_Detail_Columns.UPDATETIME
									+ ")/(1000*3600*24)) > 0"+" and (" + Weight_Detail_Columns.CALL_WEIGHT + " > 0 or "+ Weight_Detail_Columns.SMS_WEIGHT + " > 0);");

			// Only runs when login_time moved forward by at least 86,400,000 ms; a 23-hour gap
			// gives 0 and leaves data6 untouched, even if a calendar date was crossed.
			sql.append("update data set data6 = 0 " 
							+ " where mimetype = " + PHONE_MIME_TYPE + " and " 
							+ "ref_local = 1" + " and ref_ecp = 0 and "
							+ " ((new." + User_Columns.LOGIN_TIME + " - old." + User_Columns.LOGIN_TIME +") / (1000*3600*24)) > 0 ;");
			
			// Resets is_check on every local_calllog_ecp row under the same one-day login_time
			// condition.
			sql.append("update local_calllog_ecp set is_check = 0 "
			+"where ((new." + User_Columns.LOGIN_TIME + " - old." + User_Columns.LOGIN_TIME +") / (1000*3600*24)) > 0 ;");
			
			sql.append("END;");
			ECPLog.Lz_d(sql.toString());
			db.execSQL(sql.toString());
			
			flag = true;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * The table starts empty.
	 */
	@Override
	public boolean addData(SQLiteDatabase db, Context context) {
		return true;
	}

	/**
	 * Every row removed here fires the delete trigger, which clears the user's rows in the three
	 * related tables.
	 */
	@Override
	public int delete(SQLiteDatabase db, Context context, int mPathIndex,
			Uri mUri, String where, String[] whereArgs) {
		return db.delete(table, where, whereArgs);
	}

	@Override
	public Uri insert(SQLiteDatabase db, Context context, int mPathIndex,
			Uri mUri, ContentValues values) {
		// Returns a Uri whose text is only the new row id, or "-1" when SQLiteDatabase.insert
		// fails.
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

	/**
	 * Each updated row fires the update trigger, so changing an unrelated column can still decay
	 * weight_detail rows, while the data and call-log resets need login_time itself to advance a
	 * day.
	 */
	@Override
	public int update(SQLiteDatabase db, Context context, int mPathIndex,
			Uri mUri, ContentValues values, String where, String[] whereArgs) {
		return db.update(table, values, where, whereArgs);
	}
}
