package com.norsavik.external.android.db.api.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;

/**
 * ContentProvider基类: 子类在customsTable中设置库名并注册各表; 每个Uri交给所属的表处理.
 */
public abstract class BaseProvider extends ContentProvider{
	
	private String authority;
	private BaseProviderConfig config;
	private SQLiteOpenHelper dbHelper;
	
	/**
	 * 设置库名(DB_NAME)并按依赖顺序注册表(视图在其所依赖的表之后).
	 */
	protected abstract void customsTable(BaseProviderConfig config);
	
	@Override
	public void attachInfo(Context context, ProviderInfo info) {
		// onCreate runs inside super.attachInfo, so the authority is taken first.
		authority = info != null ? info.authority : context.getPackageName() + ".PROVIDER_AUTHORITY";
		super.attachInfo(context, info);
	}
	
	@Override
	public boolean onCreate() {
		// customsTable must set DB_NAME and register the tables here; the helper below reads both.
		config = new BaseProviderConfig(authority);
		customsTable(config);
		// The helper opens the file only on the first getWritableDatabase, so this onCreate does
		// no disk work.
		dbHelper = new SQLiteOpenHelper(getContext(), config.DB_NAME, null, 1) {
			
			/**
			 * 首次建库: 依次建表, 索引, 触发器, 初始数据; 每步按注册顺序.
			 */
			@Override
			public void onCreate(SQLiteDatabase db) {
				Context context = getContext();
				// Each step runs over all tables before the next one starts. So indexes and
				// triggers may refer to any registered table, and the initial data already fires
				// the triggers.
				for(BaseTable t : config.tables){
					t.createTable(db, context);
				}
				for(BaseTable t : config.tables){
					t.addIndex(db, context);
				}
				for(BaseTable t : config.tables){
					t.addTrigger(db, context);
				}
				for(BaseTable t : config.tables){
					t.addData(db, context);
				}
			}
			
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}
	
	private int match(Uri uri){
		int code = config.matcher.match(uri);
		// UriMatcher gives -1 for an unknown path. Any other code indexes owners and pathIndexes.
		if(code < 0){
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return code;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int code = match(uri);
		// Queries use the writable database as well.
		return config.owners.get(code).query(dbHelper.getWritableDatabase(), getContext(),
				config.pathIndexes.get(code), uri, projection, selection, selectionArgs, sortOrder);
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int code = match(uri);
		return config.owners.get(code).insert(dbHelper.getWritableDatabase(), getContext(),
				config.pathIndexes.get(code), uri, values);
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int code = match(uri);
		return config.owners.get(code).update(dbHelper.getWritableDatabase(), getContext(),
				config.pathIndexes.get(code), uri, values, selection, selectionArgs);
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int code = match(uri);
		return config.owners.get(code).delete(dbHelper.getWritableDatabase(), getContext(),
				config.pathIndexes.get(code), uri, selection, selectionArgs);
	}
	
	@Override
	public String getType(Uri uri) {
		int code = match(uri);
		return config.owners.get(code).getType(config.pathIndexes.get(code));
	}
	
	/**
	 * 批量操作在一个事务中执行; 任一操作失败则全部回滚.
	 */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// The base applyBatch calls this provider's insert, update and delete on this thread.
			// They use the same database and so join this transaction. An exception skips
			// setTransactionSuccessful.
			ContentProviderResult[] results = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}
}
