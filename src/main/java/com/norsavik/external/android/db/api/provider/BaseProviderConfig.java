package com.norsavik.external.android.db.api.provider;

import android.content.UriMatcher;

import java.util.ArrayList;

/**
 * 数据库配置: 库文件名与已注册的表; 表的每个路径在UriMatcher中对应一个编号.
 */
public class BaseProviderConfig{
	
	public String DB_NAME;
	
	final String authority;
	/** 注册顺序; 建库时按此顺序建表. */
	final ArrayList<BaseTable> tables = new ArrayList<BaseTable>();
	final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	/** 匹配编号 -> 所属表 / 路径下标. */
	final ArrayList<BaseTable> owners = new ArrayList<BaseTable>();
	final ArrayList<Integer> pathIndexes = new ArrayList<Integer>();
	
	BaseProviderConfig(String authority){
		this.authority = authority;
	}
	
	public void onNewTable(BaseTable table){
		tables.add(table);
		for(int i = 0; i < table.paths.length; i++){
			// The code is the next free index, so owners and pathIndexes stay aligned. Example: a
			// table with two paths takes codes 0 and 1; the next table's first path takes 2, with
			// path index 0.
			matcher.addURI(authority, table.paths[i], owners.size());
			owners.add(table);
			pathIndexes.add(i);
		}
	}
}
