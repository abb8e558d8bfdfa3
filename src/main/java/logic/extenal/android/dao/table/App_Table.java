/*
 * Defines the SQLite schema and row access for the app table through the BaseTable provider
 * framework. The constructor registers the table name and one path. createTable builds the CREATE
 * TABLE text column by column and runs it, and the index, trigger and seed-data hooks do nothing.
 * The delete, insert, query and update overrides pass the caller's selection and values straight
 * to SQLiteDatabase for this table and ignore the path index and URI.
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

public class App_Table extends BaseTable {

	/**
	 * Column names for the app table; the _ID and _COUNT names from BaseColumns are not columns
	 * that createTable adds.
	 */
	public static class App_Columns implements BaseColumns
	{
		public static final String APPID = "appid";
		public static final String PACKAGENAME = "packname";
		public static final String APPNAME = "appname";
		public static final String APPSIZE = "appsize";
		public static final String ICONURL = "iconurl";
		public static final String BIGICONURL = "bigiconurl";
		public static final String APPTYPE = "apptype";
		public static final String STATUS = "status";
		public static final String ISUPDATE = "isupdate";
		public static final String APPURL = "appurl";
		public static final String UPDATEINFO = "updateinfo";
		public static final String APPINFO = "appinfo";
		public static final String VERSION="version";
		public static final String UPDATETAG="updatetag";
	}
	
	public final static String table = "app";
	
	/**
	 * Holds one path string built from the table name, which the constructor hands to the base
	 * class through paths.
	 */
	private static final String[] path = {
		"ecp." + table
	};
	
	public App_Table(BaseProviderConfig config)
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
			// Because appid is declared INTEGER PRIMARY KEY, SQLite uses it as the rowid, so
			// insert returns the appid value itself.
			str.append(App_Columns.APPID).append(" INTEGER PRIMARY KEY NOT NULL,");
			str.append(App_Columns.PACKAGENAME).append(" VARCAHR(100) NOT NULL,");
			str.append(App_Columns.APPNAME).append(" VARCAHR(50) NOT NULL,");
			str.append(App_Columns.APPSIZE).append(" BIGINT NOT NULL,");
			str.append(App_Columns.ICONURL).append(" VARCAHR(200) NOT NULL,");
			str.append(App_Columns.BIGICONURL).append(" VARCAHR(200),");
			str.append(App_Columns.APPTYPE).append(" VARCAHR(20) NOT NULL,");
			str.append(App_Columns.STATUS).append(" INTEGER NOT NULL,");
			str.append(App_Columns.ISUPDATE).append(" CHAR(1) NOT NULL,");
			str.append(App_Columns.APPURL).append(" VARCAHR(200) NOT NULL, ");
			str.append(App_Columns.UPDATEINFO).append(" TEXT,");
			str.append(App_Columns.APPINFO).append(" TEXT,");
			str.append(App_Columns.VERSION).append(" VARCAHR(50) NOT NULL, ");
			str.append(App_Columns.UPDATETAG).append(" VARCAHR(2) NOT NULL");
			str.append(");");
			
			// The full statement is logged before it runs; if execSQL throws, the error is logged
			// under the table name and the method returns false.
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
	 * Returns true without running any SQL, and the trigger and seed-data hooks below do the same,
	 * so this table gets no indexes, triggers or seed rows.
	 */
	@Override
	public boolean addIndex(SQLiteDatabase db,Context context) 
	{
		return true;
	}

	@Override
	public boolean addTrigger(SQLiteDatabase db,Context context) 
	{
		
		return true;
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
		// Returns the number of rows removed; a null selection deletes every row.
		int i = db.delete(table, selection, selectionArgs);
		return i;
	}

	@Override
	public Uri insert(SQLiteDatabase db, Context context, int mPathIndex,
			Uri uri, ContentValues values) 
	{
		// db.insert returns -1 when the row is rejected, for example on a duplicate appid or a
		// missing NOT NULL column, so the Uri is then "-1"; inserting appid 7 yields the Uri "7".
		long id = db.insert(table, null, values);
		
		return Uri.parse(String.valueOf(id));
	}

	@Override
	public Cursor query(SQLiteDatabase db, Context context, int mPathIndex,
			Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) 
	{
		// The caller owns the returned cursor and must close it; no grouping or having clause can
		// be passed.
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

	/**
	 * Reports no MIME type for any path.
	 */
	@Override
	public String getType(int mPathIndex) 
	{
		return null;
	}

}
