/*
 * Keeps the app's own contact provider in step with an account's roster. It merges incoming
 * rosters into local contacts, updates or deletes their data rows, and reads account/number views
 * back out. Each roster's fields become typed data rows under a contact_id, tagged with the user
 * id in data5, the number lookup key in data4 and ref_ecp. The shared DaoStatic.rosterAccMap
 * (account to contact_id) and localLookupKeyMap (lookup key to contact_id) caches are filled from
 * the provider when empty, updated as rows are written, and cleared when the roster is empty.
 * Writes are queued as ContentProviderOperation lists and sent to the app's provider authority
 * through applyBatch.
 */
package logic.extenal.android.dao;

import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentProviderResult;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.norsavik.external.android.contacts.phone.PhoneUtil;
import com.obtenex.android.ecp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import logic.extenal.android.bean.ContractContact;
import logic.extenal.android.bean.ECP_User;
import logic.extenal.android.bean.Group;
import logic.extenal.android.bean.Roster;
import logic.extenal.android.bean.enums.Contact_type_enum;
import logic.shared.local.data.DaoStatic;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * Data access for roster entries, built on Contact_Dao, whose query, uri constants, MIME type
 * constants, contentResolver, group_Dao and cursor helpers it uses.
 */
public class Roster_Dao extends Contact_Dao {

	/**
	 * Fixed group with uid "0" that MakeGroupMask puts into every group it builds. It only
	 * contributes when the user's group map holds the key "0".
	 */
	private final static Group yiyou = new Group("0", "翼友",
			Contact_type_enum.ROSTER.getValue());

	public Roster_Dao(Context context) {
		super(context);
	}

