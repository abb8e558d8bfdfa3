/*
 * Reads and writes conversation-list rows through a content provider whose URI every instance sets
 * when it is built. Rows are keyed by user_id plus a lookup key derived from the phone number with
 * PhoneUtil, and most reads also accept rows whose user_id is "-1" as shared rows. The add, update
 * and delete methods call Fuse_Message_Dao_notifyChange after writing so observers refresh.
 * doaddFuse_Message and addFuseMessageOp first read the existing row with getFuse_Message so
 * unread counts carry forward. addFuseMessageOp only builds an insert operation and writes nothing
 * itself.
 */
package logic.extenal.android.dao;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.norsavik.external.android.contacts.phone.PhoneUtil;

import java.util.ArrayList;
import java.util.Date;

import logic.extenal.android.bean.Fuse_Message;
import logic.extenal.android.bean.enums.Chat_type_enum;
import logic.extenal.android.dao.base.Dao;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * 功能描述：会话listDao层<br>
 ***/
public class Fuse_Message_Dao extends Dao {

	/**
	 * Static, so all instances share one URI; each constructor reassigns it, and the methods
	 * expect at least one instance to have been built first.
	 */
	private static Uri uri;

	public Fuse_Message_Dao(Context context) {
		super(context);
		uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY"
				+ "/ecp.fuse_message");
	}

	/**
	 * 添加会话消息，重复判断
	 */
	public boolean doaddFuse_Message(Fuse_Message fuse_Message) {
		// Stays false when user_id or number is empty, so no write is attempted.
		boolean flag = false;
		try {
			if (!Util.isEmpty(fuse_Message.user_id) && !Util.isEmpty(fuse_Message.fuse_message_number)) {
				// The old row is found by user_id (or "-1"), type and the number's lookup key, not
				// by the exact number string.
				Fuse_Message fuse_Message_old = getFuse_Message(fuse_Message.user_id,
						fuse_Message.fuse_message_number,
						fuse_Message.fuse_message_type);
				// Unread counts add up. An incoming count of 1 and a stored count of 3 give 4 on
				// the new row.
				if (fuse_Message_old != null) {
					fuse_Message.fuse_message_ecp_unread_count = fuse_Message.fuse_message_ecp_unread_count
							+ fuse_Message_old.fuse_message_ecp_unread_count;
					fuse_Message.fuse_message_moible_unread_count = fuse_Message.fuse_message_moible_unread_count
							+ fuse_Message_old.fuse_message_moible_unread_count;
					
					// The stored name is kept only when the incoming name is empty or just repeats
					// the number, and the stored name is non-empty and is not the number. For
					// example, incoming name "555" with number "555" and stored name "Team" gives
					// "Team".
					if((Util.isEmpty(fuse_Message.fuse_message_name) || Util.NullToString(fuse_Message.fuse_message_name).equals(fuse_Message.fuse_message_number)) && Util.isNotEmpty(fuse_Message_old.fuse_message_name) && !Util.NullToString(fuse_Message_old.fuse_message_name).equals(fuse_Message.fuse_message_number)){
						fuse_Message.fuse_message_name = fuse_Message_old.fuse_message_name;
					}
				}
				// Writes with a plain insert, not an update, so whether the earlier row stays next
				// to the new one depends on how the provider handles inserts.
				flag = addFuse_Message(fuse_Message);
				ECPLog.d("dddd", "添加会话表=" + flag);
			}
		} catch (Exception e) {
			Exception(e);
			return false;
		}
		return flag;
	}

	/**
	 * Adds counts to the ecp unread count of the row that matches the exact number string, not the
	 * lookup key. Only the ecp count changes; the mobile unread count is left alone.
	 */
	public void dodataFuse_Message_count(String user_id,
			String fuse_message_number, int counts) {
		Cursor c = null;
		try {
			String[] projection = {"fuse_message_ecp_unread_count"};
			String where = "user_id = ? and ";
			where = where + "fuse_message_number = ? ";
			String[] whereValue = {user_id, fuse_message_number};
			c = query(uri, projection, where, whereValue, null);
			if (c != null) {
				// Only the first matching row's count is read, but the update below uses the same
				// filter and writes the sum to every matching row. A stored 2 plus counts 3 writes
				// 5.
				if (c.moveToFirst()) {
					int count = c
							.getInt(c
									.getColumnIndex("fuse_message_ecp_unread_count"));
					counts = count + counts;
					ContentValues cv = new ContentValues();
					cv.put("fuse_message_ecp_unread_count",
							counts);
					update(uri, cv, where, whereValue);
					Fuse_Message_Dao_notifyChange();
				}
			}
		} catch (Exception e) {
			// Errors are logged through the base class and the method ends silently; the cursor is
			// still closed in finally.
			Exception(e);
			return;
		} finally {
			CloseCursor(c);
		}
	}

	/**
	 * 根据user_id进行更新
	 */
	public boolean updataFuse_Message_count(String user_id, String number) {
		boolean flag = false;
		// Computed from the raw number the same way addFuse_Message fills fuse_message_lookupkey,
		// so different spellings of one phone number reach the same rows.
		String keyWord = PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone(number));
		try {
			if (!Util.isEmpty(user_id)) {
				String where = "(user_id = ? or ";
				where = where + "user_id = ? ) and ";
				where = where
						+ "fuse_message_lookupkey = ? ";
				String[] whereValue = {user_id, "-1", keyWord};

				ContentValues cv = new ContentValues();
				cv.put("fuse_message_ecp_unread_count", 0);
				cv.put("fuse_message_moible_unread_count",
						0);
				update(uri, cv, where, whereValue);
				Fuse_Message_Dao_notifyChange();
				// True once the update is issued, even if no row matched.
				flag = true;
			}
		} catch (Exception e) {
			Exception(e);
			return flag;
		}
		return flag;
	}

	/**
	 * 添加会话消息 不做重复数据判断 添加入数据库
	 */
	public boolean addFuse_Message(Fuse_Message fuse_Message) {
		boolean flag = false;
		try {
			if (!Util.isEmpty(fuse_Message.user_id) && !Util.isEmpty(fuse_Message.fuse_message_number)) {
				ContentValues cv = new ContentValues();

				cv.put("user_id", fuse_Message.user_id);

				// A missing or non-positive time becomes the current time in milliseconds, so a
				// new row always has a sort key for getFuse_MessageForList.
				if (fuse_Message.fuse_message_time > 0) {
					cv.put("fuse_message_time",
							fuse_Message.fuse_message_time);
				}else{
					cv.put("fuse_message_time",
							new Date().getTime());
				}
				
				if(Util.isNotEmpty(fuse_Message.fuse_message_from_moible)){
					cv.put("fuse_message_from_moible",
							fuse_Message.fuse_message_from_moible);
				}

				if (!Util.isEmpty(fuse_Message.fuse_message_name)) {
					cv.put("fuse_message_name",
							fuse_Message.fuse_message_name);
				}

				if (!Util.isEmpty(fuse_Message.fuse_message_content)) {
					cv.put("fuse_message_content",
							fuse_Message.fuse_message_content);
				}

				// Always true here because the outer check already required a number. The lookup
				// key stored beside the number is what the other methods match on.
				if (!Util.isEmpty(fuse_Message.fuse_message_number)) {
					cv.put("fuse_message_number",
							fuse_Message.fuse_message_number);
					cv.put("fuse_message_lookupkey",
							PhoneUtil.getMinMatchKey(PhoneUtil
									.reversePhone(fuse_Message.fuse_message_number)));//添加LookUpKey
				}

				if (!Util.isEmpty(fuse_Message.fuse_message_type)) {
					cv.put("fuse_message_type",
							fuse_Message.fuse_message_type);
				}
				
				if (!Util.isEmpty(fuse_Message.fuse_message_status)) {
					cv.put("fuse_message_status",
							fuse_Message.fuse_message_status);
				}

				// Only positive message ids are stored; 0 or a negative id leaves the column
				// unset.
				if (fuse_Message.fuse_message_messageid > 0) {
					cv.put("fuse_message_messageid",
							fuse_Message.fuse_message_messageid);
				}

				// Zero passes this check and is stored; only negative counts are skipped.
				// doaddFuse_Message relies on this when it passes merged totals.
				if (fuse_Message.fuse_message_ecp_unread_count > -1) {
					cv.put("fuse_message_ecp_unread_count",
							fuse_Message.fuse_message_ecp_unread_count);
				}

				if (fuse_Message.fuse_message_moible_unread_count > -1) {
					cv.put("fuse_message_moible_unread_count",
							fuse_Message.fuse_message_moible_unread_count);
				}
				
				if (!Util.isEmpty(fuse_Message.fuse_message_obligate_one)) {
					cv.put("fuse_message_obligate_one",
							fuse_Message.fuse_message_obligate_one);
				}

				if (!Util.isEmpty(fuse_Message.fuse_message_obligate_two)) {
					cv.put("fuse_message_obligate_two",
							fuse_Message.fuse_message_obligate_two);
				}

				// The insert result is not checked, so flag becomes true whenever the call returns
				// without throwing.
				insert(uri, cv);
				Fuse_Message_Dao_notifyChange();
				flag = true;
			}
		} catch (Exception e) {
			Exception(e);
			return flag;
		}
		return flag;
	}

	/**
	 * 根据user_id进行更新
	 */
	public boolean updateFuse_Message(String user_id,
			String fuse_message_number, Fuse_Message fuse_Message) {
		// Starts true, so a successful update returns true even when no row matched; it becomes
		// false only on empty keys or an exception.
		boolean flag = true;
		try {
			if (!Util.isEmpty(user_id) && !Util.isEmpty(fuse_message_number)) {
				String where = "user_id = ? ";
				
				where = where + "and ";
				where = where
						+ "fuse_message_lookupkey = ? ";
				
				// The row is chosen by the number parameter's lookup key, while the bean's own
				// number is written below as data. The lookup key column is not rewritten, so it
				// still reflects the old number if the two differ.
				String[] whereValue = { user_id, PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone(fuse_message_number)) };
				
				ContentValues cv = new ContentValues();
				// Same skip rules as addFuse_Message, but with no fallback time and no
				// fuse_message_from_moible column. Unset fields keep their stored values.
				if (fuse_Message.fuse_message_time > 0) {
					cv.put("fuse_message_time",
							fuse_Message.fuse_message_time);
				}

				if (!Util.isEmpty(fuse_Message.fuse_message_name)) {
					cv.put("fuse_message_name",
							fuse_Message.fuse_message_name);
				}

				if (!Util.isEmpty(fuse_Message.fuse_message_content)) {
					cv.put("fuse_message_content",
							fuse_Message.fuse_message_content);
				}

				if (!Util.isEmpty(fuse_Message.fuse_message_number)) {
					cv.put("fuse_message_number",
							fuse_Message.fuse_message_number);
				}

				if (!Util.isEmpty(fuse_Message.fuse_message_type)) {
					cv.put("fuse_message_type",
							fuse_Message.fuse_message_type);
				}
				
				if (!Util.isEmpty(fuse_Message.fuse_message_status)) {
					cv.put("fuse_message_status",
							fuse_Message.fuse_message_status);
				}

				if (fuse_Message.fuse_message_messageid > 0) {
					cv.put("fuse_message_messageid",
							fuse_Message.fuse_message_messageid);
				}

				if (fuse_Message.fuse_message_ecp_unread_count > -1) {
					cv.put("fuse_message_ecp_unread_count",
							fuse_Message.fuse_message_ecp_unread_count);
				}

				if (fuse_Message.fuse_message_moible_unread_count > -1) {
					cv.put("fuse_message_moible_unread_count",
							fuse_Message.fuse_message_moible_unread_count);
				}
				
				if (!Util.isEmpty(fuse_Message.fuse_message_obligate_one)) {
					cv.put("fuse_message_obligate_one",
							fuse_Message.fuse_message_obligate_one);
				}

				if (!Util.isEmpty(fuse_Message.fuse_message_obligate_two)) {
					cv.put("fuse_message_obligate_two",
							fuse_Message.fuse_message_obligate_two);
				}

				update(uri, cv, where, whereValue);
				Fuse_Message_Dao_notifyChange();
			} else {
				flag = false;
			}
		} catch (Exception e) {
			Exception(e);
			return false;
		}
		return flag;
	}
	
	/**
	 * 根据消息ID和用户名判断名称...
	 */
	private String getMesName(String fuseMessageID , String userID){
		String MesName = null;
		Cursor cursor = null;
		try {
			if ("-1".equals(userID)) {
				cursor = query(uri, new String[]{"fuse_message_name"},
						"fuse_message_messageid = ? " , new String[]{fuseMessageID}, null);
			}else {
				cursor = query(uri, new String[]{"fuse_message_name"}, 
						"fuse_message_messageid = ? and user_id = ? ", 
						new String[]{fuseMessageID, userID}, null);
			}
			
			// moveToNext on a fresh cursor moves to the first row, so only one row is read.
			if (cursor.moveToNext()) {
				MesName = cursor.getString(cursor.getColumnIndex("fuse_message_name"));
			}
		} catch (Exception e) {
			Exception(e);
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return MesName;
	}

	/**
	 * 按消息ID对应的会话名称删除数据
	 */
	public boolean delMessage_ALL(String fuse_message_messageid, String user_id) {
		boolean flag = true;
		try {
			if (!Util.isEmpty(fuse_message_messageid) && !Util.isEmpty(user_id)) {
				String where = null;
				// When the id matches no row, de is null and is passed as the name argument.
				String de = getMesName(fuse_message_messageid, user_id);
				where = "fuse_message_name = ? and user_id = ? ";
				String[] del = {de , user_id};
				
				delete(uri, where, del);
				Fuse_Message_Dao_notifyChange();
			} else {
				flag = false;
			}
		} catch (Exception e) {
			Exception(e);
			return false;
		}
		return flag;
	}

	/**
	 * 删除会话
	 */
	public boolean delFuse_Message(String user_id, String fuse_msg_number) {
		boolean flag = false;
		try {
			if (!Util.isEmpty(user_id)) {
				String where = "user_id = ? ";
				String[] del = { user_id };
				if (!Util.isEmpty(fuse_msg_number)) {
					where += " and fuse_message_lookupkey = ? ";
					del = new String[] {user_id , PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone(fuse_msg_number))};
				}
				delete(uri, where, del);
				Fuse_Message_Dao_notifyChange();
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
			Exception(e);
			return flag;
		}
		return flag;
	}
	
	/**
	 * 删除群聊会话
	 */
	public boolean delFuse_MessageForGroup(String user_id , String groupId) {
		boolean flag = false;
		try {
			if (!Util.isEmpty(user_id)) {
				//会话表
				String where = "user_id = ? and ";
				where = where + "fuse_message_number = ? and (";
				where = where + "fuse_message_type = ?  or fuse_message_type = ? ";
				where = where + " ) ";
				
				// The argument order must follow the placeholders: user, group id, then the two
				// type values.
				String[] del = {user_id , groupId, Chat_type_enum.group.getValue(), Chat_type_enum.tempgroup.getValue()};
				delete(uri, where, del);
				Fuse_Message_Dao_notifyChange();
				
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
			Exception(e);
			return flag;
		}
		return flag;
	}

	/**
	 * 判断聊天会话在不在
	 */
	public Fuse_Message getFuse_Message(String user_id,
			String fuse_message_number, String fuse_message_type) {
		Cursor c = null;
		Fuse_Message bean = null;
		try {
			String where = "(user_id = ? or ";
			where = where + "user_id = ? ) and ";
			where = where + "fuse_message_type = ? and ";
			where = where
					+ "fuse_message_lookupkey = ? ";
			
			// "-1" is bound as a second user_id, so rows shared across users are found as well.
			String[] Value = { user_id, "-1", fuse_message_type , PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone(fuse_message_number))};
			
			c = query(uri, null, where, Value, null);
			if (c != null) {
				// Column indexes are resolved once from the full projection before moving, since
				// the null projection returns every column.
				int USER_ID_index = c
						.getColumnIndex("user_id");
				int FUSE_MESSAGE_NAME_index = c
						.getColumnIndex("fuse_message_name");
				int FUSE_MESSAGE_CONTENT_index = c
						.getColumnIndex("fuse_message_content");
				int FUSE_MESSAGE_TIME_index = c
						.getColumnIndex("fuse_message_time");
				int FUSE_MESSAGE_NUMBER_index = c
						.getColumnIndex("fuse_message_number");
				int FUSE_MESSAGE_TYPE_index = c
						.getColumnIndex("fuse_message_type");
				int FUSE_MESSAGE_STATUS_index = c
						.getColumnIndex("fuse_message_status");
				int FUSE_MESSAGE_FORM_MOIBLE_index = c.getColumnIndex("fuse_message_from_moible");
				int FUSE_MESSAGE_MESSAGEID_index = c
						.getColumnIndex("fuse_message_messageid");
				int FUSE_MESSAGE_ECP_UNREAD_COUNT_index = c
						.getColumnIndex("fuse_message_ecp_unread_count");
				int FUSE_MESSAGE_MOIBLE_UNREAD_COUNT_index = c
						.getColumnIndex("fuse_message_moible_unread_count");
				int FUSE_MESSAGE_OBLIGATE_ONE_index = c
						.getColumnIndex("fuse_message_obligate_one");
				int FUSE_MESSAGE_OBLIGATE_TWO_index = c
						.getColumnIndex("fuse_message_obligate_two");
				// If several rows match, such as the user's row and a "-1" row, only the one the
				// provider returns first is used.
				if (c.moveToFirst()) {
					bean = new Fuse_Message();
					bean.user_id = c.getString(USER_ID_index);
					bean.fuse_message_name = c
							.getString(FUSE_MESSAGE_NAME_index);
					bean.fuse_message_content = c
							.getString(FUSE_MESSAGE_CONTENT_index);
					bean.fuse_message_time = c
							.getLong(FUSE_MESSAGE_TIME_index);
					bean.fuse_message_number = c
							.getString(FUSE_MESSAGE_NUMBER_index);
					bean.fuse_message_type = c
							.getString(FUSE_MESSAGE_TYPE_index);
					bean.fuse_message_status = c
							.getString(FUSE_MESSAGE_STATUS_index);
					bean.fuse_message_from_moible = c.getString(FUSE_MESSAGE_FORM_MOIBLE_index);
					// The message id is read as an int here, while addFuse_Message stores whatever
					// numeric value the bean holds.
					bean.fuse_message_messageid = c
							.getInt(FUSE_MESSAGE_MESSAGEID_index);
					bean.fuse_message_ecp_unread_count = c
							.getInt(FUSE_MESSAGE_ECP_UNREAD_COUNT_index);
					bean.fuse_message_moible_unread_count = c
							.getInt(FUSE_MESSAGE_MOIBLE_UNREAD_COUNT_index);
					bean.fuse_message_obligate_one = c
							.getString(FUSE_MESSAGE_OBLIGATE_ONE_index);
					bean.fuse_message_obligate_two = c
							.getString(FUSE_MESSAGE_OBLIGATE_TWO_index);
				}
			}
		} catch (Exception e) {
			Exception(e);
			return bean;
		} finally {
			CloseCursor(c);
		}

		return bean;
	}

	/**
	 * 获取消息会话列表
	 */
	public ArrayList<Fuse_Message> getFuse_MessageForList(String user_id,
			int pagesize, int size) {
		ArrayList<Fuse_Message> list = new ArrayList<Fuse_Message>();
		Cursor c = null;
		try {
			String where = "(user_id = ? or ";
			where = where + "user_id = ? )";
			// The two int values are appended after the two user_id values to fill the limit and
			// offset placeholders in the sort clause, in that order: pagesize fills limit and size
			// fills offset. For example, pagesize 20 and size 40 ask for rows 41 to 60.
			String[] Value = { user_id, "-1", String.valueOf(pagesize), String.valueOf(size)};
			// Newest first. This depends on every row having a time, which addFuse_Message ensures
			// with its current-time fallback.
			String orderBy = "fuse_message_time desc ";
			orderBy = orderBy + " limit ? offset ? ";
			c = query(uri, null, where, Value, orderBy);
			if (c != null) {
				int USER_ID_index = c
						.getColumnIndex("user_id");
				int FUSE_MESSAGE_NAME_index = c
						.getColumnIndex("fuse_message_name");
				int FUSE_MESSAGE_CONTENT_index = c
						.getColumnIndex("fuse_message_content");
				int FUSE_MESSAGE_TIME_index = c
						.getColumnIndex("fuse_message_time");
				int FUSE_MESSAGE_NUMBER_index = c
						.getColumnIndex("fuse_message_number");
				int FUSE_MESSAGE_TYPE_index = c
						.getColumnIndex("fuse_message_type");
				int FUSE_MESSAGE_STATUS_index = c
						.getColumnIndex("fuse_message_status");
				int FUSE_MESSAGE_FORM_MOIBLE_index = c.getColumnIndex("fuse_message_from_moible");
				int FUSE_MESSAGE_MESSAGEID_index = c
						.getColumnIndex("fuse_message_messageid");
				int FUSE_MESSAGE_ECP_UNREAD_COUNT_index = c
						.getColumnIndex("fuse_message_ecp_unread_count");
				int FUSE_MESSAGE_MOIBLE_UNREAD_COUNT_index = c
						.getColumnIndex("fuse_message_moible_unread_count");
				int FUSE_MESSAGE_OBLIGATE_ONE_index = c
						.getColumnIndex("fuse_message_obligate_one");
				int FUSE_MESSAGE_OBLIGATE_TWO_index = c
						.getColumnIndex("fuse_message_obligate_two");
				
				// Unlike getFuse_Message, this reads every returned row, so the result can hold
				// both a user row and a "-1" row for one number.
				while (c.moveToNext()) {
					Fuse_Message bean = new Fuse_Message();
					bean.user_id = c.getString(USER_ID_index);
					bean.fuse_message_name = c
							.getString(FUSE_MESSAGE_NAME_index);
					bean.fuse_message_content = c
							.getString(FUSE_MESSAGE_CONTENT_index);
					bean.fuse_message_time = c
							.getLong(FUSE_MESSAGE_TIME_index);
					bean.fuse_message_number = c
							.getString(FUSE_MESSAGE_NUMBER_index);
					bean.fuse_message_type = c
							.getString(FUSE_MESSAGE_TYPE_index);
					bean.fuse_message_status = c
							.getString(FUSE_MESSAGE_STATUS_index);
					bean.fuse_message_from_moible = c.getString(FUSE_MESSAGE_FORM_MOIBLE_index);
					bean.fuse_message_messageid = c
							.getInt(FUSE_MESSAGE_MESSAGEID_index);
					bean.fuse_message_ecp_unread_count = c
							.getInt(FUSE_MESSAGE_ECP_UNREAD_COUNT_index);
					bean.fuse_message_moible_unread_count = c
							.getInt(FUSE_MESSAGE_MOIBLE_UNREAD_COUNT_index);
					bean.fuse_message_obligate_one = c
							.getString(FUSE_MESSAGE_OBLIGATE_ONE_index);
					bean.fuse_message_obligate_two = c
							.getString(FUSE_MESSAGE_OBLIGATE_TWO_index);
					list.add(bean);
				}
			}
		} catch (Exception e) {
			Exception(e);
			return list;
		} finally {
			CloseCursor(c);
		}
		return list;
	}
	
	/**
	 * True when at least one of the user's or shared rows has a positive ecp or mobile unread
	 * count.
	 */
	public boolean getFuseMessageUnRead(String user_id){
		boolean dataBool = false;
		String[] projection = {"fuse_message_number"};
	
		String where = "(user_id = ?  or user_id = ? ) and ";
		where += "(fuse_message_ecp_unread_count > ? or fuse_message_moible_unread_count > ? ) ";
		// "0" is bound as text, so the comparison to the integer columns follows SQLite's type
		// rules for mixed values.
		String[] whereValue = {user_id, "-1", "0", "0"};
		// The query runs outside the try, so an exception from it propagates to the caller instead
		// of being logged.
		Cursor c = query(uri, projection, where, whereValue, null);
		if (c != null) {
			try {
				if(c.getCount() > 0){
					dataBool = true;
				}
			} catch (Exception e) {
				Exception(e);
			}finally{
				CloseCursor(c);
			}
		}
		return dataBool;
	}
	
	/**
	 * Builds the same insert as doaddFuse_Message without running it: the caller must apply the
	 * operation, and no change notification is sent here. Returns null when user_id or number is
	 * empty.
	 */
	public ContentProviderOperation addFuseMessageOp(Fuse_Message fuse_Message) {
		ContentProviderOperation op = null;
		if (!Util.isEmpty(fuse_Message.user_id) && !Util.isEmpty(fuse_Message.fuse_message_number)) {
			// This reads the database now, so the merged counts reflect stored rows at build time,
			// not at the time the operation is applied.
			Fuse_Message fuse_Message_old = getFuse_Message(fuse_Message.user_id,
					fuse_Message.fuse_message_number,
					fuse_Message.fuse_message_type);
			// Only unread counts are merged; unlike doaddFuse_Message, the stored name is not
			// carried over.
			if (fuse_Message_old != null) {
				
				fuse_Message.fuse_message_ecp_unread_count = fuse_Message.fuse_message_ecp_unread_count
						+ fuse_Message_old.fuse_message_ecp_unread_count;
				fuse_Message.fuse_message_moible_unread_count = fuse_Message.fuse_message_moible_unread_count
						+ fuse_Message_old.fuse_message_moible_unread_count;
			}
				
			// Repeats the outer check, so when it is reached it always passes.
			if (!Util.isEmpty(fuse_Message.user_id) && !Util.isEmpty(fuse_Message.fuse_message_number)) {
				ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
				builder.withValue("user_id", fuse_Message.user_id);
				// Uses the same field rules as addFuse_Message, so a row inserted through a batch
				// looks like one inserted directly.
				if (fuse_Message.fuse_message_time > 0) {
					builder.withValue("fuse_message_time", fuse_Message.fuse_message_time);
				} else {
					builder.withValue("fuse_message_time", new Date().getTime());
				}
				
				if (Util.isNotEmpty(fuse_Message.fuse_message_from_moible)) {
					builder.withValue("fuse_message_from_moible", fuse_Message.fuse_message_from_moible);
				}
				
				if (!Util.isEmpty(fuse_Message.fuse_message_name)) {
					builder.withValue("fuse_message_name", fuse_Message.fuse_message_name);
				}
				if (!Util.isEmpty(fuse_Message.fuse_message_content)) {
					builder.withValue("fuse_message_content", fuse_Message.fuse_message_content);
				}
				if (!Util.isEmpty(fuse_Message.fuse_message_number)) {
					builder.withValue("fuse_message_number", fuse_Message.fuse_message_number)
					.withValue("fuse_message_lookupkey", PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone(fuse_Message.fuse_message_number)));
				}
				
				if (!Util.isEmpty(fuse_Message.fuse_message_type)) {
					builder.withValue("fuse_message_type", fuse_Message.fuse_message_type);
				}
				
				if (!Util.isEmpty(fuse_Message.fuse_message_status)) {
					builder.withValue("fuse_message_status", fuse_Message.fuse_message_status);
				}
				if (fuse_Message.fuse_message_messageid > 0) {
					builder.withValue("fuse_message_messageid", fuse_Message.fuse_message_messageid);
				}
				if (fuse_Message.fuse_message_ecp_unread_count > -1) {
					builder.withValue("fuse_message_ecp_unread_count", fuse_Message.fuse_message_ecp_unread_count);
				}
				if (fuse_Message.fuse_message_moible_unread_count > -1) {
					builder.withValue("fuse_message_moible_unread_count", fuse_Message.fuse_message_moible_unread_count);
				}
				if (!Util.isEmpty(fuse_Message.fuse_message_obligate_one)) {
					builder.withValue("fuse_message_obligate_one", fuse_Message.fuse_message_obligate_one);
				}
				if (!Util.isEmpty(fuse_Message.fuse_message_obligate_two)) {
					builder.withValue("fuse_message_obligate_two", fuse_Message.fuse_message_obligate_two);
				}
				// The built operation holds the URI and values only; applying it later writes a
				// new row even if a matching row appeared after this method read the database.
				op = builder.build();
			}
		}
		return op;
	}
}
