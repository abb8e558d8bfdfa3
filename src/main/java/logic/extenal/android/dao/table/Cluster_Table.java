/*
 * Defines the SQLite "cluster" table, whose rows tie a user to a group and an account, and serves
 * it through the BaseTable provider methods. createTable builds the schema with a composite key of
 * user_id, group_id and ecp_account. addTrigger then installs three triggers, so it must run after
 * createTable. After inserts and deletes, the triggers set cluster_group.group_count to the row
 * count for that user and group. After inserts and updates, they copy the row's name into matching
 * group-message rows of message_history. delete, insert, query and update pass their arguments
 * straight to SQLiteDatabase on this one table and ignore the path index and Uri.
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

import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.util.logutil.ECPLog;

public class Cluster_Table extends BaseTable {
	
	/**
	 * Stores this table's name and its single provider path in the inherited fields table_name and
	 * paths, binding this instance to "cluster".
	 */
	public Cluster_Table(BaseProviderConfig config) {
		super(config);
		table_name = table;
		paths = path;
	}
	
	/**
	 * Builds one CREATE TABLE IF NOT EXISTS statement and runs it. An existing table is left as it
	 * is, so column changes made here never reach an existing database. Any exception is logged
	 * under the table name and returned as false rather than thrown.
	 */
	public boolean createTable(SQLiteDatabase db, Context mContext) {
		boolean result = false;
		StringBuilder mSql = null;
		try {
			mSql = new StringBuilder();
			mSql.append("CREATE TABLE IF NOT EXISTS ").append(table).append("(");
			mSql.append(Cluster_Columns.CON_ID).append(" VARCHAR(50) NOT NULL,");
			mSql.append(Cluster_Columns.USER_ID).append(" VARCHAR(50) NOT NULL,");
			mSql.append(Cluster_Columns.GROUP_ID).append(" VARCHAR(50) NOT NULL,");
			mSql.append(Cluster_Columns.NAME).append(" VARCHAR(64),");
			mSql.append(Cluster_Columns.ECP_ACCOUNT).append(" VARCHAR(50),");
			mSql.append(Cluster_Columns.PHONE).append(" VARCHAR(50),");
			mSql.append(Cluster_Columns.TYPE).append(" VARCHAR(50),");
			mSql.append(Cluster_Columns.IMG_PATH).append(" VARCHAR(64),");
			mSql.append(Cluster_Columns.IMG_BLOB).append(" BLOB,");
			mSql.append(Cluster_Columns.SEX).append(" CHAR(1),");
			mSql.append(Cluster_Columns.SORT_KEY).append(" VARCHAR(100),");
			mSql.append(Cluster_Columns.SYNC).append(" INTEGER DEFAULT -1,");
			// The key is (user_id, group_id, ecp_account), so an account appears at most once per
			// user and group; con_id is not part of it. A second insert with the same three values
			// fails on the key.
			mSql.append("PRIMARY KEY(").append(Cluster_Columns.USER_ID).append(",");
			mSql.append(Cluster_Columns.GROUP_ID).append(",");
			mSql.append(Cluster_Columns.ECP_ACCOUNT).append(")");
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
	
	/**
	 * Creates no index and always returns true.
	 */
	public boolean addIndex(SQLiteDatabase db, Context mContext) {
		boolean result = false;
		result = true;
		return result;
	}
	
	/**
	 * Creates three triggers, one execSQL each, inside a single try. CREATE TRIGGER has no IF NOT
	 * EXISTS here, so a repeat call throws on the first statement, prints the stack trace and
	 * returns false. A failure midway keeps the triggers already created.
	 */
	public boolean addTrigger(SQLiteDatabase db, Context mContext) {
		boolean result = false;
		StringBuilder mSql = null;
		try {
			mSql = new StringBuilder();
			/** 插入更新cluster_group group_count **/
			mSql.append("CREATE TRIGGER ").append(trigger_insert).append(" ");
			mSql.append("AFTER INSERT ");
			mSql.append("ON ").append(table).append(" FOR EACH ROW ");
			mSql.append("BEGIN ");
			// Recomputes group_count from scratch instead of adding one, so it always equals the
			// row count for that user and group. count(con_id) counts every row because con_id is
			// NOT NULL. Example: a group with 3 rows gets a 4th, and group_count becomes 4.
			mSql.append("update ").append("cluster_group").append(" set ");
			mSql.append("group_count").append(" = (");
			mSql.append("select count(").append(Cluster_Columns.CON_ID).append(") from ");
			mSql.append(table).append(" where ").append(Cluster_Columns.USER_ID).append(" = new.");
			mSql.append(Cluster_Columns.USER_ID).append(" and ");
			mSql.append(Cluster_Columns.GROUP_ID).append(" = new.");
			mSql.append(Cluster_Columns.GROUP_ID).append(")");
			mSql.append(" where ").append(Cluster_Columns.USER_ID).append(" = new.");
			mSql.append(Cluster_Columns.USER_ID).append(" and ");
			mSql.append(Cluster_Columns.GROUP_ID).append(" = new.");
			mSql.append(Cluster_Columns.GROUP_ID);
			mSql.append(";");
			/** 更新message_history **/
			mSql.append("update ").append("message_history").append(" set ");
			mSql.append("dest_name").append(" = new.").append(Cluster_Columns.NAME);
			mSql.append(" where ").append("source_id").append(" = new.").append(Cluster_Columns.GROUP_ID);
			mSql.append(" and ").append("dest_id").append(" = new.").append(Cluster_Columns.ECP_ACCOUNT);
			mSql.append(" and ");
			mSql.append("(").append("type").append(" = '").append(Msg_type_enum.gpim.getValue()).append("' or ");
			mSql.append("type").append(" = '").append(Msg_type_enum.gpsms.getValue()).append("' or ");
			mSql.append("type").append(" = '").append(Msg_type_enum.tgpim.getValue()).append("' or ");
			mSql.append("type").append(" = '").append(Msg_type_enum.tgpsms.getValue()).append("'");
			mSql.append(");");
			mSql.append("END;");
			ECPLog.Lz_d(mSql.toString());
			db.execSQL(mSql.toString());
			
			/** 更新message_history **/
			mSql = new StringBuilder();
			// On update only the name is copied; group_count is not recomputed, so only inserts
			// and deletes change it.
			mSql.append("CREATE TRIGGER ").append(trigger_update).append(" ");
			mSql.append("AFTER UPDATE ");
			mSql.append("ON ").append(table).append(" FOR EACH ROW ");
			mSql.append("BEGIN ");
			mSql.append("update ").append("message_history").append(" set ");
			mSql.append("dest_name").append(" = new.").append(Cluster_Columns.NAME);
			mSql.append(" where ").append("source_id").append(" = new.").append(Cluster_Columns.GROUP_ID);
			mSql.append(" and ").append("dest_id").append(" = new.").append(Cluster_Columns.ECP_ACCOUNT);
			mSql.append(" and ");
			mSql.append("(").append("type").append(" = '").append(Msg_type_enum.gpim.getValue()).append("' or ");
			mSql.append("type").append(" = '").append(Msg_type_enum.gpsms.getValue()).append("' or ");
			mSql.append("type").append(" = '").append(Msg_type_enum.tgpim.getValue()).append("' or ");
			mSql.append("type").append(" = '").append(Msg_type_enum.tgpsms.getValue()).append("'");
			mSql.append(");");
			mSql.append("END;");
			ECPLog.Lz_d(mSql.toString());
			db.execSQL(mSql.toString());
			
			/** 更新cluster_group group_count **/
			mSql = new StringBuilder();
			mSql.append("CREATE TRIGGER ").append(trigger_delete).append(" ");
			mSql.append("AFTER DELETE ");
			mSql.append("ON ").append(table).append(" FOR EACH ROW ");
			mSql.append("BEGIN ");
			mSql.append("update ").append("cluster_group").append(" set ");
			mSql.append("group_count").append(" = (");
			mSql.append("select count(").append(Cluster_Columns.CON_ID).append(") from ");
			// A delete trigger only has old.*, so the recount uses the removed row's user and
			// group. Running AFTER DELETE, it no longer sees the removed row. Example: 4 rows, one
			// deleted, gives 3; deleting the last row gives 0.
			mSql.append(table).append(" where ").append(Cluster_Columns.USER_ID).append(" = old.");
			mSql.append(Cluster_Columns.USER_ID).append(" and ");
			mSql.append(Cluster_Columns.GROUP_ID).append(" = old.");
			mSql.append(Cluster_Columns.GROUP_ID).append(")");
			mSql.append(" where ").append(Cluster_Columns.USER_ID).append(" = old.");
			mSql.append(Cluster_Columns.USER_ID).append(" and ");
			mSql.append(Cluster_Columns.GROUP_ID).append(" = old.");
			mSql.append(Cluster_Columns.GROUP_ID);
			mSql.append(";");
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
	
	/**
	 * Seeds no rows and always returns true.
	 */
	public boolean addData(SQLiteDatabase db, Context mContext) {
		boolean result = false;
		result = true;
		return result;
	}

	/**
	 * Deletes from the cluster table whatever mPathIndex and uri are. A null selection removes
	 * every row, and each removed row fires the delete trigger once.
	 */
	@Override
	public int delete(SQLiteDatabase db, Context mContext, int mPathIndex,
			Uri uri, String selection, String[] selectionArgs) {
		int result = 0;
		result = db.delete(table, selection, selectionArgs);
		return result;
	}
	
	/**
	 * db.insert returns the new rowid, or -1 on failure such as a key clash. The number becomes a
	 * bare Uri such as "12" or "-1", not a content URI.
	 */
	@Override
	public Uri insert(SQLiteDatabase db, Context mContext, int mPathIndex,
			Uri uri, ContentValues values) {
		long id = 0;
		id = db.insert(table, null, values);
		return Uri.parse(String.valueOf(id));
	}
	
	/**
	 * Single-table query with no grouping or having; the caller owns the returned Cursor and must
	 * close it.
	 */
	public Cursor query(SQLiteDatabase db, Context mContext, int mPathIndex,
			Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
		return cursor;
	}
	
	/**
	 * Returns the number of rows changed; each changed row fires the update trigger.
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
	 * Column names for the cluster table; _ID and _COUNT inherited from BaseColumns are not
	 * created by createTable.
	 */
	public static class Cluster_Columns implements BaseColumns {
		/** 群ID(根)+关系ID(子) */
		public static final String CON_ID = "con_id";
		/** 用户ID */
		public static final String USER_ID = "user_id";
		/** 群id */
		public static final String GROUP_ID = "group_id";
		/** 用户名/群名 */
		public static final String NAME = "name";
		/** ECP账号 */
		public static final String ECP_ACCOUNT = "ecp_account";
		/** 手机号码 */
		public static final String PHONE = "phone";
		/** 成员类型 */
		public static final String TYPE = "type";
		/** 文件名 */
		public static final String IMG_PATH = "img_path";
		/** 头像 */
		public static final String IMG_BLOB = "img_blob";
		/** 性别 */
		public static final String SEX = "sex";
		/** namekey */
		public static final String SORT_KEY = "sort_key";
		/** 同步标记 */
		public static final String SYNC = "sync";
	}
	
	/**
	 * Used in the schema, in every trigger body and by the constructor.
	 */
	public static final String table = "cluster";
	
	private static final String[] path = new String[] { "ecp.cluster" };
	
	/** 插入删除更新trigger */
	private static final String trigger_insert = "cluster_insert_tig";
	/**
	 * Trigger names must be unique in the database, since CREATE TRIGGER fails on a duplicate.
	 */
	private static final String trigger_delete = "cluster_delete_tig";
	private static final String trigger_update = "cluster_update_tig";
	
}
