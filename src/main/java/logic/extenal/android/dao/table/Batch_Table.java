/*
 * Defines the batch table, with one row per batch_id holding its owner user_id, a display name, a
 * creation time and a contact_size count. contact_size starts at 0, and code here never changes
 * it; the insert trigger installed by Batch_Contact_Table rewrites it. The index and trigger hooks
 * run no SQL, and the CRUD overrides run the caller's arguments against this table unchanged.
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

public class Batch_Table extends BaseTable {

	public static class Batch_Columns implements BaseColumns
	{
		public static final String BATCH_ID = "batch_id";
		public static final String USER_ID = "user_id";
		public static final String SHOWNAME = "showname";
		public static final String CONTACT_SIZE = "contact_size";
		public static final String CREATE_TIME = "create_time";
	}
	
	public final static String table = "batch";
	
	private static final String[] path = {
		"ecp." + table
	};
	
	public Batch_Table(BaseProviderConfig config)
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
			// A text primary key is not the rowid, so insert returns SQLite's hidden rowid rather
			// than batch_id, and a duplicate batch_id makes insert return -1.
			str.append(Batch_Columns.BATCH_ID).append(" VARCHAR(50) PRIMARY KEY NOT NULL,");
			str.append(Batch_Columns.USER_ID).append(" VARCHAR(50) NOT NULL,");
			str.append(Batch_Columns.SHOWNAME).append(" TEXT,");
			str.append(Batch_Columns.CONTACT_SIZE).append(" INTEGER DEFAULT 0,");
			str.append(Batch_Columns.CREATE_TIME).append(" BIGINT");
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

	/**
	 * Returns false without running any SQL, as addTrigger below also does, whereas the empty
	 * hooks of the other tables return true.
	 */
	@Override
	public boolean addIndex(SQLiteDatabase db,Context context) 
	{
		return false;
	}

	@Override
	public boolean addTrigger(SQLiteDatabase db,Context context) 
	{
		return false;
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
