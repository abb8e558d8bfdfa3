/*
 * Keeps a per-phone weight row in weight_detail with call and SMS totals and the last contact
 * time, and reads ranked contacts from the weight table. addDetailWeight first calls
 * checkPhoneExisted. If the phone already has a row, updateDetailWeight adds to the stored totals
 * through getDetailInfo. Otherwise a new row is inserted under the contact id that phone_view_Dao
 * resolves. getFrequentlyContact takes the top rows from getcontact and turns each into a
 * SearchInfo through getContactInfo and phone_view_Dao. The insert, query, update and delete
 * overrides notify observers of the URI after delegating to the base class.
 */
package logic.extenal.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import base.tina.external.contacts.serach.SearchInfo;

import java.util.ArrayList;

import logic.extenal.android.bean.Weight;
import logic.extenal.android.dao.base.Dao;
import logic.util.Util;

public class Weight_Detail_Dao extends Dao {

	private static Uri uri_weightdetail = null;

	private static Uri uri_weight_Dao = null;

	public Contact_Phone_View_Dao phone_view_Dao;

	/**
	 * Caps the frequent-contact list at 20 entries.
	 */
	public static final int MAX_PRIORITY = 20;

	public Weight_Detail_Dao(Context ctx) {
		super(ctx);
		uri_weightdetail = Uri
				.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.weight_detail");

		uri_weight_Dao = Uri
				.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.weight");

		phone_view_Dao = new Contact_Phone_View_Dao(ctx);
	}

	/**
	 * Each override delegates to the base Dao first and then calls notifyChange on the same URI.
	 * Because query is overridden too, plain reads also notify observers.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri row = super.insert(uri, values);

		contentResolver.notifyChange(uri, null);

		return row;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor row = super.query(uri, projection, selection, selectionArgs,
				sortOrder);

		contentResolver.notifyChange(uri, null);

		return row;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int row = super.update(uri, values, selection, selectionArgs);

		contentResolver.notifyChange(uri, null);

		return row;
	}

	@Override
	public int delete(Uri uri, String where, String[] selectionArgs) {
		int row = super.delete(uri, where, selectionArgs);

		contentResolver.notifyChange(uri, null);

		return row;
	}

	/**
	 * 判断这个表中是否有这个号码
	 * @param phone
	 * @return
	 */
	public boolean checkPhoneExisted(String phone) {

		boolean flag = false;
		// A null or empty phone returns false without querying.
		if (phone == null || Util.isEmpty(phone)) {
			return flag;
		}
		int contact_id = -1;
		Cursor _cursor = null;
		try {
			String[] projection = new String[] { "contact_id" };

			String selection = "phone = ? ";

			String[] selectionArgs = new String[] { phone };

			String sortOrder = null;
			_cursor = query(uri_weightdetail, projection, selection, selectionArgs,
					sortOrder);
			// Only the first matching row is read. The phone counts as present when its contact_id
			// is not -1, so a row that stores -1 reads as absent.
			if ((_cursor != null) && _cursor.moveToFirst())
				contact_id = _cursor.getInt(_cursor.getColumnIndex("contact_id"));

			if (-1 == contact_id) {
				flag = false;
			} else {
				flag = true;
			}
		} catch (Exception ex) {
			Exception(ex);
		} finally {
			CloseCursor(_cursor);
		}
		return flag;
	}

	/**
	 * 添加或更新权重的详情信息
	 * 
	 * @param phone
	 * @param date
	 * @param call_value
	 * @param sms_value
	 * @param current_time
	 * @return
	 */
	public boolean addDetailWeight(String phone, long date, long call_value,
			long sms_value, long current_time) {
		boolean flag = false;

		// A known phone has its totals accumulated. An unknown phone is inserted only if
		// phone_view_Dao finds a contact id for it, and otherwise the method returns false with
		// nothing written.
		boolean isHaved = checkPhoneExisted(phone);

		if (isHaved) {
			flag = updateDetailWeight(phone, date, call_value, sms_value,
					current_time);

		} else {
			try {
				int contact_id = phone_view_Dao.getContact_id(phone);

				if (-1 == contact_id) {
					flag = false;
				} else {
					ContentValues cv = new ContentValues();
					cv.put("contact_id", contact_id);
					cv.put("phone", phone);
					cv.put("call_weight", call_value);
					cv.put("sms_weight", sms_value);
					// lasttime takes the contact date and updatetime takes current_time.
					cv.put("lasttime", date);
					cv.put("updatetime", current_time);

					insert(uri_weightdetail, cv);

					flag = true;
				}
			} catch (Exception ex) {
				Exception(ex);
			}
		}

		return flag;
	}

	/**
	 * 更新一个已有的权重
	 * 
	 * @param phone
	 * @param date
	 * @param call_value
	 * @param sms_value
	 * @param current_time
	 * @return
	 */
	public boolean updateDetailWeight(String phone, long date, long call_value,
			long sms_value, long current_time) {
		try {
			Weight info = getDetailInfo(phone);

			ContentValues cv = new ContentValues();
			// The new values are added to the stored totals. A stored call_weight of 5 plus a
			// call_value of 2 gives 7.
			cv.put("call_weight", info.callvalue + call_value);

			// lasttime keeps the later of the two times. With a stored 1000 and a date of 900, it
			// stays 1000.
			if (info.time > date) {
				cv.put("lasttime", info.time);
			} else {
				cv.put("lasttime", date);
			}

			cv.put("sms_weight", info.smsvalue + sms_value);

			cv.put("updatetime", current_time);

			// Every weight_detail row with this phone receives the new values.
			update(uri_weightdetail, cv, "phone = ? ",
					new String[] { phone });

		} catch (Exception ex) {
			Exception(ex);
		}
		return true;
	}

