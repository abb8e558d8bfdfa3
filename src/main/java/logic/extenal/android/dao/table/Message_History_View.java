/*
 * Defines message_history_view, a view that joins each message_history row with its
 * message_attachment rows and exposes the attachment columns under att_-prefixed names.
 * createTable builds the view, and the index, trigger and data steps do nothing and report
 * success. The provider methods pass selections straight to SQLiteDatabase under the view's name,
 * and getType returns null. Message_History_View_Columns extends the attachment column set, so its
 * prefixed names are built from the inherited constants.
 */
package logic.extenal.android.dao.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.norsavik.external.android.db.api.provider.BaseProviderConfig;
import com.norsavik.external.android.db.api.provider.BaseTable;

import logic.extenal.android.dao.table.Message_Attachment_Table.Message_Attachment_Columns;
import logic.util.logutil.ECPLog;

public class Message_History_View extends BaseTable {
	// 附件列别名前缀
	private static final String tag = "att_";
	// 视图名
	public static final String table = "message_history_view";
	// 匹配的路径
	private static final String[] path = { "ecp.message_history_view" };

	public Message_History_View(BaseProviderConfig config) {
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

			// a.* keeps every message column under its own name. Each attachment column is aliased
			// with att_ so it cannot clash with message columns of the same name, such as _id,
			// msg_recv_id and status. The attachment _id becomes att_id, not att__id. The LEFT
			// JOIN on a._id = b._id keeps messages that have no attachment, with every att_ column
			// NULL. Because attachment _id is not unique, a message with two attachment rows
			// appears twice.
			String ctable = "CREATE VIEW IF NOT EXISTS " + table + " AS "
				+ "select a.*,"
				+ "b." + Message_Attachment_Columns._ID + " as " + Message_History_View_Columns.ATT_ID + "," 
				+ "b." + Message_Attachment_Columns.MSG_RECV_ID + " as " + Message_History_View_Columns.ATT_MSG_RECV_ID + ","
				+ "b." + Message_Attachment_Columns.HTTPTYPE + " as " + Message_History_View_Columns.ATT_HTTPTYPE + ","
				+ "b." + Message_Attachment_Columns.STATUS + " as " + Message_History_View_Columns.ATT_STATUS + ","
				+ "b." + Message_Attachment_Columns.FILEPATH + " as " + Message_History_View_Columns.ATT_FILEPATH + ","
				+ "b." + Message_Attachment_Columns.FILESIZE + " as " + Message_History_View_Columns.ATT_FILESIZE + ","
				+ "b." + Message_Attachment_Columns.FILENAME + " as " + Message_History_View_Columns.ATT_FILENAME + ","
				+ "b." + Message_Attachment_Columns.FILESHORTURL + " as " + Message_History_View_Columns.ATT_FILESHORTURL + ","
				+ "b." + Message_Attachment_Columns.FILEURL + " as " + Message_History_View_Columns.ATT_FILEURL + ","
				+ "b." + Message_Attachment_Columns.FILEKEY + " as " + Message_History_View_Columns.ATT_FILEKEY + ","
				+ "b." + Message_Attachment_Columns.FILEDESC + " as " + Message_History_View_Columns.ATT_FILEDESC + ","
				+ "b." + Message_Attachment_Columns.MEDIA_LEN + " as " + Message_History_View_Columns.ATT_MEDIA_LEN + ","
				+ "b." + Message_Attachment_Columns.MIME_TYPE + " as " + Message_History_View_Columns.ATT_MIME_TYPE 
					+ " from " + Message_History_Table.table + " a "
				+ "left join " + Message_Attachment_Table.table + " b "
				+ "on "	+ "a." + Message_History_Table.Message_History_Columns._ID + " = b." + Message_Attachment_Columns._ID
				+ ";";
			ECPLog.Lz_d(ctable);
			// IF NOT EXISTS means an existing view keeps its old definition, so editing the select
			// here does not reach a database where the view was already created.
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
		boolean creation_status = true;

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
		return mLocalDatabase.delete(table, mWhere, mSelectionArgs);
	}

	/**
	 * 添加
	 */
	@Override
	public Uri insert(SQLiteDatabase mLocalDatabase, Context mContext,
			int mPathIndex, Uri mUri, ContentValues mInitialValues) {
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
		// Selections and sort orders name view columns, so attachment fields must use their
		// aliases. For example, att_status is the attachment's status, while plain status is the
		// message's.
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
		return mLocalDatabase
				.update(table, mValues, mSelection, mSelectionArgs);
	}

	/**
	 * 获取type
	 */
	@Override
	public String getType(int mPathIndex) {
		return null;
	}

	/**
	 * message_history_view表的列
	 */
	public static class Message_History_View_Columns extends
			Message_Attachment_Columns {
		/**
		 * INTEGER NOT NULL REFERENCES message_history(_id)
		 */
		public static final String ATT_ID = tag + "id";
		/**
		 * VARCHAR(50) NOT NULL
		 */
		public static final String ATT_MSG_RECV_ID = tag + MSG_RECV_ID;
		/**
		 * VARCHAR(10) NOT NULL
		 */
		public static final String ATT_HTTPTYPE = tag + HTTPTYPE;
		/**
		 * INTEGER
		 */
		public static final String ATT_STATUS = tag + STATUS;
		/**
		 * VARCHAR(200)
		 */
		public static final String ATT_FILEPATH = tag + FILEPATH;
		/**
		 * BIGINT
		 */
		public static final String ATT_FILESIZE = tag + FILESIZE;
		/**
		 * VARCHAR(50)
		 */
		public static final String ATT_FILENAME = tag + FILENAME;
		/**
		 * VARCHAR(100)
		 */
		public static final String ATT_FILESHORTURL = tag + FILESHORTURL;
		/**
		 * VARCHAR(200)
		 */
		public static final String ATT_FILEURL = tag + FILEURL;
		/**
		 * VARCHAR(50)
		 */
		public static final String ATT_FILEKEY = tag + FILEKEY;
		/**
		 * VARCHAR(50)
		 */
		public static final String ATT_FILEDESC = tag + FILEDESC;
		/**
		 * INTEGER
		 */
		public static final String ATT_MEDIA_LEN = tag + MEDIA_LEN;
		/**
		 * VARCHAR(50) NOT NULL
		 */
		public static final String ATT_MIME_TYPE = tag + MIME_TYPE;
		
	}
	
}
