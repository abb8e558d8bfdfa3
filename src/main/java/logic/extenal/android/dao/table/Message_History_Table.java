/*
 * Defines message_history, the main message store, and uses SQLite triggers to keep two other
 * tables in step with it. createTable builds the columns and gives http_status and sms_do defaults
 * from their enums. addIndex adds five indexes that all lead with user_id. addTrigger installs
 * insert and update triggers whose bodies come from addTrigger_Insert and addTrigger_Update. Both
 * triggers recount unread group messages into cluster_group for the row's user and source, and the
 * update trigger also copies status into fuse_message. The CRUD methods pass selections straight
 * to SQLiteDatabase, and getType returns null.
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

import logic.extenal.android.bean.enums.Message_History_HTTP_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.bean.enums.Sms_Do_enum;
import logic.util.logutil.ECPLog;

public class Message_History_Table extends BaseTable {

	// 表名
	public static final  String table = "message_history";
	// 匹配的路径
	private static final String[] path = {"ecp.message_history"};
	// 添加插入触发器名
	private static final String trigger_insert = "message_history_insert_tig";
	// 添加更新触发器名
	private static final String trigger_update = "message_history_update_tig";

	public Message_History_Table(BaseProviderConfig config) {
		super(config);
		
		this.table_name = table;
		this.paths = path;
	}

	/**
	 * 创建表
	 */
	@Override
	public boolean createTable(SQLiteDatabase db, Context context) {
		boolean creation_status = true;
		try {
			
			// _id is INTEGER PRIMARY KEY AUTOINCREMENT, so it is the rowid and SQLite never reuses
			// an id after deletion. message_attachment and fuse_message rows refer back to it.
			// user_id, type and created_time are NOT NULL. http_status and sms_do take the DEFAULT
			// enum values when an insert omits them.
			String ctable =
				"CREATE TABLE IF NOT EXISTS " + table + "("+
					Message_History_Columns._ID  + " " +
						"INTEGER PRIMARY KEY AUTOINCREMENT," +
					Message_History_Columns.USER_ID  + " " +
						"VARCHAR(50) NOT NULL," +
					Message_History_Columns.MSG_RECV_ID  + " " +
						"VARCHAR(50),"+
					Message_History_Columns.MSG_RECV_ID_CRC  + " " +
						"VARCHAR(50)," +
					Message_History_Columns.TYPE  + " " +
						"VARCHAR(5) NOT NULL," +
					Message_History_Columns.CREATED_TIME  + " " +
						"BIGINT NOT NULL," +
					Message_History_Columns.SOURCE_ID + " " +
						"VARCHAR(50)," +
					Message_History_Columns.SOURCE_NAME + " " +
						"VARCHAR(50)," +
					Message_History_Columns.DIRECTION + " " +
						"CHAR(1),"+
					Message_History_Columns.DEST_ID + " " +
						"VARCHAR(50),"+
					Message_History_Columns.DEST_LOOKUPKEY + " " +
						"VARCHAR(10),"+
					Message_History_Columns.DEST_NO + " " +
						"VARCHAR(50),"+
					Message_History_Columns.DEST_NAME + " " +
						"VARCHAR(50)," +
					Message_History_Columns.DEST_TYPE + " " +
						"VARCHAR(20)," +
					Message_History_Columns.CONTENT + " " +
						"VARCHAR(500)," +
					Message_History_Columns.STATUS + " " +
						"VARCHAR(10)," +
					Message_History_Columns.WAPPUSH_STATUS + " " +
						"VARCHAR(10)," +
					Message_History_Columns.SPECIAL_MSG_TYPE + " " +
						"VARCHAR(20),"+
					Message_History_Columns.HTTP_STATUS + " " +
						"INTEGER " +"DEFAULT " + Message_History_HTTP_enum.DEFAULT.getValue() + "," +	
					Message_History_Columns.SMS_DO + " " +
						"INTEGER " + "DEFAULT " + Sms_Do_enum.DEFAULT.getValue() + " " +
				");";
			ECPLog.Lz_d(ctable);
			
			db.execSQL(ctable);
			
		}catch(Exception ex){
			ECPLog.Lz_e(table,ex);
			creation_status = false;
		}
		return creation_status;
	}

	/**
	 * 添加索引
	 */
	@Override
	public boolean addIndex(SQLiteDatabase db, Context context) {
		boolean creation_status = true;
		try { 
			
			// Every index leads with user_id, so each one serves lookups by user_id alone or by
			// user_id plus its second column. The last index covers the stored column dest_key,
			// which the DEST_LOOKUPKEY constant names.
			String cindex = "CREATE INDEX " + INDEX_Columns.USER_ID_INDEX + " ON " + table + "(" + Message_History_Columns.USER_ID + ");" 
					+ "CREATE INDEX " + INDEX_Columns.USER_ID_CRC_INDEX + " ON " + table + "(" + Message_History_Columns.USER_ID + "," + Message_History_Columns.MSG_RECV_ID_CRC + ");"
					+ "CREATE INDEX " + INDEX_Columns.USER_ID_SOURCE_ID_INDEX + " ON " + table + "(" + Message_History_Columns.USER_ID + "," + Message_History_Columns.SOURCE_ID + ");" 
					+ "CREATE INDEX " + INDEX_Columns.USER_ID_DEST_ID_INDEX + " ON " + table + "(" + Message_History_Columns.USER_ID + "," + Message_History_Columns.DEST_ID + ");" 
					+ "CREATE INDEX " + INDEX_Columns.USER_ID_DEST_LOOKUPKEY_INDEX + " ON " + table + "(" + Message_History_Columns.USER_ID + "," + Message_History_Columns.DEST_LOOKUPKEY + ");";
			
			ECPLog.Lz_d(cindex);
			
			// execSQL只执行一条语句,逐条创建索引
			for (String statement : cindex.split(";")) {
				// Splitting on ';' leaves an empty piece after the final separator. The trim check
				// skips it, and each real statement gets its ';' back. None of the statements says
				// IF NOT EXISTS, so a repeat call throws on the first index, skips the other four
				// and returns false.
				if (statement.trim().length() > 0) {
					db.execSQL(statement + ";");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			creation_status = false;
		}
		return creation_status;
	}

	/**
	 * 添加触发器
	 */
	@Override
	public boolean addTrigger(SQLiteDatabase db, Context context) {
		boolean creation_status = true;

		// Each trigger body is spliced as text between BEGIN and END, and every statement inside
		// it already ends with ';', as SQLite requires in a trigger body. As with addIndex, a
		// second call throws on the existing insert trigger, returns false and never creates the
		// update trigger.
		try {
			//消息插入时触发
			String ctrigger =
				"CREATE TRIGGER " + trigger_insert + " "+
					"AFTER INSERT " +
					"ON " + table + " " +
					"FOR EACH ROW " +
					"BEGIN " +
					
					addTrigger_Insert() +
					
					"END;";

			db.execSQL(ctrigger);
			
			//消息更新时触发
			ctrigger = 
				"CREATE TRIGGER " + trigger_update + " "+
					"AFTER UPDATE " +
					"ON " + table + " " +
					"FOR EACH ROW " +
					"BEGIN " +
					
					addTrigger_Update() +
					
					"END;";

			db.execSQL(ctrigger);
 
		} catch(Exception ex){
			ex.printStackTrace();
			creation_status = false;
		}
		return creation_status;
	}
	
	/**
	 * 获取插入触发器内容
	 */
	private String addTrigger_Insert(){
		
		// Sets cluster_group.unread, on the row whose user_id and group_id equal new.user_id and
		// new.source_id, to the count of messages for that user and source whose status is the
		// quoted unreaded value. The type test reads new.type, so the inserted message's type
		// decides whether anything is counted. For example, inserting a gpim message when u and g
		// have 3 unread messages, the new one included, sets unread to 3. For any other type the
		// subquery counts nothing and unread becomes 0. If cluster_group has no such row, nothing
		// changes.
		String trigger_insert =
				"update cluster_group set " +
							"unread = " +
								"(select count(" + Message_History_Columns._ID + ") from " + table + " where " +
								Message_History_Columns.USER_ID + " = new." + Message_History_Columns.USER_ID + " and " +
								Message_History_Columns.SOURCE_ID + " = new." + Message_History_Columns.SOURCE_ID + " and " +
								
								Message_History_Columns.STATUS + " = " +  "'" + Msg_status_enum.unreaded.getValue() + "'" + " and " +
								
								"(" +
								"new." + Message_History_Columns.TYPE + " = " + "'" +Msg_type_enum.gpim.getValue() + "'" + " or " +
								"new." + Message_History_Columns.TYPE + " = " + "'" +Msg_type_enum.tgpim.getValue() + "'" + " or " +
								"new." + Message_History_Columns.TYPE + " = " + "'" +Msg_type_enum.gpsystem.getValue() + "'" +
								")" +
								
								")" + 
								" where " +
								"user_id = new." + Message_History_Columns.USER_ID + " and " +
								"group_id = new." + Message_History_Columns.SOURCE_ID + ";" 
								;
				
		return trigger_insert;
	}
	
	/**
	 * 获取修改触发器内容
	 */
	private String addTrigger_Update(){
		
		// After every update of a message row, whatever column changed, two statements run in
		// order. The first copies new.status into fuse_message_status of fuse_message rows whose
		// fuse_message_messageid equals the message _id. The second repeats the recount from
		// addTrigger_Insert, so marking a message read lowers unread for its user and source. An
		// update that moves source_id recounts only the new source. The http_status writes from
		// message_attachment's triggers also fire this trigger.
		String trigger_update =
				"update fuse_message set " + 
						"fuse_message_status = new." + Message_History_Columns.STATUS + " " +
						"where " + 
						"fuse_message_messageid = new." + Message_History_Columns._ID + ";" +
				
						"update cluster_group set " +
						"unread = " +
							"(select count(" + Message_History_Columns._ID + ") from " + table + " where " +
							Message_History_Columns.USER_ID + " = new." + Message_History_Columns.USER_ID + " and " +
							Message_History_Columns.SOURCE_ID + " = new." + Message_History_Columns.SOURCE_ID + " and " +
							
							Message_History_Columns.STATUS + " = " +  "'" + Msg_status_enum.unreaded.getValue() + "'" + " and " +
								
							"(" +
							"new." + Message_History_Columns.TYPE + " = " + "'" +Msg_type_enum.gpim.getValue() + "'" + " or " +
							"new." + Message_History_Columns.TYPE + " = " + "'" +Msg_type_enum.tgpim.getValue() + "'" + " or " +
							"new." + Message_History_Columns.TYPE + " = " + "'" +Msg_type_enum.gpsystem.getValue() + "'" +
							")" +
							
							")" + 
							" where " +
							"user_id = new." + Message_History_Columns.USER_ID + " and " +
							"group_id = new." + Message_History_Columns.SOURCE_ID + ";" 
							;
				
		return trigger_update;
	}

	/**
	 * 添加数据
	 */
	@Override
	public boolean addData(SQLiteDatabase db, Context context) {
		boolean creation_status = true;

		return creation_status;
	}

	/**
	 * 删除
	 */
	@Override
	public int delete(SQLiteDatabase mLocalDatabase, Context mContext,
			int mPathIndex, Uri mUri, String mWhere, String[] mSelectionArgs) {
		// With no delete trigger, removing messages leaves cluster_group.unread as it was until
		// the next insert or update for that user and source.
		return mLocalDatabase.delete(table, mWhere, mSelectionArgs);
	}

	/**
	 * 添加
	 */
	@Override
	public Uri insert(SQLiteDatabase mLocalDatabase, Context mContext,
			int mPathIndex, Uri mUri, ContentValues mInitialValues) {
		// The insert trigger runs before this returns. The result is the new rowid, or -1 on
		// failure, as a relative Uri.
		long rowID = mLocalDatabase.insert(table, null, mInitialValues);

		return Uri.parse(String.valueOf(rowID));
	}

	/**
	 * 查询
	 */
	@Override
	public Cursor query(SQLiteDatabase mLocalDatabase, Context mContext,
			int mPathIndex, Uri mUri, String[] mProjection, String mSelection,
			String[] mSelectionArgs, String mSortOrder) {
		Cursor resultCursor = mLocalDatabase.query(table, mProjection,
				mSelection, mSelectionArgs, null, null, mSortOrder);

		return resultCursor;
	}

	/**
	 * 修改
	 */
	@Override
	public int update(SQLiteDatabase mLocalDatabase, Context mContext,
			int mPathIndex, Uri mUri, ContentValues mValues, String mSelection,
			String[] mSelectionArgs) {
		// The update trigger runs once for each changed row, so fuse_message and cluster_group may
		// change along with this table.
		return mLocalDatabase.update(table, mValues, mSelection, mSelectionArgs);
	}

	/**
	 * 获取type
	 */
	@Override
	public String getType(int mPathIndex) {
		return null;
	}

	/**
	 * Message_History表的列
	 */
	public static class Message_History_Columns implements BaseColumns {
		/**
		 * VARCHAR(50) NOT NULL
		 */
		public static final String USER_ID	 = "user_id";	
		/**
		 * VARCHAR(50)
		 */
		public static final String MSG_RECV_ID	 = "msg_recv_id";	
		/**
		 * VARCHAR(50)
		 */
		public static final String MSG_RECV_ID_CRC	 = "msg_recv_id_crc";	
		/**
		 * VARCHAR(5) NOT NULL
		 */
		public static final String TYPE	 = "type";	
		/**
		 * BIGINT NOT NULL
		 */
		public static final String CREATED_TIME = "created_time";
		/**
		 * VARCHAR(50)
		 */
		public static final String SOURCE_ID = "source_id";
		/**
		 * VARCHAR(50)
		 */
		public static final String SOURCE_NAME = "source_name";
		/**
		 * CHAR(1)
		 */
		public static final String DIRECTION = "direction";
		/**
		 * VARCHAR(50)
		 */
		public static final String DEST_ID = "dest_id";
		/**
		 * VARCHAR(10)
		 */
		public static final String DEST_LOOKUPKEY = "dest_key";
		/**
		 * VARCHAR(50)
		 */
		public static final String DEST_NO = "dest_no";
		/**
		 * VARCHAR(50)
		 */
		public static final String DEST_NAME	 = "dest_name";	
		/**
		 * VARCHAR(20)
		 */
		public static final String DEST_TYPE	 = "dest_type";	
		/**
		 * VARCHAR(500)
		 */
		public static final String CONTENT	 = "content";	
		/**
		 * VARCHAR(10)
		 */
		public static final String STATUS	 = "status";	
		/**
		 * VARCHAR(10)
		 */
		public static final String WAPPUSH_STATUS	 = "wappush_status";	
		/**
		 * VARCHAR(20)
		 */
		public static final String SPECIAL_MSG_TYPE	 = "special_msg_type";	
		/**
		 * 此消息对应的附件，音频,视频下载状态
		 */
		public static final String HTTP_STATUS	 = "http_status";	
		/**
		 * 短信发送历史
		 */
		public static final String SMS_DO	 = "sms_do";	
	}

	/**
	 * 保存索引跟index_name的关联
	 */
	public static class INDEX_Columns implements BaseColumns {
		/**
		 * 以user_id为索引表名, 对应user_id的索引
		 */
		public static final String USER_ID_INDEX = "message_history_user_id_index";
		/** 
		 * 以user_id为索引表名, 对应msg_recv_id_crc的索引
		 */
		public static final String USER_ID_CRC_INDEX = "message_history_user_id_msg_recv_id_crc_index";
		/** 
		 * 以user_id为索引表名, 对应source_id的索引
		 */
		public static final String USER_ID_SOURCE_ID_INDEX = "message_history_user_id_source_id_index";
		/** 
		 * 以user_id为索引表名, 对应dest_id的索引
		 */
		public static final String USER_ID_DEST_ID_INDEX = "message_history_user_id_dest_id_index";
		/** 
		 * 以user_id为索引表名, 对应dest_lookupkey的索引
		 */
		public static final String USER_ID_DEST_LOOKUPKEY_INDEX = "message_history_user_id_dest_key_index";
	}
}
