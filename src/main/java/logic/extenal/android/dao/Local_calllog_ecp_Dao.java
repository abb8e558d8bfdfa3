/*
 * Keeps a local table of call-log phones and names in step with an incoming phone map and with the
 * user's roster, which is read from a roster view. doCalllog diffs the incoming map against the
 * stored rows and the roster, then applies the result in one batch. updateCheckEcpUserResult
 * records per-phone check results, and getLocal_calllog_ecpUser lists the phones flagged with
 * ref_ecp 1. getRosterContactID supplies the phone-to-contact map used by both doCalllog and the
 * lister. Both URIs are static and set by the constructor.
 */
package logic.extenal.android.dao;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import logic.extenal.android.bean.ECP_User;
import logic.extenal.android.bean.Local_EcpUser;
import logic.extenal.android.dao.base.Dao;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class Local_calllog_ecp_Dao extends Dao {
	private static Uri uri = null;
	private static Uri roster_view_uri = null;

	public Local_calllog_ecp_Dao(Context context) {
		super(context);
		uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.local_calllog_ecp");
		roster_view_uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.roster_view");
	}

	/**
	 * A check of -1 disables the is_check filter; any other value selects rows whose is_check
	 * equals it. If a phone is stored twice, the last name read is kept.
	 */
	public Map<String, String> getCalllog_phone(int check) {
		Map<String, String> map = new HashMap<String, String>();
		Cursor c = null;
		String where = null;
		String[] whereage = null;
		try {
			if (check != -1) {
				where = "is_check = ? ";
				whereage = new String[] { String.valueOf(check) };
			}
			c = query(uri, new String[] { "phone",
					"name" }, where, whereage, null);
			if (c != null) {
				int phone_index = c
						.getColumnIndex("phone");
				int name_index = c.getColumnIndex("name");
				while (c.moveToNext()) {
					map.put(c.getString(phone_index), c.getString(name_index));
				}
			}
		} catch (Exception e) {
			Exception(e);
		} finally {
			CloseCursor(c);
		}
		return map;
	}

	/**
	 * Example: stored {A: x, B: y}, incoming {A: z, C: w}, and a roster holding C. A is updated to
	 * name z, C is inserted with ref_ecp 1 and is_check 1, and B is deleted.
	 */
	public void doCalllog(Map<String, String> map, String user_id) {
		try {
			Map<String, String> oldmap = getCalllog_phone(-1);
			Map<String, Integer> restermap = getRosterContactID(user_id);
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter
						.next();
				String phone = entry.getKey();
				String name = entry.getValue();
				// containsKey is read before remove so that a stored row whose name is null still
				// counts as stored.
				boolean is_stored = oldmap.containsKey(entry.getKey());
				String oldname = oldmap.remove(entry.getKey());
				boolean is_rester = restermap.get(phone) != null ? true : false;

				ContentProviderOperation.Builder builder = null;
				// Only a phone with no stored row gets a new row inserted; a stored row is
				// updated even when its name is empty.
				if (!is_stored) {

					if (is_rester) {
						builder = ContentProviderOperation
								.newInsert(uri)
								.withValue("phone", phone)
								.withValue("name", name)
								.withValue("ref_ecp", 1)
								.withValue("is_check", 1);
					} else {
						builder = ContentProviderOperation
								.newInsert(uri)
								.withValue("phone", phone)
								.withValue("name", name)
								.withValue("ref_ecp", 0);
					}

					operations.add(builder.build());
				} else {

					// A stored row is left untouched when its phone is not in the roster and its
					// name is unchanged.
					if (is_rester || (!name.equals(oldname))) {
						builder = ContentProviderOperation.newUpdate(uri)
								.withSelection(
										"phone = ? ",
										new String[] { entry.getKey() });
						if (!name.equals(oldname)) {
							builder = builder.withValue(
									"name", name);
						}
						if (is_rester) {

							builder = builder
									.withValue("ref_ecp",
											1)
									.withValue(
											"is_check", 1);

						}
						operations.add(builder.build());
					}
				}

			}

			// Phones still in oldmap were absent from the incoming map, so their rows are deleted.
			for (String oldphone : oldmap.keySet()) {
				operations.add(ContentProviderOperation
						.newDelete(uri)
						.withSelection("phone = ? ",
								new String[] { oldphone }).build());
			}

			applyBatch(operations);
			operations.clear();
			// Clears the caller's map, so it is empty after a successful run.
			map.clear();
			oldmap.clear();
			restermap.clear();
		} catch (Exception e) {
			Exception(e);
		}
	}

	public void updateCheckEcpUserResult(ArrayList<String> phones,
			List<ECP_User> list) {
		try {

			// Maps each returned user's number to its account. A repeated number keeps the last
			// account.
			HashMap<String, String> result = new HashMap<String, String>();
			for (ECP_User p : list) {
				result.put(p.number, p.account);
			}

			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			String selection = "phone = ? ";

			// Every phone passed in is marked checked. Only phones with a non-empty account in the
			// result also get ref_ecp set and the account stored.
			for (String phone : phones) {
				String[] selectionArgs = new String[] { phone };
				ContentProviderOperation.Builder builder = ContentProviderOperation
						.newUpdate(uri)
						.withSelection(selection, selectionArgs)
						.withValue("is_check", true);
				String ecpaccount = result.get(phone);
				if (Util.isNotEmpty(ecpaccount)) {
					builder = builder
							.withValue("ref_ecp", true)
							.withValue(
									"phone_ecpaccount",
									ecpaccount);
				}
				operations.add(builder.build());
				ECPLog.d("RRRR", phone + " " + result.get(phone));

			}
			applyBatch(operations);
			result.clear();
		} catch (Exception e) {
			Exception(e);
		}
	}

	public ArrayList<Local_EcpUser> getLocal_calllog_ecpUser(String user_id,
			boolean isHasMyRosterTrue) {
		ArrayList<Local_EcpUser> list = new ArrayList<Local_EcpUser>();
		Cursor c = null;
		try {
			String[] projection = { "phone",
					"name",
					"phone_ecpaccount" };
			String selection = "ref_ecp = ? ";
			String[] selectionArgs = new String[] { "1" };
			c = query(uri, projection, selection, selectionArgs, null);
			if (c != null) {
				Map<String, Integer> map = null;
				// When isHasMyRosterTrue is false, phones already in the roster are skipped. When
				// it is true, map stays null and no roster filter applies.
				if (!isHasMyRosterTrue) {
					map = getRosterContactID(user_id);

				}
				int PHONE_index = c
						.getColumnIndex("phone");
				int NAME_index = c.getColumnIndex("name");
				int ACCOUNT_index = c
						.getColumnIndex("phone_ecpaccount");
				while (c.moveToNext()) {
					String phone = c.getString(PHONE_index);

					if (map == null
							|| ((map != null) && (map.get(phone) == null))) {
						// The user's own id is compared against the phone, so that number is left
						// out of the list.
						if (!phone.equals(Util.NullToString(user_id))) {
							Local_EcpUser bean = new Local_EcpUser();
							bean.account = c.getString(ACCOUNT_index);
							bean.phone = phone;
							bean.name = c.getString(NAME_index);
							list.add(bean);
						}

					}
				}
			}
		} catch (Exception e) {
			Exception(e);
		} finally {
			CloseCursor(c);
		}
		return list;
	}

	public Map<String, Integer> getRosterContactID(String user_id) {
		Map<String, Integer> map = new HashMap<String, Integer>();
		Cursor c = null;
		try {
			// An empty user_id returns an empty map without querying.
			if (Util.isNotEmpty(user_id)) {
				String[] projection = { "contact_id",
						"ecp_number" };
				String selection = "user_id = ? ";
				String[] selectionArgs = new String[] { user_id };
				c = query(roster_view_uri, projection, selection, selectionArgs, null);
				if (c != null) {
					int ECP_NUMBER_index = c
							.getColumnIndex("ecp_number");
					int CONTACT_ID_index = c
							.getColumnIndex("contact_id");
					while (c.moveToNext()) {
						map.put(c.getString(ECP_NUMBER_index),
								c.getInt(CONTACT_ID_index));
					}
				}
			}
		} catch (Exception e) {
			Exception(e);
		} finally {
			CloseCursor(c);
		}
		return map;
	}
}