	/**
	 * 获得账号到contact_id的映射 <ecp_account, contact_id>，同时写入缓存
	 */
	private HashMap<String, Integer> getRosterAccountToMap(String user_id) {
		// Reads account (data2) and contact_id from every info row of this user, so a later row
		// with the same account overwrites an earlier one. The shared cache is merged only after
		// the loop ends, so if reading fails midway the caller gets a partial map while the cache
		// stays untouched.
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		Cursor cursor = query(uri_data, new String[] { "data2", "contact_id" },
				"mimetype = ? AND data5= ? AND data2 IS NOT NULL",
				new String[] { String.valueOf(ECP_INFO_MIME_TYPE), user_id },
				null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					map.put(cursor.getString(0), cursor.getInt(1));
				}
				DaoStatic.rosterAccMap.putAll(map);
			} catch (Exception e) {
				Exception(e);
			} finally {
				CloseCursor(cursor);
			}
		}
		return map;
	}

	/**
	 * 把ecp的好友数据同步到本地库：已存在的放入update_rosters，本地已有号码的关联到该联系人，其余新建联系人
	 * 
	 * @param rosters
	 *            添加的
	 * @param update_rosters
	 *            更新的
	 * @return success
	 */
	public boolean mergeRosterToContacts(String user_id, List<Roster> rosters,
			List<Roster> update_rosters) {
		// Returns true on success or when there is nothing to merge, and false when any step
		// throws. The passed list is pruned in place: after the first pass it holds only rosters
		// that got a new contact insert, in the same order as those inserts. That order is what
		// lets results[i] be paired with rosters.get(i) below.
		try {
			ArrayList<ContentProviderOperation> InSert_operations = null;
			ArrayList<ContentProviderOperation> operations = null;
			ContentProviderResult[] results = null;
			// && binds tighter than ||, so this reads: no user id, or a non-null but empty roster
			// list. Either case is treated as an empty roster and clears both caches.
			if (Util.isEmpty(user_id) || rosters != null
					&& rosters.size() == 0) {
				if (DaoStatic.rosterAccMap != null) {
					DaoStatic.rosterAccMap.clear();
				}
				if (DaoStatic.localLookupKeyMap != null) {
					DaoStatic.localLookupKeyMap.clear();
				}

				return true;
			}
			// Caches are loaded from the provider only when empty, so a populated cache is taken
			// as current.
			if (DaoStatic.rosterAccMap.size() == 0) {
				getRosterAccountToMap(user_id);
			}
			if (DaoStatic.localLookupKeyMap.size() == 0) {
				getAllLocalLookupKeys();
			}
			Group mask = null;
			// Group map for this user, keyed by group uid, used to resolve each roster's group
			// into ids, names and mask bits.
			Map<String, Group> map = group_Dao.getGroupForMap_S_GROUP(user_id);
			operations = new ArrayList<ContentProviderOperation>();
			InSert_operations = new ArrayList<ContentProviderOperation>();
			Builder Update_builder = null;
			Iterator<Roster> it = rosters.iterator();
			// 第一遍，利用缓存比对
			while (it.hasNext()) {
				Roster roster = it.next();
				// Account already known locally: it is handed to the caller's update list instead
				// of being inserted again, and removed here to keep the list aligned with the
				// inserts.
				if (DaoStatic.rosterAccMap.containsKey(roster.ecp_account)) {// 已经存在，则更新+跳过
					if (update_rosters != null) {
						update_rosters.add(roster);
					}
					it.remove();
				} else {
					String lookupKey = roster.ecp_number_lookupKey;
					if (Util.isNotEmpty(lookupKey)
							&& DaoStatic.localLookupKeyMap
									.containsKey(lookupKey)) {
						// 本地联系人已有该号码，关联到该联系人
						int contact_id = DaoStatic.localLookupKeyMap
								.get(lookupKey);

						// When linking to an existing local contact, the local group found under
						// "-3" goes first in the mask, ahead of the fixed group and the roster's
						// own group.
						mask = MakeGroupMask(map, roster.group, map.get("-3"));

						// Marks the matching phone row of the existing contact (same contact_id
						// and lookup key) with data6 and ref_ecp, then queues the roster's own
						// data rows on that contact.
						Update_builder = ContentProviderOperation
								.newUpdate(uri_data)
								.withSelection(
										"contact_id = ? AND mimetype = ? AND data4 = ?",
										new String[] {
												String.valueOf(contact_id),
												String.valueOf(PHONE_MIME_TYPE),
												lookupKey })
								.withValue("data6", true)
								.withValue("ref_ecp", true);

						operations.add(Update_builder.build());
						addRosterToData(Update_builder, operations, contact_id,
								user_id, roster, mask);
						DaoStatic.rosterAccMap.put(roster.ecp_account,
								contact_id);
						it.remove();

					} else {
						// 本地没有，新建联系人
						if (Util.isNotEmpty(roster.ecp_number)) {
							mask = MakeGroupMask(map, roster.group, null);
							// Inserts only the contact row. Its data rows can't be queued yet
							// because the contact_id is known only after this insert runs.
							Update_builder = ContentProviderOperation
									.newInsert(uri_contact)
									.withValue("showname", roster.getShowName())
									.withValue("local_contact_id", 0);
							InSert_operations.add(Update_builder.build());
							// 0 reserves the account in the cache, so a duplicate later in the
							// same list takes the update branch. The real id replaces it after the
							// insert batch.
							DaoStatic.rosterAccMap.put(roster.ecp_account, 0);
						} else {
							// Rosters without a number get no contact and are dropped from the
							// list.
							it.remove();// 没有号码，跳过
						}
					}
				}

			}

			// Updates for linked contacts run first, in their own batch. The list is then cleared
			// so it can be reused for the data rows of new contacts.
			contentResolver.applyBatch(
					"com.obtenex.android.ecp.PROVIDER_AUTHORITY", operations);
			operations.clear();

			results = contentResolver.applyBatch(
					"com.obtenex.android.ecp.PROVIDER_AUTHORITY",
					InSert_operations);
			InSert_operations.clear();

			// 新建联系人完成后，插入其数据
			if (results != null && results.length != 0) {
				// One result per insert is required, because rosters and results are paired by
				// index.
				if (rosters.size() != results.length) {
					throw new IllegalStateException();// 返回值数目对不上，很严重的错误
				}
				// 1.更新内存map
				int uriInt;
				Roster roster;
				for (int i = 0; i < results.length; i++) {
					// The new contact_id is the last path segment of the returned uri; for
					// example, a uri ending in "/57" gives 57, which replaces the 0 placeholder in
					// the cache.
					uriInt = Integer
							.valueOf(results[i].uri.getLastPathSegment());
					roster = rosters.get(i);
					// The mask is rebuilt here without the local group, as in the insert branch.
					mask = MakeGroupMask(map, roster.group, null);
					DaoStatic.rosterAccMap.put(roster.ecp_account, uriInt);
					addRosterToData(Update_builder, operations, uriInt,
							user_id, roster, mask);
				}
				// All data rows for the new contacts go in one batch. A change notice on the
				// contact phone view follows so observers reload.
				contentResolver.applyBatch(
						"com.obtenex.android.ecp.PROVIDER_AUTHORITY", operations);

				contentResolver
						.notifyChange(
								Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.contact_phone_view"),
								null);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Queues one data-row insert per filled roster field onto contact_id. Info and group rows are
	 * added only when the account is set; then come sex, photo, email, the four phone kinds and
	 * address. Every row carries the lookup key in data4, the user id in data5 and ref_ecp, which
	 * updateRosters and deleteRosters select on. Nothing runs here; the caller applies the list.
	 */
	private void addRosterToData(Builder Update_builder,
			ArrayList<ContentProviderOperation> insert_operations,
			int contact_id, String user_id, Roster roster, Group mask) {
		if (Util.isNotEmpty(roster.ecp_account)) {
			insert_operations
					.add(ContentProviderOperation.newInsert(uri_data)
							.withValue("mimetype", ECP_INFO_MIME_TYPE)
							.withValue("contact_id", contact_id)
							.withValue("data5", user_id)
							.withValue("data2", roster.ecp_account)
							.withValue("data0", roster.ecp_number)
							.withValue("data8", roster.displayname)
							.withValue("data6", roster.realname)
							.withValue("data7", roster.nickname)
							.withValue("data1", roster.remark)
							.withValue("data4", roster.ecp_number_lookupKey) // 本地lookupkey
							.withValue("data10", mask.group_mask)
							.withValue("ref_ecp", true).build());
			// 2.2 对于群组的数据
			insert_operations
					.add(ContentProviderOperation.newInsert(uri_data)
							.withValue("mimetype", ECP_GROUP_MIME_TYPE)
							.withValue("contact_id", contact_id)
							.withValue("data0", mask.group_uid)
							.withValue("data1", mask.group_name)
							.withValue("data4", roster.ecp_number_lookupKey)
							.withValue("data5", user_id)
							.withValue("ref_ecp", true).build());

		}
		// -- data --- 性别
		if (Util.isNotEmpty(roster.sex)) {
			insert_operations
					.add(ContentProviderOperation.newInsert(uri_data)
							.withValue("mimetype", ECP_SEX_MIME_TYPE)
							.withValue("contact_id", contact_id)
							.withValue("data0", roster.sex)
							.withValue("data4", roster.ecp_number_lookupKey)
							.withValue("data5", user_id)
							.withValue("ref_ecp", true).build());
		}
		// -- data --- 头像
		if (roster.photo != null && Util.isNotEmpty(roster.photo.path)) {
			insert_operations
					.add(ContentProviderOperation.newInsert(uri_data)
							.withValue("mimetype", ECP_PHOTO_MIME_TYPE)
							.withValue("contact_id", contact_id)
							.withValue("data1", roster.photo.path)
							.withValue("data4", roster.ecp_number_lookupKey)
							.withValue("data5", user_id)
							.withValue("ref_ecp", true).build());
		}

		// -- data --- 邮箱
		if (Util.isNotEmpty(roster.email)) {
			insert_operations
					.add(ContentProviderOperation.newInsert(uri_data)
							.withValue("mimetype", ECP_EMAIL_MIME_TYPE)
							.withValue("contact_id", contact_id)
							.withValue("data0", roster.email)
							.withValue("data1",
									android.provider.ContactsContract.CommonDataKinds.Email.TYPE_OTHER)// 其他
							.withValue("data4", roster.ecp_number_lookupKey)
							.withValue("data5", user_id)
							.withValue("ref_ecp", true).build());
		}
		// -- data --- 电话
		if (Util.isNotEmpty(roster.mobile)) {
			// Phone rows are told apart by the localized label in data2, not by a type code.
			// updateRosters deletes by the same label strings, so the two must match.
			insert_operations
					.add(ContentProviderOperation
							.newInsert(uri_data)
							.withValue("mimetype", ECP_PHONE_MIME_TYPE)
							.withValue("contact_id", contact_id)
							.withValue("data0", roster.mobile)
							.withValue("data1", 0)
							.withValue("data2",
									getRstring(R.string.edit_contact_moible1))
							.withValue("data4", roster.ecp_number_lookupKey)
							.withValue("data5", user_id)
							.withValue("ref_ecp", true).build());
		}
		if (Util.isNotEmpty(roster.second_mobile)) {
			insert_operations
					.add(ContentProviderOperation
							.newInsert(uri_data)
							.withValue("mimetype", ECP_PHONE_MIME_TYPE)
							.withValue("contact_id", contact_id)
							.withValue("data5", user_id)
							.withValue("data0", roster.second_mobile)
							.withValue("data1", 0)
							.withValue("data2",
									getRstring(R.string.edit_contact_moible2))
							.withValue("data4", roster.ecp_number_lookupKey)
							.withValue("data5", user_id)
							.withValue("ref_ecp", true).build());
		}
		if (Util.isNotEmpty(roster.office_tel)) {
			insert_operations
					.add(ContentProviderOperation
							.newInsert(uri_data)
							.withValue("mimetype", ECP_PHONE_MIME_TYPE)
							.withValue("contact_id", contact_id)
							.withValue("data5", user_id)
							.withValue("data0", roster.office_tel)
							.withValue("data1", 0)
							.withValue(
									"data2",
									getRstring(R.string.edit_contact_office_num))
							.withValue("data4", roster.ecp_number_lookupKey)
							.withValue("data5", user_id)
							.withValue("ref_ecp", true).build());
		}
		if (Util.isNotEmpty(roster.home_tel)) {
			insert_operations
					.add(ContentProviderOperation
							.newInsert(uri_data)
							.withValue("mimetype", ECP_PHONE_MIME_TYPE)
							.withValue("contact_id", contact_id)
							.withValue("data5", user_id)
							.withValue("data0", roster.home_tel)
							.withValue("data1", 0)
							.withValue("data2",
									getRstring(R.string.edit_contact_home_tel))
							.withValue("data4", roster.ecp_number_lookupKey)
							.withValue("data5", user_id)
							.withValue("ref_ecp", true).build());
		}
		// -- data --- 地址
		if (Util.isNotEmpty(roster.address)) {
			insert_operations
					.add(ContentProviderOperation.newInsert(uri_data)
							.withValue("mimetype", ECP_ADDRESS_MIME_TYPE)
							.withValue("contact_id", contact_id)
							.withValue("data0", roster.address)
							.withValue(
									"data1",
									android.provider.ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER)
							.withValue("data4", roster.ecp_number_lookupKey)
							.withValue("data5", user_id)
							.withValue("ref_ecp", true).build());
		}
	}

	/**
	 * Combines the optional local group, the fixed group and the roster's group into one Group:
	 * comma-joined ids, comma-joined names and the OR of their mask bits. A group is skipped if it
	 * is null, has neither uid nor name, or has no entry in the map under its group_uid. Example:
	 * local id 5 mask 4, fixed id 1 mask 1 and roster id 7 mask 8 give uid "5,1,7" and mask 13.
	 * With no matches the result has empty strings and mask 0.
	 */
	private Group MakeGroupMask(Map<String, Group> map, Group rostergroup,
			Group localgroup) {
		long mask = 0l;
		String ret_group_uid = "";
		String ret_group_name = "";
		Group[] groups = { yiyou, rostergroup };
		if (localgroup != null) {
			groups = new Group[] { localgroup, yiyou, rostergroup };
		}

		for (Group group : groups) {
			if (group != null && (Util.isNotEmpty(group.group_uid)
					|| Util.isNotEmpty(group.group_name))) {
				// The map's entry replaces the passed group, so id, name and mask come from the
				// stored group, not from the roster data.
				group = map.get(group.group_uid);
				if (group != null) {
					if (Util.isEmpty(ret_group_uid)) {
						ret_group_uid += group.id;
						ret_group_name += group.group_name;
					} else {
						ret_group_uid += "," + group.id;
						ret_group_name += "," + group.group_name;
					}
					mask |= group.group_mask;
				}
			}
		}
		return new Group(ret_group_uid, ret_group_name, mask);
	}

	/**
	 * 获得所有账号和电话 <ecp_account, ecp_number>
	 */
	public HashMap<String, String> getAccToNumber(String user_id) {
		// Maps account to number for every roster row of this user in the roster view. A failed
		// query yields an empty or partial map rather than an exception.
		HashMap<String, String> map = new HashMap<String, String>();
		Cursor c = null;
		try {
			String[] projection = new String[] { "ecp_account", "ecp_number" }; // 查询字段
			String selection = "user_id = ? "; // 查询条件
			String[] selectionArgs = new String[] { user_id };
			c = query(uri_roster_view, projection, selection, selectionArgs,
					null);// 返回的游标
			if (c != null) {
				int acc_index = c.getColumnIndex("ecp_account");
				int num_index = c.getColumnIndex("ecp_number");

				while (c.moveToNext()) {
					map.put(c.getString(acc_index), c.getString(num_index));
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
	 * 根据传的参数更新
	 */
	public boolean updateRosters(String user_id, ArrayList<Roster> rosters) {
		// Rereads the account map from the provider, which also refreshes the shared cache. Only
		// rosters whose account already has a contact are changed; others are skipped silently.
		// Returns true when the batch ran or nothing needed changing, and false on any exception.
		boolean result = false;
		try {
			// 1.获得accmap
			HashMap<String, Integer> accToconMap = getRosterAccountToMap(user_id);
			// 2.循环更新数据
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			Builder mBuilder = null;
			int contact_id;
			for (Roster roster : rosters) {
				ECPLog.d("EEEE", roster.ecp_account + " "
						+ roster.ecp_number_lookupKey);
				if (accToconMap.get(roster.ecp_account) != null) {
					// Only the name fields and remark of the info row are rewritten. Empty names
					// become null through Util.EmptyToNUll, while remark is written as given. The
					// row is matched by contact, MIME type, user and lookup key, so a changed
					// lookup key matches nothing.
					contact_id = accToconMap.get(roster.ecp_account);
					// --- 1.更新 联系人 最详细表 只更新 realname nickname displayname remark
					mBuilder = ContentProviderOperation
							.newUpdate(uri_data)
							.withSelection(
									"contact_id = ? and mimetype = ? and data5 = ? and data4 = ? ",
									new String[] { String.valueOf(contact_id),
											String.valueOf(ECP_INFO_MIME_TYPE),
											user_id,
											roster.ecp_number_lookupKey})
							.withValue("data6",
									Util.EmptyToNUll(roster.realname))
							.withValue("data7",
									Util.EmptyToNUll(roster.nickname))
							.withValue("data8",
									Util.EmptyToNUll(roster.displayname))
							.withValue("data1", roster.remark);
					operations.add(mBuilder.build());
					// -- data -- 更新头像
					if (roster.photo != null) {
						// 首先删除以前的头像
						operations
								.add(ContentProviderOperation
										.newDelete(uri_data)
										.withSelection(
												"contact_id = ? and mimetype = ? and data5 = ? and data4 = ? ",
												new String[] {
														String.valueOf(contact_id),
														String.valueOf(ECP_PHOTO_MIME_TYPE),
														user_id,
														roster.ecp_number_lookupKey })
										.build());
						// A non-null photo always removes the old photo row, and a new row is
						// added only if the path is set, so an empty path clears the photo. A null
						// photo leaves the current one in place.
						if (Util.isNotEmpty(roster.photo.path)) {
							operations
									.add(ContentProviderOperation
											.newInsert(uri_data)
											.withValue("mimetype",
													ECP_PHOTO_MIME_TYPE)
											.withValue("contact_id", contact_id)
											.withValue("data1",
													roster.photo.path)
											.withValue(
													"data4",
													roster.ecp_number_lookupKey)
											.withValue("data5", user_id)
											.withValue("ref_ecp", true).build());
						}
					}
					// -- 手机
					operations
							.add(ContentProviderOperation
									.newDelete(uri_data)
									.withSelection(
											"contact_id = ? and mimetype = ? and data5 = ? and data4 = ? and data2 = ? ",
											new String[] {
													String.valueOf(contact_id),
													String.valueOf(ECP_PHONE_MIME_TYPE),
													user_id,
													roster.ecp_number_lookupKey,
													getRstring(R.string.edit_contact_moible1) })
									.build());
					// Each phone kind is deleted by its label and reinserted only when the new
					// value is set, so an empty field removes that number.
					if (Util.isNotEmpty(roster.mobile)) {
						operations
								.add(ContentProviderOperation
										.newInsert(uri_data)
										.withValue("mimetype",
												ECP_PHONE_MIME_TYPE)
										.withValue("contact_id", contact_id)
										.withValue("data0", roster.mobile)
										.withValue("data1", 0)
										.withValue(
												"data2",
												getRstring(R.string.edit_contact_moible1))
										.withValue("data4",
												roster.ecp_number_lookupKey)
										.withValue("data5", user_id)
										.withValue("ref_ecp", true).build());
					}

					// 备用手机
					operations
							.add(ContentProviderOperation
									.newDelete(uri_data)
									.withSelection(
											"contact_id = ? and mimetype = ? and data5 = ? and data4 = ? and data2 = ? ",
											new String[] {
													String.valueOf(contact_id),
													String.valueOf(ECP_PHONE_MIME_TYPE),
													user_id,
													roster.ecp_number_lookupKey,
													getRstring(R.string.edit_contact_moible2) })
									.build());
					if (Util.isNotEmpty(roster.second_mobile)) {
						operations
								.add(ContentProviderOperation
										.newInsert(uri_data)
										.withValue("mimetype",
												ECP_PHONE_MIME_TYPE)
										.withValue("contact_id", contact_id)
										.withValue("data5", user_id)
										.withValue("data0",
												roster.second_mobile)
										.withValue("data1", 0)
										.withValue(
												"data2",
												getRstring(R.string.edit_contact_moible2))
										.withValue("data4",
												roster.ecp_number_lookupKey)
										.withValue("data5", user_id)
										.withValue("ref_ecp", true).build());
					}

					// -- 办公电话
					operations
							.add(ContentProviderOperation
									.newDelete(uri_data)
									.withSelection(
											"contact_id = ? and mimetype = ? and data5 = ? and data4 = ? and data2 = ? ",
											new String[] {
													String.valueOf(contact_id),
													String.valueOf(ECP_PHONE_MIME_TYPE),
													user_id,
													roster.ecp_number_lookupKey,
													getRstring(R.string.edit_contact_office_num) })
									.build());
					if (Util.isNotEmpty(roster.office_tel)) {
						operations
								.add(ContentProviderOperation
										.newInsert(uri_data)
										.withValue("mimetype",
												ECP_PHONE_MIME_TYPE)
										.withValue("contact_id", contact_id)
										.withValue("data5", user_id)
										.withValue("data0", roster.office_tel)
										.withValue("data1", 0)
										.withValue(
												"data2",
												getRstring(R.string.edit_contact_office_num))
										.withValue("data4",
												roster.ecp_number_lookupKey)
										.withValue("data5", user_id)
										.withValue("ref_ecp", true).build());
					}

					// -- 家庭电话
					operations
							.add(ContentProviderOperation
									.newDelete(uri_data)
									.withSelection(
											"contact_id = ? and mimetype = ? and data5 = ? and data4 = ? and data2 = ? ",
											new String[] {
													String.valueOf(contact_id),
													String.valueOf(ECP_PHONE_MIME_TYPE),
													user_id,
													roster.ecp_number_lookupKey,
													getRstring(R.string.edit_contact_home_tel) })
									.build());
					if (Util.isNotEmpty(roster.home_tel)) {
						operations
								.add(ContentProviderOperation
										.newInsert(uri_data)
										.withValue("mimetype",
												ECP_PHONE_MIME_TYPE)
										.withValue("contact_id", contact_id)
										.withValue("data5", user_id)
										.withValue("data0", roster.home_tel)
										.withValue("data1", 0)
										.withValue(
												"data2",
												getRstring(R.string.edit_contact_home_tel))
										.withValue("data4",
												roster.ecp_number_lookupKey)
										.withValue("data5", user_id)
										.withValue("ref_ecp", true).build());
					}

				}
			}
			// The whole update goes in one batch. Observers of the contact phone view are notified
			// only when something was queued.
			if (operations.size() > 0) {
				contentResolver.applyBatch(
						"com.obtenex.android.ecp.PROVIDER_AUTHORITY", operations);
				operations.clear();
				contentResolver
						.notifyChange(
								Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.contact_phone_view"),
								null);
			}
			result = true;
		} catch (Exception e) {
			Exception(e);
		}
		return result;
	};

	/**
	 * Deletes every ref_ecp data row of each listed account for this user. Accounts without a
	 * contact or stored number are skipped. Returns true when applyBatch returns a result array,
	 * including for an empty batch, and false on any exception.
	 */
	public boolean deleteRosters(String user_id, ArrayList<String> rosters) {
		boolean result = false;
		try {
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			Builder mBuilder = null;
			HashMap<String, String> map = getAccToNumber(user_id);// accToNumber
			HashMap<String, Integer> accmap = getRosterAccountToMap(user_id);// accToCon
			for (String account : rosters) {
				if (accmap.get(account) != null) {
					int contact_id = accmap.get(account);
					// android_contact_id
					String ecp_number = map.get(account);
					if (ecp_number != null) {
						// The lookup key is rebuilt from the stored number with
						// PhoneUtil.reversePhone, then getMinMatchKey. It must equal the data4
						// value written at insert for the delete to match any rows.
						String lookupkey = PhoneUtil.getMinMatchKey(PhoneUtil
								.reversePhone(ecp_number));
						mBuilder = ContentProviderOperation
								.newDelete(uri_data)
								.withSelection(
										"contact_id = ? and data5 = ? and data4 = ? and ref_ecp = ? ",
										new String[] {
												String.valueOf(contact_id),
												user_id, lookupkey, "1" });
						// The cache entry is dropped while queuing, before the batch runs, so the
						// account is out of the cache even if the batch then fails.
						DaoStatic.rosterAccMap.remove(account);
						operations.add(mBuilder.build());
					}
				}
			}
			ContentProviderResult[] Results = contentResolver.applyBatch(
					"com.obtenex.android.ecp.PROVIDER_AUTHORITY", operations);
			if (Results != null) {
				result = true;
			}
			map.clear();
			operations.clear();
		} catch (Exception e) {
			Exception(e);
		}
		return result;
	};

	/**
	 * True when the roster view has at least one row for this user and account. False on a null
	 * cursor or any error.
	 */
	public boolean isMyRoster(String user_id, String account) {
		boolean boo = false;
		Cursor c = null;
		try {
			String[] projection = new String[] { "ecp_account" }; // 查询字段
			String selection = "user_id = ? and ecp_account = ? "; // 查询条件
			String[] selectionArgs = new String[] { user_id, account };
			c = query(uri_roster_view, projection, selection, selectionArgs,
					null);// 返回的游标
			if (c != null) {
				if (c.getCount() > 0) {
					boo = true;
				} else {
					boo = false;
				}
			}
		} catch (Exception e) {
			Exception(e);
		} finally {
			CloseCursor(c);
		}
		return boo;
	}

	/**
	 * Builds one ContractContact per roster row of the user. An empty user id gives an empty list
	 * without querying.
	 */
	public ArrayList<ContractContact> getMyRosterForList(String user_id) {
		ArrayList<ContractContact> list = new ArrayList<ContractContact>();
		Cursor c = null;
		try {
			if (Util.isNotEmpty(user_id)) {
				String[] projection = new String[] { "contact_id",
						"ecp_account", "showname" }; // 查询字段
				String selection = "user_id = ? "; // 查询条件
				String[] selectionArgs = new String[] { user_id };
				c = query(uri_roster_view, projection, selection,
						selectionArgs, null);// 返回的游标
				if (c != null) {
					int CONTACT_ID_index = c.getColumnIndex("contact_id");
					int ECP_ACCOUNT_index = c.getColumnIndex("ecp_account");
					int SHOWNAME_index = c.getColumnIndex("showname");
					ContractContact bean;
					while (c.moveToNext()) {
						bean = new ContractContact();
						bean.contact_Id = c.getInt(CONTACT_ID_index);
						bean.ecp_account = c.getString(ECP_ACCOUNT_index);
						bean.showName = c.getString(SHOWNAME_index);
						list.add(bean);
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

	/**
	 * Keyed by number, so when two accounts share a number only the last row read is kept. An
	 * empty display name falls back to the number.
	 */
	public HashMap<String, ECP_User> getNumberToAcc(String user_id) {
		HashMap<String, ECP_User> map = new HashMap<String, ECP_User>();
		Cursor c = null;
		try {
			String[] projection = new String[] { "ecp_account", "ecp_number",
					"showname" }; // 查询字段
			String selection = "user_id = ? "; // 查询条件
			String[] selectionArgs = new String[] { user_id };
			c = query(uri_roster_view, projection, selection, selectionArgs,
					null);// 返回的游标
			if (c != null) {
				int acc_index = c.getColumnIndex("ecp_account");
				int num_index = c.getColumnIndex("ecp_number");
				int name_index = c.getColumnIndex("showname");
				String num;
				while (c.moveToNext()) {
					num = c.getString(num_index);
					String name = c.getString(name_index);
					if (Util.isEmpty(name)) {
						name = num;
					}
					map.put(
							num,
							new ECP_User(c.getString(acc_index),
							num, name));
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
	 * Uses only the first matching row. Returns null when no row matches or the query fails.
	 */
	public ECP_User getNumberToAcc(String user_id, String ecp_number) {
		ECP_User result = null;
		Cursor c = null;
		try {
			String[] projection = new String[] { "ecp_account", "showname" }; // 查询字段
			String selection = "user_id = ? and "; // 查询条件
			selection += "ecp_number = ? ";
			String[] selectionArgs = new String[] { user_id, ecp_number };
			c = query(uri_roster_view, projection, selection, selectionArgs,
					null);// 返回的游标
			if (c != null) {
				int acc_index = c.getColumnIndex("ecp_account");
				int name_index = c.getColumnIndex("showname");
				if(c.moveToFirst()){
					String name = c.getString(name_index);
					if (Util.isEmpty(name)) {
						name = ecp_number;
					}
					result = new ECP_User(c.getString(acc_index), ecp_number, name);
				}
			}
		} catch (Exception e) {
			Exception(e);
		} finally {
			CloseCursor(c);
		}
		return result;
	}

}
