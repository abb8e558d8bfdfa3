/*
 * Records which destinations belong to which batch, and an insert trigger keeps the batch table's
 * contact count current. createTable keys the table on the pair of batch_id and dest_id.
 * addTrigger installs an AFTER INSERT trigger that recounts the rows for the inserted batch_id and
 * writes the total into contact_size of the table named by Batch_Table.table. The CRUD overrides
 * run the caller's arguments directly against this table. That batch table must exist when a row
 * is inserted, because the trigger body updates it.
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

public class Batch_Contact_Table extends BaseTable {

	public static class Batch_Contact_Columns implements BaseColumns
	{
		public static final String BATCH_ID = "batch_id";
		public static final String DEST_ID = "dest_id";
		public static final String DEST_NAME = "dest_name";
	}
	
	public final static String table = "batch_contact";
	
	/**
	 * addTrigger issues CREATE TRIGGER without IF NOT EXISTS, so running it on a database that
	 * already has a trigger of this name throws and returns false.
	 */
	private static final String trigger_insert = table + "_insert_tig";
	
	private static final String[] path = {
		"ecp." + table
	};
	
	public Batch_Contact_Table(BaseProviderConfig config)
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
			str.append(Batch_Contact_Columns.BATCH_ID).append(" VARCHAR(50) NOT NULL,");
			str.append(Batch_Contact_Columns.DEST_ID).append(" VARCHAR(50) NOT NULL,");
			str.append(Batch_Contact_Columns.DEST_NAME).append(" VARCHAR(50) NOT NULL,");
			// With this composite key, one dest_id can appear in many batches but only once in
			// each batch; a second insert of the same pair fails and insert returns -1.
			str.append("PRIMARY KEY(").append(Batch_Contact_Columns.BATCH_ID).append(",");
			str.append(Batch_Contact_Columns.DEST_ID).append(")");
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
			// 插入批次联系人后, 刷新批次表中的联系人数量
			StringBuilder str = new StringBuilder();
			// Example: batch B1 already holds two destinations; inserting a third row for B1 makes
			// the subquery count 3, and that value is written to contact_size on the batch row
			// whose batch_id is B1.
			str.append("CREATE TRIGGER ").append(trigger_insert).append(" ");
			str.append("AFTER INSERT ");
			str.append("ON ").append(table).append(" FOR EACH ROW ");
			str.append("BEGIN ");
			str.append("update ").append(Batch_Table.table).append(" set ");
			str.append(Batch_Table.Batch_Columns.CONTACT_SIZE).append(" = (");
			str.append("select count(").append(Batch_Contact_Columns.DEST_ID).append(")");
			str.append(" from ").append(table).append(" where ");
			str.append(Batch_Contact_Columns.BATCH_ID).append(" = new.").append(Batch_Contact_Columns.BATCH_ID).append(" ");
			str.append(") where ").append(Batch_Table.Batch_Columns.BATCH_ID).append(" = new.").append(Batch_Contact_Columns.BATCH_ID).append(";");
			str.append("END;");
			
			ECPLog.Lz_d(str.toString());
			
			db.execSQL(str.toString());
		}
		catch(Exception e)
		{
			isSuccess = false;
			// Failures go to the stack trace here, not to ECPLog as in createTable.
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
		// Returns the number of rows removed; the trigger fires only on insert, so deleting rows
		// here does not lower batch.contact_size.
		int i = db.delete(table, selection, selectionArgs);
		return i;
	}

	@Override
	public Uri insert(SQLiteDatabase db, Context context, int mPathIndex,
			Uri uri, ContentValues values) 
	{
		// The table has no INTEGER PRIMARY KEY, so the returned id is SQLite's hidden rowid and
		// not a batch or destination id.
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
		int i = db.update(table, values, selection, selectionArgs);
		
		return i;
	}

	@Override
	public String getType(int mPathIndex) 
	{
		return null;
	}

}
