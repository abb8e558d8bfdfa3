/*
 * Stores every detail item of a contact in one table, data. Each row points to a contact through
 * contact_id, has an integer mimetype for its kind, and holds the kind's fields in the generic
 * text slots data0 to data12; the nested alias classes name those slots for each kind.
 * createTable, addIndex and addTrigger each issue their own DDL. The triggers keep
 * contact.roster_count and contact.showname in step with the ecp info rows. They also clear
 * markers on matching phone rows when an ecp info row is deleted. Two mimetype ids, looked up once
 * when the class loads, are written into the trigger SQL as literals.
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

public class Data_Table extends BaseTable {
	public static final String table = "data";

	/**
	 * These are the physical columns. The same slot means different things for different kinds, so
	 * a value is only meaningful together with the row's mimetype.
	 */
	public static class DATA_Columns implements BaseColumns {

		public static final String MIMETYPE = "mimetype";
		public static final String CONTACT_ID = "contact_id";
		public static final String REF_LOCAL = "ref_local";
		public static final String REF_ECP = "ref_ecp";
		public static final String DATA0 = "data0";
		public static final String DATA1 = "data1";
		public static final String DATA2 = "data2";
		public static final String DATA3 = "data3";
		public static final String DATA4 = "data4";
		public static final String DATA5 = "data5";
		public static final String DATA6 = "data6";
		public static final String DATA7 = "data7";
		public static final String DATA8 = "data8";
		public static final String DATA9 = "data9";
		public static final String DATA10 = "data10";
		public static final String DATA11 = "data11";
		public static final String DATA12 = "data12";

	}

	/**
	 * Names of the indexes that addIndex creates. The last index covers lookups by contact and
	 * kind together.
	 */
	public static class INDEX_Columns implements BaseColumns {

		public static final String CONTACT_ID_INDEX = "data_contact_id_index";
		public static final String MIMETYPE_INDEX = "data_mimetype_index";
		public static final String CONTACT_ID_MIMETYPE_INDEX = "data_contact_id_mimetype_index";

	}

	/**
	 * Trigger names. CREATE TRIGGER is issued without IF NOT EXISTS, so calling addTrigger again
	 * on the same database throws at the first name that already exists.
	 */
	private static final String trigger_insert = "data_insert_tig";
	private static final String trigger_update_before = "data_update_before_tig";
	private static final String trigger_update_after = "data_update_after_tig";
	private static final String trigger_delete = "data_delete_tig";

	/**
	 * Both ids are resolved once, during class initialization, and the Integer returned by get is
	 * unboxed. If the key is missing, initialization therefore throws. The numbers are inlined
	 * into the trigger text, so existing triggers keep the ids that were current when they were
	 * created.
	 */
	protected static final int ECP_INFO_MIME_TYPE = MIMETYPE_Value
			.getMemitype_String_int_map()
			.get(MIMETYPE_Value_enum.ecp_info.getValue());

	protected static final int PHONE_MIME_TYPE = MIMETYPE_Value
			.getMemitype_String_int_map()
			.get(MIMETYPE_Value_enum.phone.getValue());

	private static final String[] path = { "ecp.data" };

	public Data_Table(BaseProviderConfig config) {
		super(config);
		this.table_name = table;
		this.paths = path;
	}

	@Override
	public String getType(int mPathIndex) {
		return null;
	}

	@Override
	public boolean createTable(SQLiteDatabase db, Context context) {
		boolean result;

		try {
			StringBuilder sb = new StringBuilder();

			sb.append("CREATE TABLE IF NOT EXISTS ");
			sb.append(table + "(");
			sb.append(DATA_Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
			sb.append(DATA_Columns.CONTACT_ID + " INTEGER,");// contact raw id
			sb.append(DATA_Columns.MIMETYPE + " INTEGER,");// type
			sb.append(DATA_Columns.REF_LOCAL + " INTEGER DEFAULT 0,");// local
																		// id
			sb.append(DATA_Columns.REF_ECP + " INTEGER DEFAULT 0,");// ecp id
			sb.append(DATA_Columns.DATA0 + " TEXT,");
			sb.append(DATA_Columns.DATA1 + " TEXT,");
			sb.append(DATA_Columns.DATA2 + " TEXT,");
			sb.append(DATA_Columns.DATA3 + " TEXT,");
			sb.append(DATA_Columns.DATA4 + " TEXT,");
			sb.append(DATA_Columns.DATA5 + " TEXT,");
			sb.append(DATA_Columns.DATA6 + " TEXT,");
			sb.append(DATA_Columns.DATA7 + " TEXT,");
			sb.append(DATA_Columns.DATA8 + " TEXT,");
			sb.append(DATA_Columns.DATA9 + " TEXT,");
			sb.append(DATA_Columns.DATA10 + " TEXT,");
			sb.append(DATA_Columns.DATA11 + " TEXT,"); // local 号码 对应的ecp号码
			sb.append(DATA_Columns.DATA12 + " TEXT,");
			// SQLite enforces these two references only when foreign key support is turned on for
			// the connection. Otherwise they are stored in the schema as declarations only.
			sb.append("FOREIGN KEY(" + DATA_Columns.CONTACT_ID
					+ ") REFERENCES contact(_id),");
			sb.append("FOREIGN KEY(" + DATA_Columns.MIMETYPE
					+ ") REFERENCES mimetype(_id)");
			sb.append(");");

			ECPLog.Lz_d(sb.toString());
			db.execSQL(sb.toString());
			result = true;
		} catch (Exception e) {
			result = false;
			ECPLog.Lz_e(table, e);
		}

		return result;
	}

	@Override
	public boolean addIndex(SQLiteDatabase db, Context context) {
		boolean result = true;
		try {
			// All three statements go into one buffer, each ending in ';'. The loop below then
			// splits them and runs them one by one.
			StringBuilder sb = new StringBuilder();

			sb.append("CREATE INDEX ");
			sb.append(INDEX_Columns.CONTACT_ID_INDEX + " ");
			sb.append("ON " + table + "(" + DATA_Columns.CONTACT_ID + ");");

			sb.append("CREATE INDEX ");
			sb.append(INDEX_Columns.MIMETYPE_INDEX + " ");
			sb.append("ON " + table + "(" + DATA_Columns.MIMETYPE + ");");

			sb.append("CREATE INDEX ");
			sb.append(INDEX_Columns.CONTACT_ID_MIMETYPE_INDEX + " ");
			sb.append("ON " + table + "(" + DATA_Columns.CONTACT_ID + ","
					+ DATA_Columns.MIMETYPE + ");");

			ECPLog.Lz_d(sb.toString());
			// execSQL runs only one statement per call
			for (String sql : sb.toString().split(";")) {
				db.execSQL(sql + ";");
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;

	}

	@Override
	public boolean addTrigger(SQLiteDatabase db, Context context) {
		boolean result = true;
		try {
			StringBuilder sb = new StringBuilder();
			// After every insert, roster_count is recomputed for the contact that owns the new
			// row.
			sb.append("CREATE TRIGGER ");
			sb.append(trigger_insert + " ");
			sb.append("AFTER INSERT ");
			sb.append("ON " + table + " ");
			sb.append("FOR EACH ROW ");
			sb.append("BEGIN ");

			sb.append(countRosterSql(true));

			sb.append("END;");

			ECPLog.Lz_d(sb.toString());
			db.execSQL(sb.toString());

			sb = new StringBuilder();
			// Before every update, roster_count is recomputed for the contact that currently owns
			// the row, reading the table as it stands before the change.
			sb.append("CREATE TRIGGER ");
			sb.append(trigger_update_before + " ");
			sb.append("BEFORE UPDATE ");
			sb.append("ON " + table + " ");
			sb.append("FOR EACH ROW ");
			sb.append("BEGIN ");

			sb.append(countRosterSql(false));

			sb.append("END;");

			ECPLog.Lz_d(sb.toString());
			db.execSQL(sb.toString());

			sb = new StringBuilder();
			sb.append("CREATE TRIGGER ");
			sb.append(trigger_update_after + " ");
			sb.append("AFTER UPDATE ");
			sb.append("ON " + table + " ");
			sb.append("FOR EACH ROW ");
			sb.append("BEGIN ");

			// Sets the contact's showname to the first non-null of data8, data7 and data6 of its
			// ecp info row, which per Ecp_Info_Columns are display name, nickname and real name.
			// Example: data8 null and data7 'nick' give 'nick'. This runs only when the updated
			// row is an ecp info row and the contact's local_contact_id is 0.
			sb.append("update contact set showname = ");
			sb.append("(select coalesce(");
			sb.append("a." + DATA_Columns.DATA8 + "," + "a."
					+ DATA_Columns.DATA7 + "," + "a." + DATA_Columns.DATA6 + "");
			sb.append(") from " + table + " a where a." + DATA_Columns.CONTACT_ID + " = "
					+ "new." + DATA_Columns.CONTACT_ID + " and a." + DATA_Columns.MIMETYPE + " = "
					+ ECP_INFO_MIME_TYPE + ")");
			sb.append(" where _id = " + "new."
					+ DATA_Columns.CONTACT_ID + " and local_contact_id"
					+ " = " + 0 + "  and ");
			sb.append(" new." + DATA_Columns.MIMETYPE + " = " + ECP_INFO_MIME_TYPE + ";");

			// Applies the same refresh to the contact that owned the row before the update, so
			// both contacts are covered when contact_id changes.
			sb.append("update contact set showname = ");
			sb.append("(select coalesce(");
			sb.append("b." + DATA_Columns.DATA8 + "," + "b."
					+ DATA_Columns.DATA7 + "," + "b." + DATA_Columns.DATA6 + "");
			sb.append(") from " + table + " b where b." + DATA_Columns.CONTACT_ID + " = "
					+ "old." + DATA_Columns.CONTACT_ID + " and b." + DATA_Columns.MIMETYPE + " = "
					+ ECP_INFO_MIME_TYPE + ")");
			sb.append(" where _id = " + "old."
					+ DATA_Columns.CONTACT_ID + " and local_contact_id"
					+ " = " + 0 + "  and ");
			sb.append(" old." + DATA_Columns.MIMETYPE + " = " + ECP_INFO_MIME_TYPE + ";");

			// Lastly, roster_count is recomputed for the contact that owns the row after the
			// update.
			sb.append(countRosterSql(true));

			sb.append("END;");

			ECPLog.Lz_d(sb.toString());
			db.execSQL(sb.toString());

			sb = new StringBuilder();
			sb.append("CREATE TRIGGER ");
			sb.append(trigger_delete + " ");
			sb.append("AFTER DELETE ");
			sb.append("ON " + table + " ");
			sb.append("FOR EACH ROW ");
			sb.append("BEGIN ");

			// Runs only when the deleted row was an ecp info row; for any other kind the final
			// condition is false and nothing changes. It resets ref_ecp and data6
			// (is_phone_checked for phone rows) to 0 on that contact's phone rows whose data0
			// number and data4 lookup key equal those of the deleted row.
			sb.append("update " + table + " set " + DATA_Columns.REF_ECP + " = 0"
					+ ",data6 = 0" + " where " + DATA_Columns.CONTACT_ID + " = old."
					+ DATA_Columns.CONTACT_ID + " and " + DATA_Columns.MIMETYPE + " = " + PHONE_MIME_TYPE
					+ " and " + DATA_Columns.DATA0 + " = " + "old." + DATA_Columns.DATA0 + " and " + DATA_Columns.DATA4
					+ " = " + "old." + DATA_Columns.DATA4 + " and " + "old." + DATA_Columns.MIMETYPE
					+ " = " + ECP_INFO_MIME_TYPE + ";");

			sb.append(countRosterSql(false));

			sb.append("END;");

			ECPLog.Lz_d(sb.toString());
			db.execSQL(sb.toString());

		} catch (Exception e) {
			// Each trigger is created by its own execSQL call. If one fails, the triggers created
			// before it remain, the later ones are skipped, and the method returns false.
			e.printStackTrace();
			result = false;
		}

		return result;

	}

	/**
	 * Returns an UPDATE that sets contact.roster_count to the number of distinct non-null data4
	 * lookup keys among the contact's ecp info rows. isNew chooses new.contact_id, used by the
	 * insert and after-update triggers, or old.contact_id, used by the before-update and delete
	 * triggers. Example: data4 values 'k1', 'k1' and 'k2' group into k1 and k2, giving 2. A null
	 * group adds 0 because count skips nulls, and a contact with no ecp info rows gets 0.
	 */
	private String countRosterSql(boolean isNew) {
		StringBuilder sb = new StringBuilder();
		if (isNew) {
			sb.append("update contact set roster_count" + " = (");
			sb.append("select count(" + DATA_Columns.DATA4 + ") from (");
			sb.append("select "+ DATA_Columns.DATA4 +" from " + table + " where ");
			sb.append(" " + DATA_Columns.CONTACT_ID + " = " + "new." + DATA_Columns.CONTACT_ID + "" + " and ");
			sb.append(" " + DATA_Columns.MIMETYPE + " = " + ECP_INFO_MIME_TYPE + " " );
			sb.append(" group by " + DATA_Columns.DATA4 + " " );
			sb.append(")) where _id = new."
					+ DATA_Columns.CONTACT_ID + ";");
		} else {
			sb.append("update contact set roster_count" + " = (");
			sb.append("select count(" + DATA_Columns.DATA4 + ") from (");
			sb.append("select "+ DATA_Columns.DATA4 +" from " + table + " where ");
			sb.append(" " + DATA_Columns.CONTACT_ID + " = " + "old." + DATA_Columns.CONTACT_ID + ""
					+ "    and ");
			sb.append(" " + DATA_Columns.MIMETYPE + " = " + ECP_INFO_MIME_TYPE + " ");
			sb.append(" group by " + DATA_Columns.DATA4 + " ");
			sb.append(")) where _id = old."
					+ DATA_Columns.CONTACT_ID + ";");
		}
		return sb.toString();
	}

	@Override
	public boolean addData(SQLiteDatabase db, Context context) {
		return true;
	}

	@Override
	public int delete(SQLiteDatabase db, Context context, int match, Uri uri,
			String selection, String[] selectoinArgs) {
		// Returns the number of rows deleted. A null selection deletes every row, and the delete
		// trigger fires once for each of them.
		return db.delete(table, selection, selectoinArgs);
	}

	@Override
	public Uri insert(SQLiteDatabase db, Context context, int match, Uri uri,
			ContentValues values) {
		// The returned Uri is the new row id as text, or "-1" when SQLiteDatabase.insert fails.
		// The insert trigger fires only on success.
		return Uri.parse(String.valueOf(db.insert(table, null, values)));
	}

	@Override
	public Cursor query(SQLiteDatabase db, Context context, int match, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// The query passes no GROUP BY or HAVING, so the caller filters on mimetype through
		// selection to read one kind at a time.
		return db.query(table, projection, selection, selectionArgs, null,
				null, sortOrder);
	}

	@Override
	public int update(SQLiteDatabase db, Context context, int match, Uri uri,
			ContentValues values, String selection, String[] selectoinArgs) {
		return db.update(table, values, selection, selectoinArgs);
	}

	/**
	 * Each alias class below maps the field names of one kind onto the generic slots. Changing a
	 * mapping changes which stored column is read and written for that kind.
	 */
	public static class Group_Columns {
		public static final String group_id = DATA_Columns.DATA0;
		public static final String group_name = DATA_Columns.DATA1;
	}

	public static class ECP_Group_Columns {
		public static final String group_id = DATA_Columns.DATA0;
		public static final String group_name = DATA_Columns.DATA1;
		public static final String lookupkey = DATA_Columns.DATA4;
		public static final String USER_ID = DATA_Columns.DATA5;
	}

	public static class MOBILE_Columns {
		public static final String mobile_contact_id = DATA_Columns.DATA0;

	}

	public static class PAB_Columns {
		public static final String pab_contact_id = DATA_Columns.DATA0;

	}

	public static class EBA_Columns {
		public static final String eba_contact_id = DATA_Columns.DATA0;


	}

	public static class Photo_Columns {

		public static final String local_photo_id = DATA_Columns.DATA2;
		public static final String path = DATA_Columns.DATA1;
		public static final String blob = DATA_Columns.DATA0;
	}

	public static class ECP_Photo_Columns {

		public static final String local_photo_id = DATA_Columns.DATA2;
		public static final String path = DATA_Columns.DATA1;
		public static final String blob = DATA_Columns.DATA0;
		public static final String lookupkey = DATA_Columns.DATA4;
		public static final String USER_ID = DATA_Columns.DATA5;
	}

	public static class Email_Columns {
		public static final String type = DATA_Columns.DATA1;
		public static final String email = DATA_Columns.DATA0;
		public static final String label = DATA_Columns.DATA2;
	}

	public static class ECP_Email_Columns {
		public static final String type = DATA_Columns.DATA1;
		public static final String email = DATA_Columns.DATA0;
		public static final String label = DATA_Columns.DATA2;
		public static final String lookupkey = DATA_Columns.DATA4;
		public static final String USER_ID = DATA_Columns.DATA5;
	}

	public static class Org_Columns {
		public static final String type = DATA_Columns.DATA1;
		public static final String label = DATA_Columns.DATA2;
		public static final String org = DATA_Columns.DATA0;
		public static final String title = DATA_Columns.DATA3;
		public static final String role = DATA_Columns.DATA4;

	}

	public static class Address_Columns {
		public static final String type = DATA_Columns.DATA1;
		public static final String label = DATA_Columns.DATA2;
		public static final String formatted = DATA_Columns.DATA0;
		public static final String pobox = DATA_Columns.DATA3;
		public static final String neighborhood = DATA_Columns.DATA4;

		public static final String street = DATA_Columns.DATA5;
		public static final String city = DATA_Columns.DATA6;
		public static final String region = DATA_Columns.DATA7;
		public static final String postcode = DATA_Columns.DATA8;
		public static final String country = DATA_Columns.DATA9;
	}

	public static class ECP_Address_Columns {
		public static final String type = DATA_Columns.DATA1;
		public static final String label = DATA_Columns.DATA2;
		public static final String formatted = DATA_Columns.DATA0;
		public static final String lookupkey = DATA_Columns.DATA4;
		public static final String USER_ID = DATA_Columns.DATA5;
	}

	public static class Gender_Columns {

		public static final String gender = DATA_Columns.DATA0;
	}

	public static class ECP_Gender_Columns {

		public static final String gender = DATA_Columns.DATA0;
		public static final String lookupkey = DATA_Columns.DATA4;
		public static final String USER_ID = DATA_Columns.DATA5;
	}

	public static class Birthday_Columns {

		public static final String birthday = DATA_Columns.DATA0;
	}

	public static class Note_Columns {

		public static final String note = DATA_Columns.DATA0;
	}

	public static class WebUrl_Columns {

		public static final String url = DATA_Columns.DATA0;
	}

	/**
	 * For ecp phone rows data6 is ECP_ACCOUNT. Plain phone rows use the same column for
	 * is_phone_checked, which the delete trigger resets to 0.
	 */
	public static class Ecp_Phone_Columns {
		public static final String phone = DATA_Columns.DATA0;
		public static final String type = DATA_Columns.DATA1;
		public static final String label = DATA_Columns.DATA2;
		public static final String reverse = DATA_Columns.DATA3;
		public static final String lookupkey = DATA_Columns.DATA4;
		public static final String USER_ID = DATA_Columns.DATA5;
		public static final String ECP_ACCOUNT = DATA_Columns.DATA6;

	}

	public static class Phone_Columns {
		public static final String phone = DATA_Columns.DATA0;
		public static final String type = DATA_Columns.DATA1;
		public static final String label = DATA_Columns.DATA2;
		public static final String reverse = DATA_Columns.DATA3;
		public static final String lookupkey = DATA_Columns.DATA4;
		public static final String is_phone_checked = DATA_Columns.DATA6;
		public static final String local_phone_ecpaccount = DATA_Columns.DATA11;

	}

	/**
	 * The triggers depend on this mapping. data4 is the key counted for roster_count and matched
	 * against phone rows on delete, and data8, data7 and data6 are the names tried in that order
	 * for showname. Remapping them affects trigger results only after the triggers are recreated.
	 */
	public static class Ecp_Info_Columns {
		public static final String ECP_NUMBER = DATA_Columns.DATA0;
		public static final String REMARK = DATA_Columns.DATA1;
		public static final String ECP_ACCOUNT = DATA_Columns.DATA2;
		public static final String BUSINESS_SMS = DATA_Columns.DATA3;
		public static final String lookupkey = DATA_Columns.DATA4;
		public static final String USER_ID = DATA_Columns.DATA5;
		public static final String REALNAME = DATA_Columns.DATA6;
		public static final String NICKNAME = DATA_Columns.DATA7;
		public static final String DISPLAYNAME = DATA_Columns.DATA8;
		public static final String POHTO_DATA_ID = DATA_Columns.DATA9;
		public static final String GROUP_MASK = DATA_Columns.DATA10;

	}

	public static class Name_Columns {
		public static final String display_name = DATA_Columns.DATA0;
		public static final String prefix_name = DATA_Columns.DATA1;
		public static final String given_name = DATA_Columns.DATA2;
		public static final String middle_name = DATA_Columns.DATA3;
		public static final String family_name = DATA_Columns.DATA4;
		public static final String suffix_name = DATA_Columns.DATA5;
	}

	public static class Phone_Type {
		// Phone type
		public static final String TYPE_HOME = "";
		public static final String TYPE_WORK = "";

		public static final String TYPE_FAX_HOME = "";
	}
}
