/*
 * Changes and removes messages in the device's system SMS store through the content resolver
 * inherited from Dao. Both methods match one row by _id with a bound selection argument, pass any
 * thrown exception to the inherited Exception method and then return false.
 */
package logic.extenal.android.dao.system;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import logic.extenal.android.dao.base.Dao;

public class SystemSmsDao extends Dao{

	/**
	 * Both methods target this URI, and of the column names below they use only ID and READ.
	 */
	public final static Uri sms_url = Uri.parse("content://sms");
	public final static String DATE = "date";
	public final static String ID = "_id";
	public final static String ADDRESS = "address";
	public final static String BODY = "body";
	public final static String TYPE = "type";
	public final static String READ = "read";
	public final static String THREAD_ID = "thread_id";
	public final static String SUBJECT = "subject";
	public final static String STATUS = "status";
	
	public SystemSmsDao(Context context) {
		super(context);
	}
	
	/**
	 * Writes m into the read column of the row whose _id is sms_id, and returns true whenever
	 * update does not throw, even when no row matched.
	 */
	public boolean UpdateSmsStatus( int sms_id ,int m)
	{
		boolean isSuccess = true;
		try
		{
			final String where = ID + " = ? ";
			
			final String[] selectionArgs = { String.valueOf(sms_id)};
			
			final ContentValues values = new ContentValues();
			
			values.put(READ, m);
			// 更新系统短信状态 根据  id。 ----  m : 进行处理短信状态是 1 已读 or 0 未都
			contentResolver.update(sms_url, values, where, selectionArgs);
		}
		catch (Exception e) {
			Exception(e);
			isSuccess = false;
		}
		
		return isSuccess;
		
	}
	
	/**
	 * Deletes the row whose _id is sms_id, and returns true even when zero rows were removed.
	 */
	public boolean DeleteSms(int sms_id)
	{
		boolean isSuccess = true;
		try
		{
			final String where = ID + " = ? ";
			
			final String[] selectionArgs = { String.valueOf(sms_id)};
			
			// 根据 id 删除系统短信
			contentResolver.delete(sms_url, where, selectionArgs);
		}
		catch (Exception e) {
			Exception(e);
			isSuccess = false;
		}
		
		return isSuccess;
	}

}
