/*
 * Saves a list of System_tmp records as one batch of provider rows tagged with a newly generated
 * id, and reads or deletes them by that id. setData turns each record into an insert operation
 * carrying the shared id and applies them all in one batch. It returns the id as the handle that
 * getData and clear(String) take later. Every call goes through the static uri set in the
 * constructor. setData and getData pass failures to the inherited Exception handler instead of
 * throwing.
 */
package logic.extenal.android.dao;

import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentProviderResult;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import logic.extenal.android.bean.System_tmp;
import logic.extenal.android.dao.base.Dao;
import logic.util.Util;

/**
 * System_tmp表操作数据库类   这个类提供了对"System_tmp"操作的函数
 */
public class System_tmp_Dao extends Dao {
    /**
     * Shared by all instances and assigned again by each constructor call.
     */
    private static Uri uri;
    
    public System_tmp_Dao(Context context){
    	super(context);
    	uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.system_tmp");
	}
	
	public String setData(List<System_tmp> list){
		String id = null;
		try {
			// A random UUID with its four dashes removed, leaving 32 hex characters; every row in
			// this batch gets the same value.
			id = UUID.randomUUID().toString().replaceAll("-","");
			Builder builder= null; 
			ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
			Iterator<System_tmp> iter = list.iterator();
            while (iter.hasNext()) {
                System_tmp s = iter.next();
                builder = ContentProviderOperation
						.newInsert(uri)
						.withValue("id", id);
                // Each of the ten data fields is added to the insert only when it is non-empty.
                if(Util.isNotEmpty(s.data1)){
            	    builder.withValue("data1", s.data1);
                }
                if(Util.isNotEmpty(s.data2)){
            	    builder.withValue("data2", s.data2);
                }
                if(Util.isNotEmpty(s.data3)){
         	       builder.withValue("data3", s.data3);
                }
                if(Util.isNotEmpty(s.data4)){
          	        builder.withValue("data4", s.data4);
                 }
                if(Util.isNotEmpty(s.data5)){
         	       builder.withValue("data5", s.data5);
                 }
                if(Util.isNotEmpty(s.data6)){
         	       builder.withValue("data6", s.data6);
                 }
                if(Util.isNotEmpty(s.data7)){
         	       builder.withValue("data7", s.data7);
                 }
                if(Util.isNotEmpty(s.data8)){
        	       builder.withValue("data8", s.data8);
                 }
                if(Util.isNotEmpty(s.data9)){
        	       builder.withValue("data9", s.data9);
                 }
                if(Util.isNotEmpty(s.data10)){
        	       builder.withValue("data10", s.data10);
                 }
                operationList.add(builder.build());
            }
            // All inserts go to the provider in one applyBatch call. A null result, or any
            // exception (including one from a null list), makes setData return null instead of the
            // id.
            ContentProviderResult[] results=  applyBatch(operationList);
            if(results == null){
            	id = null;
            }
		} catch (Exception e) {
			Exception(e);
			id = null;
		}
		return id;
	}
	
	public ArrayList<System_tmp> getData(String id){
		ArrayList<System_tmp> list = new ArrayList<System_tmp>();
		Cursor c =null;
		try {
			 String selection = "id = ? ";
			 String[] selectionArgs = new String[] { id };
			// No sort order is given, so row order is whatever the provider returns.
			c = query(uri, null, selection, selectionArgs, null);
			if(c == null) return list;
			
			   int DATA1_index = c.getColumnIndex("data1");
		        int DATA2_index = c.getColumnIndex("data2");
			   int DATA3_index = c.getColumnIndex("data3");
			   int DATA4_index = c.getColumnIndex("data4");
			   int DATA5_index = c.getColumnIndex("data5");
			   int DATA6_index = c.getColumnIndex("data6");
			   int DATA7_index = c.getColumnIndex("data7");
			   int DATA8_index = c.getColumnIndex("data8");
			   int DATA9_index = c.getColumnIndex("data9");
			   int DATA10_index = c.getColumnIndex("data10");
			   
			// Each matching row becomes one System_tmp; the list starts empty and is returned
			// empty when the id has no rows or the cursor is null.
			while(c.moveToNext()){
				System_tmp s = new System_tmp();
				s.data1 = c.getString(DATA1_index);
				s.data2 = c.getString(DATA2_index);
				s.data3 = c.getString(DATA3_index);
				s.data4 = c.getString(DATA4_index);
				s.data5 = c.getString(DATA5_index);
				s.data6 = c.getString(DATA6_index);
				s.data7 = c.getString(DATA7_index);
				s.data8 = c.getString(DATA8_index);
				s.data9 = c.getString(DATA9_index);
				s.data10 = c.getString(DATA10_index);
				list.add(s);
			}
		} catch (Exception e) {
			// On an exception, the rows read before it stay in the returned list.
			Exception(e);
		}finally{
			CloseCursor(c);
		}
		return list;
	}
	
	/**
	 * Removes only the rows of one setData batch; unlike setData, this method does not catch
	 * errors from delete.
	 */
	public void clear(String id){
		 String where = "id = ? ";
         String[] selectionArgs = new String[]{id};
         delete(uri, where, selectionArgs);
	}

	/**
	 * A null where clause and null arguments delete every row of this table.
	 */
	public void clear(){
		delete(uri,null,null);
	}
}
