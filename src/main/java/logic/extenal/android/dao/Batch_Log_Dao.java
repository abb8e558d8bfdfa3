/*
 * Tracks the delivery state of each recipient for each message sent to a group-send batch. addLog
 * writes one row per contact for a batch_id and message_id, each starting in the unsent status.
 * getBatchLogForList reads those rows back together with their row _id. The three update methods
 * change the status of one row, of a whole batch, or of one recipient within a batch.
 * deleteBatchId drops all rows of a batch. Errors are passed to the base class Exception method
 * and reported as false or an empty list.
 */
package logic.extenal.android.dao;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import logic.extenal.android.bean.BatchBean;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.dao.base.Dao;

/**
 * 描述：群发记录<br/>
 * 功能：存储群发发送记录<br/>
 */
public class Batch_Log_Dao extends Dao {
	/**
	 * Static table URI shared by every method and instance of this class.
	 */
	private static Uri uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.batch_log");

	public Batch_Log_Dao(Context context) {
		super(context);
	}

	/**
	 * 功能：添加群发记录，状态为未发送<br/>
	 * 返回：boolean 成功=true，失败=false<br/>
	 * 
	 * @param batch_id
	 *            群发ID
	 */
	public boolean addLog(String batch_id, List<BatchBean> list, int message_id) {
		boolean boo = false;
		try {
			// Operations are gathered so that all recipient rows go to the provider in a single
			// applyBatch call.
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			ContentProviderOperation.Builder builder;
			for (BatchBean batchBean : list) {
				builder = ContentProviderOperation.newInsert(uri).withValue("batch_id", batch_id);
				builder = builder.withValue("dest_id", batchBean.dest_id);
				// The same message_id is written on every row, so one call logs one message for
				// all recipients in list.
				builder = builder.withValue("message_id", message_id);
				// Every new row starts as Msg_status_enum.unsent, stored as that enum's
				// getValue(). The update methods later overwrite it with the caller's status
				// string.
				builder = builder.withValue("status", Msg_status_enum.unsent.getValue());
				operations.add(builder.build());
			}
			ContentProviderResult[] result = applyBatch(operations);
			// Success means only that applyBatch returned a non-null result array.
			boo = (result != null);
		} catch (Exception e) {
			Exception(e);
		}
		return boo;
	}

	/**
	 * 功能：根据batch_id和message_id获取消息发送列表<br/>
	 * 返回：ArrayList<BatchBean><br/>
	 */
	public ArrayList<BatchBean> getBatchLogForList(String batch_id, int message_id) {
		ArrayList<BatchBean> list = new ArrayList<BatchBean>();
		Cursor c = null;
		try {
			String selection = "batch_id = ? and ";
			selection = selection + "message_id = ? ";
			// _id is fetched so that callers can later change a single row through
			// updateBatch_log_status.
			String[] projection = { "_id", "dest_id", "status" };
			// message_id is an int but is bound as text, because selection arguments are strings.
			String[] selectionArgs = { batch_id, String.valueOf(message_id) };
			c = query(uri, projection, selection, selectionArgs, null);
			if (c != null) {
				int _id = c.getColumnIndex("_id");
				int dest_id = c.getColumnIndex("dest_id");
				int status = c.getColumnIndex("status");
				while (c.moveToNext()) {
					BatchBean batchBean = new BatchBean();
					// batch_log_id carries the row _id, which is the key updateBatch_log_status
					// expects.
					batchBean.batch_log_id = c.getInt(_id);
					batchBean.dest_id = c.getString(dest_id);
					batchBean.status = c.getString(status);
					list.add(batchBean);
				}
			}
		} catch (Exception e) {
			Exception(e);
		} finally {
			CloseCursor(c);
		}
		// A null cursor or an exception leaves the list empty.
		return list;
	}

	/**
	 * 功能：根据_id更新状态<br/>
	 * 返回：boolean 成功=true，失败=false<br/>
	 * 
	 * @param _id
	 *            表示ID
	 * @param status
	 *            状态
	 */
	public boolean updateBatch_log_status(int _id, String status) {
		// Starts true and turns false only on an exception, so an update that matches no row still
		// returns true.
		boolean boo = true;
		try {
			ContentValues cv = new ContentValues();
			cv.put("status", status);
			String selection = "_id = ? ";
			String[] selectionArgs = { String.valueOf(_id) };
			update(uri, cv, selection, selectionArgs);
		} catch (Exception e) {
			Exception(e);
			boo = false;
		}
		return boo;
	}

	/**
	 * 功能：根据batch_id更新状态<br/>
	 * 返回：boolean 成功=true，失败=false<br/>
	 * 
	 * @param batch_id
	 *            群发ID
	 * @param status
	 *            状态
	 */
	public boolean updateBatch_log_status_Forbatch_id(String batch_id, String status) {
		boolean boo = true;
		try {
			ContentValues cv = new ContentValues();
			cv.put("status", status);
			// Matches on batch_id alone, so the status of every log row of the batch changes,
			// across all of its message_ids.
			String selection = "batch_id = ? ";
			String[] selectionArgs = { batch_id };
			update(uri, cv, selection, selectionArgs);
		} catch (Exception e) {
			Exception(e);
			boo = false;
		}
		return boo;
	}

	/**
	 * 功能：根据batch_id和dest_id更新状态<br/>
	 * 返回：boolean 成功=true，失败=false<br/>
	 * 
	 * @param batch_id
	 *            群发ID
	 * @param dest_id
	 *            接收人ID
	 * @param status
	 *            状态
	 */
	public boolean updateBatch_log_status_Forbatch_id_dest_id(String batch_id, String dest_id, String status) {
		boolean boo = true;
		try {
			ContentValues cv = new ContentValues();
			cv.put("status", status);
			// No message_id is in the selection, so this recipient's rows for every message of the
			// batch receive the new status.
			String selection = "batch_id = ? and ";
			selection = selection + "dest_id = ? ";
			String[] selectionArgs = { batch_id, dest_id };
			update(uri, cv, selection, selectionArgs);
		} catch (Exception e) {
			Exception(e);
			boo = false;
		}
		return boo;
	}

	/**
	 * 功能：根据batch_id删除对应发送记录<br/>
	 */
	public void deleteBatchId(String batch_id) {
		try {
			// Deletes the log rows of every message in the batch.
			delete(uri, "batch_id = ? ", new String[] { batch_id });
		} catch (Exception e) {
			Exception(e);
		}
	}
}