	/**
	 * 获取某一个联系人的详情 主要是权重值，最后一次联系的时间(短信或电话)
	 * 
	 * @param phone
	 * @return
	 */
	public Weight getDetailInfo(String phone) {
		Weight weight = null;
		Cursor _cursor = null;
		try {
			String selection = "phone = ? ";

			String[] selectionArgs = new String[] { phone };

			String sortOrder = null;

			_cursor = query(uri_weightdetail, null, selection, selectionArgs,
					sortOrder);

			if (_cursor == null) {
				return weight;
			}

			int index_id = _cursor.getColumnIndex("contact_id");
			int index_phone = _cursor.getColumnIndex("phone");
			int index_date = _cursor.getColumnIndex("lasttime");
			int index_callweight = _cursor.getColumnIndex("call_weight");
			int index_smsweight = _cursor.getColumnIndex("sms_weight");

			// Only the first matching row is read. The result is null when no row matches or the
			// cursor is null.
			if (_cursor.moveToFirst()) {
				weight = new Weight();
				weight.contactId = _cursor.getInt(index_id);
				weight.phone = _cursor.getString(index_phone);
				weight.time = _cursor.getLong(index_date);
				weight.callvalue = _cursor.getLong(index_callweight);
				weight.smsvalue = _cursor.getLong(index_smsweight);
			}
		} catch (Exception ex) {
			Exception(ex);
		} finally {
			CloseCursor(_cursor);
		}
		return weight;
	}

	private ArrayList<Weight> getcontact() {
		ArrayList<Weight> contact = new ArrayList<Weight>();
		Cursor _cursor = null;
		try {
			// Sorting by weight descending lets the loop stop after MAX_PRIORITY rows. With 35
			// rows in the table, the list holds the top 20.
			String sortOrder = "weight DESC";

			_cursor = query(uri_weight_Dao, null, null, null, sortOrder);

			if (_cursor == null) {
				return contact;
			}

			int id_Index = _cursor.getColumnIndex("contact_id");
			int weight_Index = _cursor.getColumnIndex("weight");
			int count = 0;
			while (_cursor.moveToNext()) {
				if (count < MAX_PRIORITY) {
					Weight bean = new Weight();
					bean.contactId = _cursor.getInt(id_Index);
					// The callvalue field carries the weight column here, and getFrequentlyContact
					// reads it back as the priority.
					bean.callvalue = _cursor.getLong(weight_Index);

					contact.add(bean);
					count++;
				} else {
					break;
				}
			}
		} catch (Exception ex) {
			Exception(ex);
		} finally {
			CloseCursor(_cursor);
		}

		return contact;
	}

	public SearchInfo[] getFrequentlyContact() {
		ArrayList<Weight> contact_id = getcontact();

		// The array has one slot per entry from getcontact, in the same weight order.
		SearchInfo[] searchInfos = new SearchInfo[contact_id.size()];

		for (int i = 0; i < searchInfos.length; i++) {
			searchInfos[i] = getContactInfo(String.valueOf(contact_id
					.get(i).contactId));
			searchInfos[i].priority = contact_id.get(i).callvalue;
			searchInfos[i].name = phone_view_Dao
					.getShowName(contact_id.get(i).contactId);
		}

		return searchInfos;
	}

	private SearchInfo getContactInfo(String contact_id) {
		if (Util.isEmpty(contact_id)) {
			return null;
		}
		SearchInfo info = new SearchInfo();
		// The id string is parsed back into an int for SearchInfo.
		info.contact_id = Integer.parseInt(contact_id);
		Cursor c = null;
		// Calling super.query skips the notifyChange that this class's query override adds.
		try {
			// the contact's numbers, joined with "," as the other SearchInfo lists hold them
			c = super.query(Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.contact_phone_view"),
					new String[] { "phone" }, "contact_id = ?", new String[] { contact_id }, null);
			while (c != null && c.moveToNext()) {
				info.phoneNum = info.phoneNum == null ? c.getString(0) : info.phoneNum + "," + c.getString(0);
			}
		} catch (Exception ex) {
			Exception(ex);
		} finally {
			CloseCursor(c);
		}
		return info;
	}

	/**
	 * 清空所有的的权重值
	 * 
	 * @return
	 */
	public int deleteAllValue() {
		int row = -1;
		ContentValues cv = new ContentValues();
		// Every row's call_weight is set to 0 because there is no selection. sms_weight is left
		// unchanged. The method returns the updated row count, or -1 if the update throws.
		cv.put("call_weight", "0");
		try {
			row = update(uri_weightdetail, cv, null, null);
		} catch (Exception ex) {
			Exception(ex);
		}
		return row;
	}
}
