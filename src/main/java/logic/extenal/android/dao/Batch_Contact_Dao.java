/*
 * Stores and reads the member contacts of a group-send batch in a content provider table, with
 * each row tied to a batch_id. addContact inserts one row per contact through a single applyBatch
 * call. The two getters read rows back by batch_id, either as bare dest_id strings or as BatchBean
 * objects. deleteBatchId removes every row of a batch. Errors go to the base class Exception
 * method instead of being thrown, so callers see false, an empty list or nothing.
 */
package logic.extenal.android.dao;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import logic.extenal.android.bean.BatchBean;
import logic.extenal.android.dao.base.Dao;

/**
 * 描述：群发详细<br/>
 * 功能：存储群发详细<br/>
 */
public class Batch_Contact_Dao extends Dao {
	/**
	 * Static and shared by all instances; every insert, query and delete in this class targets
	 * this one table.
	 */
	private static Uri uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.batch_contact");

	public Batch_Contact_Dao(Context context) {
		super(context);
	}

	/**
	 * 功能：添加群发详细<br/>
	 * 返回：boolean 成功=true，失败=false<br/>
	 * 
	 * @param batch_id
	 *            群发ID
	 * @param list
	 *            群发联系人
	 */
	public boolean addContact(String batch_id, List<BatchBean> list) {
		boolean boo = false;
		try {
			// All rows are collected first so they reach the provider in one applyBatch call
			// rather than one insert each.
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			ContentProviderOperation.Builder builder;
			for (BatchBean batchBean : list) {
				// batch_id is written on every row so that later selects and deletes by batch_id
				// reach each contact of the batch.
				builder = ContentProviderOperation.newInsert(uri).withValue("batch_id", batch_id);
				builder = builder.withValue("dest_id", batchBean.dest_id);
				builder = builder.withValue("dest_name", batchBean.dest_name);
				operations.add(builder.build());
			}
			ContentProviderResult[] result = applyBatch(operations);
			// Success is judged only by applyBatch returning a non-null result array.
			boo = result != null;
		} catch (Exception e) {
			Exception(e);
		}
		return boo;
	}

	/**
	 * 功能：根据batch_id获取所有对应的联系人ID<br/>
	 * 返回：ArrayList<String><br/>
	 * 
	 * @param batch_id
	 *            群发ID
	 */
	public ArrayList<String> getContactForArrayString(String batch_id) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor c = null;
		try {
			String selection = "batch_id = ? ";
			String[] projection = { "dest_id" };
			String[] selectionArgs = { batch_id };
			// A null sort order leaves row order to the provider, so the returned IDs come in no
			// guaranteed order.
			c = query(uri, projection, selection, selectionArgs, null);
			if (c != null) {
				// The column index is resolved once before the loop instead of once per row.
				int dest_id = c.getColumnIndex("dest_id");
				while (c.moveToNext()) {
					list.add(c.getString(dest_id));
				}
			}
		} catch (Exception e) {
			Exception(e);
		} finally {
			CloseCursor(c);
		}
		// A null cursor and an exception both give an empty list, so callers cannot tell "no
		// contacts" apart from a failed read.
		return list;
	}

	/**
	 * 功能：根据batch_id获取所有对应的联系人<br/>
	 * 返回：ArrayList<BatchBean><br/>
	 */
	public ArrayList<BatchBean> getContactForList(String batch_id) {
		ArrayList<BatchBean> list = new ArrayList<BatchBean>();
		Cursor c = null;
		try {
			String selection = "batch_id = ? ";
			String[] projection = { "dest_id", "dest_name" };
			String[] selectionArgs = { batch_id };
			c = query(uri, projection, selection, selectionArgs, null);
			if (c != null) {
				int dest_id = c.getColumnIndex("dest_id");
				int dest_name = c.getColumnIndex("dest_name");
				while (c.moveToNext()) {
					BatchBean batchBean = new BatchBean();
					batchBean.dest_id = c.getString(dest_id);
					batchBean.dest_name = c.getString(dest_name);
					list.add(batchBean);
				}
			}
		} catch (Exception e) {
			Exception(e);
		} finally {
			CloseCursor(c);
		}
		return list;
	}

	/**
	 * 功能：根据batch_id删除对应发送详细<br/>
	 */
	public void deleteBatchId(String batch_id) {
		try {
			// Removes every contact row of the batch; a failure is only passed to the base class
			// handler.
			delete(uri, "batch_id = ? ", new String[] { batch_id });
		} catch (Exception e) {
			Exception(e);
		}
	}
}
