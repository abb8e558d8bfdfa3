/*
 * Defines the "contact" table and three triggers that keep the data and weight tables, and a
 * contact's showname, in step with it. createTable makes an autoincrement _id plus name, mask,
 * weight and local-contact columns. Before a contact is removed, addTrigger's triggers delete its
 * data and weight rows, and they add a weight row for each new contact. After each update they may
 * fill an empty showname from the contact's ECP-info data row, using SQL built by makeShow. The
 * CRUD methods pass straight through to SQLiteDatabase on this table.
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

public class Contact_Table extends BaseTable {
	
	public Contact_Table(BaseProviderConfig config) {
		super(config);
		table_name = table;
		paths = path;
	}
	
	/**
	 * An existing table is left unchanged; any exception is logged and returned as false.
	 */
	public boolean createTable(SQLiteDatabase db, Context mContext) {
		boolean result = false;
		StringBuilder mSql = null;
		try {
			mSql = new StringBuilder();
			mSql.append("CREATE TABLE IF NOT EXISTS ").append(table).append("(");
			// data.contact_id and weight.contact_id refer to this _id, as does the join in
			// Contact_Phone_View.
			mSql.append(Contact_Columns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
			mSql.append(Contact_Columns.SHOWNAME).append(" VARCHAR(50),");
			mSql.append(Contact_Columns.GROUP_MASK).append(" BIGINT DEFAULT 0,");
			mSql.append(Contact_Columns.WEIGHT_VALUE).append(" INTEGER DEFAULT 0,");
			mSql.append(Contact_Columns.WEIGHT_WEIGHT_VALUE).append(" INTEGER DEFAULT 0,");
			/**引用本地通讯录ID*/
			mSql.append(Contact_Columns.LOCAL_CONTACT_ID).append(" INTEGER DEFAULT 0,");
			/**本地通讯录版本*/
			mSql.append(Contact_Columns.LOCAL_CONTACT_VERSION).append(" INTEGER DEFAULT 1,");
			/**本地同步状态*/
			mSql.append(Contact_Columns.LOCAL_CONTACT_SYNC).append(" INTEGER DEFAULT 0,");
			/**好友关联数量*/
			mSql.append(Contact_Columns.ROSTER_COUNT).append(" INTEGER DEFAULT 0");
			mSql.append(");");
			ECPLog.Lz_d(mSql.toString());
			db.execSQL(mSql.toString());
			result = true;
		} catch(Exception e) {
			ECPLog.Lz_e(table, e);
			result = false;
		}
		return result;
	}
	
	public boolean addIndex(SQLiteDatabase db, Context mContext) {
		boolean result = false;
		result = true;
		return result;
	}
	
	/**
	 * Runs three CREATE TRIGGER statements in one try. With no IF NOT EXISTS, a repeat call fails
	 * on the first and returns false after printing the stack trace. A failure midway keeps the
	 * earlier triggers.
	 */
	public boolean addTrigger(SQLiteDatabase db, Context mContext) {
		boolean result = false;
		StringBuilder mSql = null;
		try {
			mSql = new StringBuilder();
			/** delete trigger **/
			mSql.append("CREATE TRIGGER ").append(trigger_delete).append(" ");
			// BEFORE DELETE removes the dependent data and weight rows keyed by old._id while the
			// contact row still exists. A null-selection delete runs this once per contact.
			mSql.append("BEFORE DELETE ");
			mSql.append("ON ").append(table).append(" FOR EACH ROW ");
			mSql.append("BEGIN ");
			mSql.append(" delete from ").append("data").append(" where ");
			mSql.append("contact_id").append(" = old.").append(Contact_Columns._ID).append(";");
			mSql.append(" delete from ").append("weight").append(" where ");
			mSql.append("contact_id").append(" = old.").append(Contact_Columns._ID).append(";");
			mSql.append("END;");
			ECPLog.Lz_d(mSql.toString());
			db.execSQL(mSql.toString());
			
			/** insert trigger **/
			mSql = new StringBuilder();
			mSql.append("CREATE TRIGGER ").append(trigger_insert).append(" ");
			// Each new contact gets one weight row; only its contact_id, the new _id, is supplied.
			mSql.append("AFTER INSERT ");
			mSql.append("ON ").append(table).append(" FOR EACH ROW ");
			mSql.append("BEGIN ");
			mSql.append("insert into ").append("weight").append("(");
			mSql.append("contact_id").append(") values(new.").append(Contact_Columns._ID).append(");");
			mSql.append("END;");
			ECPLog.Lz_d(mSql.toString());
			db.execSQL(mSql.toString());
			
			/** update showname trigger **/
			mSql = new StringBuilder();
			mSql.append("CREATE TRIGGER ").append(trigger_update).append(" ");
			// Fires after any update, whatever columns changed. The update in its body does not
			// fire it again while SQLite's recursive_triggers setting is off, its default.
			mSql.append("AFTER UPDATE ");
			mSql.append("ON ").append(table).append(" FOR EACH ROW ");
			mSql.append("BEGIN ");
			mSql.append(makeShow());
			mSql.append("END;");
			ECPLog.Lz_d(mSql.toString());
			db.execSQL(mSql.toString());
			result = true;
		} catch(Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	/** 无本地联系人且showname为空时，用ECP信息中的名称填充showname */
	private String makeShow() {
		// This piece closes the coalesce call and the subselect, so it is appended after the
		// coalesce arguments. The full text reads: update contact set showname = (select
		// coalesce(b.data8,b.data7,b.data6,null) from data b where b.contact_id = old._id and
		// b.mimetype = N) where ...
		StringBuilder from = new StringBuilder();
		from.append(") from ").append("data");
		from.append(" b where b.").append("contact_id");
		from.append(" = old.").append(Contact_Columns._ID);
		from.append(" and b.").append("mimetype").append(" = ");
		from.append(ECP_INFO_MIME_TYPE);
		from.append(")");
		StringBuilder sql = new StringBuilder();
		sql.append("update ").append(table);
		sql.append(" set ").append(Contact_Columns.SHOWNAME).append(" = ");
		// coalesce takes the first non-null of data8, data7 and data6, and an empty string counts
		// as non-null. Example: data8 null and data7 'Team A' sets showname to 'Team A'. With no
		// ECP-info row the subselect yields null and showname stays null.
		sql.append("(select coalesce(b.").append("data8");
		sql.append(",b.").append("data7");
		sql.append(",b.").append("data6");
		sql.append(",null").append(from.toString()).append(" where ");
		sql.append(Contact_Columns._ID).append(" = old.").append(Contact_Columns._ID);
		// Only a contact with local_contact_id 0, a null or empty showname and roster_count above
		// 0 is rewritten. Once showname is filled, the row no longer matches.
		sql.append(" and ").append(Contact_Columns.LOCAL_CONTACT_ID).append(" = 0 and (")
			.append(Contact_Columns.SHOWNAME).append(" is null or ").append(Contact_Columns.SHOWNAME).append(" = '') and ").append(Contact_Columns.ROSTER_COUNT).append(" > 0 ;");
		return sql.toString();
	}
	
	public boolean addData(SQLiteDatabase db, Context mContext) {
		boolean result = false;
		result = true;
		return result;
	}

	/**
	 * The delete trigger also removes each contact's data and weight rows. The returned count
	 * covers only contact rows, since SQLite does not count trigger changes.
	 */
	@Override
	public int delete(SQLiteDatabase db, Context mContext, int mPathIndex,
			Uri uri, String selection, String[] selectionArgs) {
		int result = 0;
		result = db.delete(table, selection, selectionArgs);
		return result;
	}
	
	@Override
	public Uri insert(SQLiteDatabase db, Context mContext, int mPathIndex,
			Uri uri, ContentValues values) {
		long id = 0;
		id = db.insert(table, null, values);
		return Uri.parse(String.valueOf(id));
	}
	
	public Cursor query(SQLiteDatabase db, Context mContext, int mPathIndex,
			Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
		return cursor;
	}
	
	/**
	 * Every updated row fires the update trigger, which may rewrite showname after the caller's
	 * values are applied.
	 */
	@Override
	public int update(SQLiteDatabase db, Context mContext, int mPathIndex,
			Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int result = 0;
		result = db.update(table, values, selection, selectionArgs);
		return result;
	}

	/**
	 * Returns null for every path index.
	 */
	@Override
	public String getType(int mPathIndex) {
		String type = null;
		type = null;
		return type;
	}
	
	/**
	 * Contact_Phone_View also reads this name for its join.
	 */
	public static final String table = "contact";
	
	private static final String trigger_insert = "contact_insert_tig";
	private static final String trigger_delete = "contact_delete_tig";
	private static final String trigger_update = "contact_update_tig";
	
	private static final String[] path = new String[] { "ecp.contact" };
	
	/**
	 * Resolved once at class initialization. The cast and unboxing require an Integer for that
	 * key, otherwise loading this class fails.
	 */
	protected static final int ECP_INFO_MIME_TYPE = (Integer) MIMETYPE_Value.getMemitype_String_int_map().get(MIMETYPE_Value_enum.ecp_info.getValue());
	
	public static class Contact_Columns implements BaseColumns {
		/** 通讯录名 */
		public static final String SHOWNAME = "showname";
		/** 群成员/好友组 */
		public static final String GROUP_MASK = "group_mask";
		/** 优先级标记 */
		public static final String WEIGHT_VALUE = "weight_value";
		/** weight_value权重标记 */
		public static final String WEIGHT_WEIGHT_VALUE = "weight_weight_value";
		/**引用本地通讯录ID*/
		public static final String LOCAL_CONTACT_ID = "local_contact_id";
		/**本地通讯录版本*/
		public static final String LOCAL_CONTACT_VERSION = "local_contact_version";
		/**本地同步状态*/
		public static final String LOCAL_CONTACT_SYNC = "local_contact_sync";
		/**好友关联数量*/
		public static final String ROSTER_COUNT = "roster_count";
	}
	
	
	/**
	 * Declares no columns of its own; only the BaseColumns constants are available.
	 */
	public static class INDEX_Columns implements BaseColumns {
	}
	
}
