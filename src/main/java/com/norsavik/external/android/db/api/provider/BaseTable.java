package com.norsavik.external.android.db.api.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 数据表(或视图)基类; 子类在构造中设置table_name与paths, 由BaseProviderConfig.onNewTable注册.
 * <p>pathIndex为所匹配路径在paths中的下标.
 */
public abstract class BaseTable{
	
	protected String table_name;
	/**
	 * 注册路径, 如"ecp.config"; Uri为content://authority/ecp.config.
	 */
	protected String[] paths;
	
	/**
	 * config is neither stored nor used here. The subclass registers itself after setting paths,
	 * which onNewTable reads only once.
	 */
	public BaseTable(BaseProviderConfig config){
	}
	
	/**
	 * On first creation, BaseProvider runs each of these four steps for all tables in turn and
	 * ignores the boolean result.
	 */
	public abstract boolean createTable(SQLiteDatabase db, Context context);
	
	public abstract boolean addIndex(SQLiteDatabase db, Context context);
	
	public abstract boolean addTrigger(SQLiteDatabase db, Context context);
	
	public abstract boolean addData(SQLiteDatabase db, Context context);
	
	public abstract Cursor query(SQLiteDatabase db, Context context, int pathIndex, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);
	
	public abstract Uri insert(SQLiteDatabase db, Context context, int pathIndex, Uri uri, ContentValues values);
	
	public abstract int update(SQLiteDatabase db, Context context, int pathIndex, Uri uri, ContentValues values, String selection, String[] selectionArgs);
	
	public abstract int delete(SQLiteDatabase db, Context context, int pathIndex, Uri uri, String selection, String[] selectionArgs);
	
	/**
	 * Only the path index is passed, not the Uri.
	 */
	public abstract String getType(int pathIndex);
}
