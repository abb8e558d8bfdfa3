/*
 * Defines the message_attachment table, which holds attachment rows keyed by the _id of their
 * message_history row, and keeps that message's http_status in step through two triggers.
 * createTable builds the columns. addTrigger installs an insert trigger that marks the message
 * with the MEDIA value, and an update trigger that marks it MEDIA_OK once the attachment status is
 * 2, 5 or 6. The index and data steps do nothing. The CRUD methods pass selections straight to
 * SQLiteDatabase, and getType returns null.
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
import logic.util.logutil.ECPLog;

public class Message_Attachment_Table extends BaseTable {

	// 表名
	public static final String table = "message_attachment";
	// 匹配的路径
	private static final String[] path = { "ecp.message_attachment" };
	// 添加插入触发器名
	private static final String trigger_insert = "message_attachment_insert_tig";
	// 添加更新触发器名
	private static final String trigger_update = "message_attachment_update_tig";

	public Message_Attachment_Table(BaseProviderConfig config) {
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

			// _id is the link to message_history and is not a primary key, so several attachment
			// rows may share one message id. _id, msg_recv_id, httptype and mime_type are NOT
			// NULL, so SQLite rejects an insert that leaves any of them out.
			String ctable = "CREATE TABLE IF NOT EXISTS " + table + "("
					+ Message_Attachment_Columns._ID + " "
					+ "INTEGER NOT NULL REFERENCES message_history(_id),"
					+ Message_Attachment_Columns.MSG_RECV_ID + " "
					+ "VARCHAR(50) NOT NULL,"
					+ Message_Attachment_Columns.HTTPTYPE + " "
					+ "VARCHAR(10) NOT NULL,"
					+ Message_Attachment_Columns.STATUS + " " + "INTEGER,"
					+ Message_Attachment_Columns.FILEPATH + " "
					+ "VARCHAR(200)," + Message_Attachment_Columns.FILESIZE
					+ " " + "BIGINT," + Message_Attachment_Columns.FILENAME
					+ " " + "VARCHAR(50)," + Message_Attachment_Columns.FILESHORTURL
					+ " " + "VARCHAR(100)," + Message_Attachment_Columns.FILEURL 
					+ " " + "VARCHAR(200)," + Message_Attachment_Columns.FILEKEY
					+ " " + "VARCHAR(50)," + Message_Attachment_Columns.FILEDESC
					+ " " + "VARCHAR(50)," + Message_Attachment_Columns.MEDIA_LEN
					+ " " + "INTEGER," + Message_Attachment_Columns.MIME_TYPE
					+ " " + "VARCHAR(50) NOT NULL"
					+ ");";
			ECPLog.Lz_d(ctable);

			db.execSQL(ctable);
			
		} catch (Exception ex) {
			ECPLog.Lz_e(table, ex);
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

		return creation_status;
	}

	/**
	 * 添加触发器
	 */
	@Override
	public boolean addTrigger(SQLiteDatabase db, Context context) {
		// Both triggers name message_history through its table and column constants, so they
		// follow that table's layout. CREATE TRIGGER has no IF NOT EXISTS, so on a second call the
		// first statement throws. The exception is caught, the method returns false, and the
		// update trigger is never reached.
		boolean creation_status = true;
		try {
			// insert触发
			// 消息插入后,更改消息的http状态
			String ctable = "CREATE TRIGGER " + trigger_insert + " " +
					"AFTER INSERT "
					+ "ON " + table + " FOR EACH ROW " + "BEGIN "
					+ "update " + Message_History_Table.table + " set "
					+ Message_History_Table.Message_History_Columns.HTTP_STATUS
					+ " = " + Message_History_HTTP_enum.MEDIA.getValue() 
					+ " where " + Message_History_Table.Message_History_Columns._ID
					+ " = new." + Message_Attachment_Columns._ID + ";"

					+ "END;";

			ECPLog.Lz_d(ctable);
			// Once installed, each attachment insert writes the MEDIA value into http_status of
			// the message_history row whose _id equals new._id. This happens whatever the
			// attachment's own status is. If no such message exists, the update changes nothing.
			db.execSQL(ctable);

			// update触发
			// 消息状态更改后,更改消息的http状态
			ctable = "CREATE TRIGGER " + trigger_update + " "
					+ "AFTER UPDATE "
					+ "ON " + table + " FOR EACH ROW " 
					+ "BEGIN "
					+ "update " + Message_History_Table.table + " set " + Message_History_Table.Message_History_Columns.HTTP_STATUS +
					" = " + Message_History_HTTP_enum.MEDIA_OK.getValue() + " "
					+ "where " + Message_History_Table.Message_History_Columns._ID + " = new." + Message_Attachment_Columns._ID + " and "
					+ "(" 
					+ "new." + Message_Attachment_Columns.STATUS + " = " + 2 
					+ " or " + "new." + Message_Attachment_Columns.STATUS + " = " + 5 
					+ " or " + "new." + Message_Attachment_Columns.STATUS + " = " + 6 
					+ ");"
					+ "END;";
			// Only an update whose new status is 2, 5 or 6 touches the message, setting
			// http_status to MEDIA_OK. A new status of 3, for example, leaves http_status as it
			// was. The trigger fires on any column update, so rewriting filepath on a row already
			// at status 5 applies MEDIA_OK again.
			ECPLog.Lz_d(ctable);
			db.execSQL(ctable);

		} catch (Exception ex) {
			ex.printStackTrace();
			creation_status = false;
		}
		return creation_status;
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
		// No delete trigger exists, so removing attachment rows leaves the linked message's
		// http_status unchanged.
		return mLocalDatabase.delete(table, mWhere, mSelectionArgs);
	}

	/**
	 * 添加
	 */
	@Override
	public Uri insert(SQLiteDatabase mLocalDatabase, Context mContext,
			int mPathIndex, Uri mUri, ContentValues mInitialValues) {
		long rowID = mLocalDatabase.insert(table, null, mInitialValues);

		// The insert trigger runs as part of this insert, so the message's http_status has already
		// changed when the rowid, or -1, comes back as a relative Uri.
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
		// Each matched row passes through the update trigger, so http_status of the linked
		// messages may change as a side effect.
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
	 * Message_Attachment表的列
	 */
	public static class Message_Attachment_Columns implements BaseColumns {
		/**
		 * VARCHAR(50) NOT NULL
		 */
		public static final String MSG_RECV_ID = "msg_recv_id";
		/**
		 * VARCHAR(10) NOT NULL
		 */
		public static final String HTTPTYPE = "httptype";
		/**
		 * INTEGER
		 */
		public static final String STATUS = "status";
		/**
		 * VARCHAR(200)
		 */
		public static final String FILEPATH = "filepath";
		/**
		 * BIGINT
		 */
		public static final String FILESIZE = "filesize";
		/**
		 * VARCHAR(50)
		 */
		public static final String FILENAME = "filename";
		/**
		 * VARCHAR(100)
		 */
		public static final String FILESHORTURL = "fileshorturl";
		/**
		 * VARCHAR(200)
		 */
		public static final String FILEURL = "fileurl";
		/**
		 * VARCHAR(50)
		 */
		public static final String FILEKEY = "filekey";
		/**
		 * VARCHAR(50)
		 */
		public static final String FILEDESC = "filedesc";
		/**
		 * INTEGER
		 */
		public static final String MEDIA_LEN = "media_len";
		/**
		 * VARCHAR(50) NOT NULL
		 */
		public static final String MIME_TYPE = "mime_type";
	}
}
