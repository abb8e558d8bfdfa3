/*
 * Records a send status for each destination in a batch, and marks the batch's message as sent
 * once no row in the batch is unsent. Each row holds a batch_id, a dest_id, the message_id of a
 * message_history row and a status string taken from Msg_status_enum. addTrigger installs an AFTER
 * UPDATE trigger that runs for each updated row. It counts the unsent rows left in that row's
 * batch, and when the count is zero it sets status on the message_history row whose _id equals the
 * row's message_id. The CRUD overrides pass the caller's arguments straight to this table.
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

import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.util.logutil.ECPLog;

public class Batch_Log_Table extends BaseTable {

	public static class Batch_Log_Columns implements BaseColumns
	{
		public static final String BATCH_ID = "batch_id";
		public static final String DEST_ID = "dest_id";
		public static final String MESSAGE_ID = "message_id";
		public static final String STATUS = "status";
	}
	
	public final static String table = "batch_log";
	
	private static final String trigger_update = table + "_update_tig";
	
	private static final String[] path = {
		"ecp." + table
	};
	
	public Batch_Log_Table(BaseProviderConfig config)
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
			// An AUTOINCREMENT _id is the rowid, so insert returns this id, and ids are not reused
			// after deletes.
			str.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
			str.append(Batch_Log_Columns.BATCH_ID).append(" VARCHAR(50) NOT NULL,");
			str.append(Batch_Log_Columns.DEST_ID).append(" VARCHAR(50) NOT NULL,");
			str.append(Batch_Log_Columns.MESSAGE_ID).append(" INTEGER NOT NULL,");
			str.append(Batch_Log_Columns.STATUS).append(" VARCHAR(20) NOT NULL");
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
			// 批次中已无未发送记录时, 把对应的消息标记为已发送
			StringBuilder str = new StringBuilder();
			// Example: batch B1 has three unsent rows for message 9. Updating two of them to
			// another status leaves a count of one, so nothing changes. Updating the third brings
			// the count to zero, so message_history row 9 gets the sent value. Any column update
			// fires the trigger, but inserts and deletes never do.
			str.append("CREATE TRIGGER ").append(trigger_update).append(" ");
			str.append("AFTER UPDATE ");
			str.append("ON ").append(table).append(" FOR EACH ROW ");
			str.append("BEGIN ");
			
			str.append("update message_history set ");
			// Enum values are placed between single quotes in the SQL text, so they must not
			// contain a quote character.
			str.append("status = '").append(Msg_status_enum.sent.getValue()).append("' ");
			str.append(" where ").append(BaseColumns._ID).append(" = new.");
			str.append(Batch_Log_Columns.MESSAGE_ID).append(" and ");
			str.append("(select count(").append(BaseColumns._ID).append(") from ").append(table).append(" where ");
			str.append(Batch_Log_Columns.BATCH_ID).append(" = new.").append(Batch_Log_Columns.BATCH_ID).append(" and ");
			str.append(Batch_Log_Columns.STATUS).append(" = '").append(Msg_status_enum.unsent.getValue()).append("'");
			str.append(")").append(" = 0;");
			str.append("END;");
			
			ECPLog.Lz_d(str.toString());
			
			db.execSQL(str.toString());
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
		Cursor c = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
		
		return c;
	}

	@Override
	public int update(SQLiteDatabase db, Context context, int mPathIndex,
			Uri uri, ContentValues values, String selection, String[] selectionArgs) 
	{
		// Each changed row fires the trigger, so message_history must exist or the update fails.
		int i = db.update(table, values, selection, selectionArgs);
		
		return i;
	}

	@Override
	public String getType(int mPathIndex) 
	{
		return null;
	}

}
