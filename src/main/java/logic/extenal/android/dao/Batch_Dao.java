/*
 * Keeps the header rows of group-send batches and, through its own Batch_Contact_Dao, their member
 * contacts. addBatchForAction is the public way to create or extend a batch. Without a batch_id,
 * it looks for an earlier batch of the same user whose stored contacts all appear in the new list
 * and reuses that ID. If none matches, it generates a UUID, inserts the header through addBatch
 * and then the contacts. With a batch_id, it only appends contacts. Failures are handed to the
 * base class Exception method and show up as a null ID.
 */
package logic.extenal.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import logic.extenal.android.bean.BatchBean;
import logic.extenal.android.dao.base.Dao;
import logic.io.socket.protocol.util.IDGenerater;
import logic.util.Util;

/**
 * 描述：群发<br/>
 * 功能：存取批量发送记录数据<br/>
 */
public class Batch_Dao extends Dao {
	private static Uri uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.batch");
	/**
	 * Built in the constructor with the same Context; reads and writes the contact rows that
	 * belong to each batch header.
	 */
	private Batch_Contact_Dao batch_Contact_Dao;

	public Batch_Dao(Context context) {
		super(context);
		batch_Contact_Dao = new Batch_Contact_Dao(context);
	}

	/**
	 * 功能：集合转换为只有ID<br/>
	 */
	private ArrayList<String> toArrayString(List<BatchBean> list) {
		// Keeps only dest_id, so matching in addBatchForAction compares contact IDs and ignores
		// names.
		ArrayList<String> arr_list = new ArrayList<String>();
		for (BatchBean batchBean : list) {
			arr_list.add(batchBean.dest_id);
		}
		return arr_list;
	}

	/**
	 * 功能：添加群发<br/>
	 * 返回：boolean 成功=true，失败=false<br/>
	 * 
	 * @param user_id
	 *            本人id
	 * @param batch_id
	 *            群发ID
	 * @param showname
	 *            显示名称
	 */
	private boolean addBatch(String user_id, String batch_id, String showname) {
		boolean boo = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("batch_id", batch_id);
			cv.put("user_id", user_id);
			cv.put("showname", showname);
			// create_time is stored as epoch milliseconds taken from the device clock.
			cv.put("create_time", new Date().getTime());
			insert(uri, cv);
			// Becomes true once insert returns without throwing; the value insert returns is not
			// checked.
			boo = true;
		} catch (Exception e) {
			Exception(e);
		}
		return boo;
	}

	/**
	 * 功能：根据本人ID和联系人数量获取群发ID<br/>
	 * 返回：ArrayList<String> 群发ID列表<br/>
	 * 
	 * @param user_id
	 *            本人id
	 * @param contact_size
	 *            数量
	 */
	private ArrayList<String> getBatch_id(String user_id, int contact_size) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor c = null;
		try {
			String[] projection = { "batch_id" };
			// Candidates are narrowed to the same user and to rows whose contact_size equals the
			// new list's size, before any contact-by-contact comparison.
			String selection = "user_id = ? and ";
			selection = selection + "contact_size = ? ";
			String[] selectionArgs = { user_id, String.valueOf(contact_size) };
			c = query(uri, projection, selection, selectionArgs, null);
			if (c != null) {
				int batch_id_index = c.getColumnIndex("batch_id");
				while (c.moveToNext()) {
					list.add(c.getString(batch_id_index));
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
	 * 功能：执行添加发送记录，没有batch_id就查找相同联系人的群发或新建，有就添加联系人。<br/>
	 * 返回：String batch_id 成功=标识，失败=null<br/>
	 * 
	 * @param user_id
	 *            本人ID
	 * @param batch_id
	 *            群发ID
	 * @param list
	 *            群发联系人
	 */
	public String addBatchForAction(String user_id, String batch_id, String showname, List<BatchBean> list) {
		boolean boo;
		// Working copy of the ID that the caller receives: the supplied ID, a reused batch ID, a
		// new UUID, or null after a failed contact insert.
		String batch_only_id = batch_id;
		try {
			// This branch runs when Util.isNotEmpty reports that no batch_id was supplied.
			if (!Util.isNotEmpty(batch_only_id)) {
				ArrayList<String> sessionBeanList = toArrayString(list);
				List<String> batchIdList = getBatch_id(user_id, sessionBeanList.size());
				for (String batchId : batchIdList) {
					ArrayList<String> id_list = batch_Contact_Dao.getContactForArrayString(batchId);
					// A candidate matches when every contact ID stored for it is in the new list.
					// For example, stored [a,b] against new [a,b,c] matches, while stored [a,d]
					// does not. The first match wins.
					boolean boo_session = sessionBeanList.containsAll(id_list);
					if (boo_session) {
						batch_only_id = batchId;
						break;
					}
				}
				// Only the temporary ID lists are cleared; list itself is left intact because its
				// contacts may still be inserted below.
				sessionBeanList.clear();
				batchIdList.clear();
				// Still empty means no candidate matched. The header is inserted first, and the
				// contact rows follow only if that insert succeeds.
				if (Util.isEmpty(batch_only_id)) {
					batch_only_id = IDGenerater.getUUID();
					boo = this.addBatch(user_id, batch_only_id, showname);
					if (boo) {
						boo = batch_Contact_Dao.addContact(batch_only_id, list);
						if (!boo) {
							// Null tells the caller that the contact rows were not stored.
							batch_only_id = null;
						}
					}
				}
			} else {
				// With a caller-supplied ID, only contact rows are added; no header is written and
				// no check for already stored contacts is made.
				boo = batch_Contact_Dao.addContact(batch_only_id, list);
				if (!boo) {
					batch_only_id = null;
				}
			}
		} catch (Exception e) {
			Exception(e);
		}
		return batch_only_id;
	}

	/**
	 * 功能：根据batch_id删除对应发送记录<br/>
	 */
	public void deleteBatchId(String batch_id) {
		try {
			// Removes only header rows; the contact rows of the batch are deleted separately
			// through Batch_Contact_Dao.deleteBatchId.
			delete(uri, "batch_id = ? ", new String[] { batch_id });
		} catch (Exception e) {
			Exception(e);
		}
	}
}
