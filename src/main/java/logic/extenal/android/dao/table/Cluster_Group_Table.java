/*
 * Defines the cluster_group table, which holds the groups of each user, and uses triggers to keep
 * two other tables in step with it. Each row is keyed by the pair of user_id and group_id and
 * holds names, owner, status, type, image, ordering and an unread count. addTrigger creates two
 * triggers. The update trigger copies the unread count into the matching fuse_message row, and the
 * delete trigger removes the group's rows from cluster and fuse_message. Both match fuse_message
 * rows by user_id, by fuse_message_number equal to group_id and by a group or temporary-group
 * type. The CRUD overrides run the caller's arguments directly against this table.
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

import logic.extenal.android.bean.enums.Chat_type_enum;
import logic.extenal.android.bean.enums.Cluster_GroupStatus_enum;
import logic.util.logutil.ECPLog;

public class Cluster_Group_Table extends BaseTable {

	/**
	 * Column names for cluster_group; the _ID name from BaseColumns is not a column that this
	 * table creates.
	 */
	public static class Cluster_Group_Columns implements BaseColumns
	{
		public static final String GROUP_ID = "group_id";
		public static final String USER_ID = "user_id";
		public final static String GROUP_NAME = "group_name";
		public final static String DISPNAME = "dispname";
		public final static String SUBJECT = "subject";
		public final static String BULLETIN = "bulletin";
		public final static String OWNER_ID = "owner_id";
		public final static String OWNER_NAME = "owner_name";
		public final static String CREATOR = "creator";
		public final static String ETAG = "etag";
		public final static String MEMBER_TYPE = "member_type";
		public final static String GROUP_STATUS = "group_status";
		public final static String GROUP_TYPE = "group_type";
		public final static String IMG_PATH = "img_path";
		public final static String IMG_BLOB = "img_blob";
		public final static String CREATE_TIME = "create_time";
		public final static String GROUP_ORDER = "group_order";
		public final static String GROUP_COUNT = "group_count";
		public final static String CONTENT = "content";
		/**
		 * 未读消息数量
		 */
		public final static String UNREAD = "unread";
	}
	
	public final static String table = "cluster_group";
	
	/**
	 * CREATE TRIGGER is issued without IF NOT EXISTS, so calling addTrigger on a database that
	 * already has these trigger names throws and returns false.
	 */
	private static final String trigger_update = table + "_update_tig";
	private static final String trigger_delete = table + "_delete_tig";
	
	private static final String[] path = {
		"ecp." + table
	};
	
	public Cluster_Group_Table(BaseProviderConfig config)
	{
		super(config);
		table_name = table;
		paths = path;	
	}
	
	@Override
	public boolean createTable(SQLiteDatabase db,Context context) 
	{
		boolean isSuccess = true;
		try
		{
			StringBuilder str = new StringBuilder();
			str.append("CREATE TABLE IF NOT EXISTS ").append(table).append("(");
			str.append(Cluster_Group_Columns.GROUP_ID).append(" VARCHAR(50) NOT NULL,");
			str.append(Cluster_Group_Columns.USER_ID).append(" VARCHAR(50) NOT NULL,");
			str.append(Cluster_Group_Columns.GROUP_NAME).append(" VARCHAR(64) NOT NULL,");
			str.append(Cluster_Group_Columns.DISPNAME).append(" VARCHAR(50),");
			str.append(Cluster_Group_Columns.SUBJECT).append(" VARCHAR(200),");
			str.append(Cluster_Group_Columns.BULLETIN).append(" VARCHAR(200),");
			str.append(Cluster_Group_Columns.OWNER_ID).append(" VARCHAR(50),");
			str.append(Cluster_Group_Columns.OWNER_NAME).append(" VARCHAR(64),");
			str.append(Cluster_Group_Columns.CREATOR).append(" VARCHAR(64),");
			str.append(Cluster_Group_Columns.ETAG).append(" VARCHAR(64),");
			str.append(Cluster_Group_Columns.MEMBER_TYPE).append( " VARCHAR(32),");
			// A new row that gives no group_status gets the value of the OPEN enum as its default.
			str.append(Cluster_Group_Columns.GROUP_STATUS).append(" CHAR(1) DEFAULT '")
			.append(Cluster_GroupStatus_enum.OPEN.getValue()).append("',");
			str.append(Cluster_Group_Columns.GROUP_TYPE).append(" VARCHAR(10),");
			str.append(Cluster_Group_Columns.IMG_PATH).append(" VARCAHR(64),");
			str.append(Cluster_Group_Columns.IMG_BLOB).append(" BLOB,");
			str.append(Cluster_Group_Columns.CREATE_TIME).append(" BIGINT,");
			str.append(Cluster_Group_Columns.GROUP_ORDER).append(" VARCHAR(50),");
			str.append(Cluster_Group_Columns.GROUP_COUNT).append(" INTEGER,");
			str.append(Cluster_Group_Columns.CONTENT).append(" VARCHAR(100),");
			str.append(Cluster_Group_Columns.UNREAD).append(" INTEGER,");
			// Keying on user_id and group_id lets each user keep their own copy of the same group;
			// inserting a pair that already exists makes insert return -1.
			str.append("PRIMARY KEY(").append(Cluster_Group_Columns.USER_ID).append(",");
			str.append(Cluster_Group_Columns.GROUP_ID).append(")");
			str.append(");");
			
			ECPLog.Lz_d(str.toString());
			
			db.execSQL(str.toString());
		}
		catch(Exception e)
		{
			isSuccess = false;
			ECPLog.Lz_e(table, e);
		}
		return isSuccess;
	}

	@Override
	public boolean addIndex(SQLiteDatabase db,Context context) 
	{
		return true;
	}

	@Override
	public boolean addTrigger(SQLiteDatabase db,Context context) 
	{
		boolean isSuccess = true;
		try
		{
			// 群组未读数变化时同步到融合消息表
			StringBuilder str = new StringBuilder();
			// Example: updating the row for user u1 and group g1 so that unread becomes 5 sets
			// fuse_message_ecp_unread_count to 5 on u1's fuse_message row numbered g1 whose type
			// is group or tempgroup. Any column update fires the trigger, so even a rename
			// rewrites the count, and a NULL unread is copied as NULL.
			str.append("CREATE TRIGGER ").append(trigger_update).append(" ");
			str.append("AFTER UPDATE ");
			str.append("ON ").append(table).append(" FOR EACH ROW ");
			str.append("BEGIN ");
			
			str.append("update fuse_message set fuse_message_ecp_unread_count = new.");
			str.append(Cluster_Group_Columns.UNREAD).append(" ");
			str.append("where user_id = new.");
			str.append(Cluster_Group_Columns.USER_ID).append(" and ");
			str.append(" fuse_message_number = new.");
			str.append(Cluster_Group_Columns.GROUP_ID).append(" and ");
			str.append("(fuse_message_type = '").append(Chat_type_enum.group.getValue()).append("'");
			str.append(" or fuse_message_type = '").append(Chat_type_enum.tempgroup.getValue()).append("');");
			str.append("END;");
			
			ECPLog.Lz_d(str.toString());
			
			db.execSQL(str.toString());
			
			//------------------------------------------------------------------------
			
			// 删除群组时一并删除其成员及融合消息
			StringBuilder str1 = new StringBuilder();
			
			str1.append("CREATE TRIGGER ").append(trigger_delete).append(" ");
			str1.append("AFTER DELETE ");
			str1.append("ON ").append(table).append(" FOR EACH ROW ");
			str1.append("BEGIN ");
			
			// Example: deleting the row for user u1 and group g1 removes every cluster row with
			// user_id u1 and group_id g1, and then removes u1's fuse_message rows numbered g1
			// whose type is group or tempgroup.
			str1.append("delete from cluster where user_id = old.");
			str1.append(Cluster_Group_Columns.USER_ID).append(" and ");
			str1.append(" group_id = old.");
			str1.append(Cluster_Group_Columns.GROUP_ID).append(";");
			
			str1.append("delete from fuse_message where user_id = old.");
			str1.append(Cluster_Group_Columns.USER_ID).append(" and ");
			str1.append(" fuse_message_number = old.");
			str1.append(Cluster_Group_Columns.GROUP_ID).append(" and ");
			str1.append(" (fuse_message_type = '").append(Chat_type_enum.group.getValue()).append("'");
			str1.append(" or fuse_message_type = '").append(Chat_type_enum.tempgroup.getValue()).append("');");
			
			str1.append("END;");
			
			ECPLog.Lz_d(str1.toString());
			
			// If this statement fails, the update trigger from the first statement is already
			// created; if the first statement fails, the catch is reached before this one runs.
			db.execSQL(str1.toString());
		}
		catch(Exception e)
		{
			isSuccess = false;
			e.printStackTrace();
		}
		return isSuccess;
	}

	@Override
	public boolean addData(SQLiteDatabase db,Context context) 
	{
		return true;
	}

	@Override
	public int delete(SQLiteDatabase db, Context context, int mPathIndex,
			Uri uri, String selection, String[] selectionArgs) 
	{
		// Each deleted row fires the delete trigger, so one call can also remove many cluster and
		// fuse_message rows.
		int i = db.delete(table, selection, selectionArgs);
		return i;
	}

	@Override
	public Uri insert(SQLiteDatabase db, Context context, int mPathIndex,
			Uri uri, ContentValues values) 
	{
		long id = db.insert(table, null, values);
		
		return Uri.parse(String.valueOf(id));
	}

	@Override
	public Cursor query(SQLiteDatabase db, Context context, int mPathIndex,
			Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) 
	{
		// The caller must close the returned cursor.
		Cursor c = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
		
		return c;
	}

	@Override
	public int update(SQLiteDatabase db, Context context, int mPathIndex,
			Uri uri, ContentValues values, String selection, String[] selectionArgs) 
	{
		// Each updated row fires the update trigger, which rewrites the unread count of the
		// matching fuse_message row.
		int i = db.update(table, values, selection, selectionArgs);
		
		return i;
	}

	@Override
	public String getType(int mPathIndex) 
	{
		return null;
	}

}
