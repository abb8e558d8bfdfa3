/*
 * Records a CTC call as rows in the call-detail table, one per called number, all sharing one
 * generated call id, one user id, one caller and one creation time.
 */
package logic.extenal.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import logic.extenal.android.dao.base.Dao;
import logic.io.socket.protocol.util.IDGenerater;

public class Ecp_Call_Detail_Dao extends Dao {

	/**
	 * Static, so every construction reassigns the same URI value for all instances.
	 */
	private static Uri uri;

	public Ecp_Call_Detail_Dao(Context ctx){
		super(ctx);
		uri =  Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.ecp_call_detail");
	}
	
	/**
	 * add a ctc call detail
	 * @param userId
	 * @param caller
	 * @param callerName
	 * @param calledPhones
	 * @param calledNames
	 * @return true if all rows were inserted
	 */
	public boolean addCtcCallDetail(String userId, String caller, String callerName, String calledPhones[], String calledNames[]){
		// The do/while(false) runs once; any exception lands in the catch and leaves flag false.
		boolean flag = false;
		do{
			try{
				String callId = IDGenerater.getUUID();
				String type =  "CTC";
			 	// A null calledPhones array throws here, so the method returns false with nothing
			 	// inserted.
			 	final int length = calledPhones.length;
	
			 	long createTime = System.currentTimeMillis();
			 	for (int i = 0; i < length; ++i) {
			 		
			 		final String called = calledPhones[i];
					// calledNames must be at least as long as calledPhones, or the index throws
					// and the method returns false; a null name is stored as an empty string.
					String calledName = calledNames[i]==null?"":calledNames[i];
			
					ContentValues values = new ContentValues();
					values.put("call_id", callId);
					values.put("user_id", userId);
					values.put("type", type);  
					values.put("caller", caller);  
					values.put("caller_name", callerName);  
					values.put("called", called);  
					values.put("called_name", calledName);  
					values.put("create_time", createTime);  
		
					// Each row is inserted on its own, so if a later insert fails, the rows
					// already written stay in the table although false is returned.
					insert(uri, values);
			 	}
			 	
			 	// Also reached with an empty calledPhones array, so zero rows still return true.
			 	flag = true;
			}catch(Exception e){
			}
		}while(false);
	
	 	return flag;
	}
}
