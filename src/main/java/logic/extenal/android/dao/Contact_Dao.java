/*
 * Reads and writes one user's contacts through a content provider, using a contact table, a data
 * table and a roster view whose URIs are set in the constructor. Each data row's kind is an
 * integer mimetype, looked up once from MIMETYPE_Value's string-to-int map. Extension rows record
 * the owning login user in data5, and most reads and writes filter on it. Group membership is kept
 * as comma-separated id and name lists in data0/data1 of ECP group rows, with the OR of their
 * group masks written to data10 of the user's info rows. The insert, update and applyBatch
 * overrides send a change notification after writing, and several methods also notify the phone
 * view so cached phone data is rebuilt.
 */
package logic.extenal.android.dao;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.norsavik.external.android.contacts.phone.PhoneUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logic.extenal.android.bean.Contact;
import logic.extenal.android.bean.ContactRawProfile;
import logic.extenal.android.bean.ECPContactRawProfile;
import logic.extenal.android.bean.ECP_User;
import logic.extenal.android.bean.Group;
import logic.extenal.android.bean.Photo;
import logic.extenal.android.bean.enums.MIMETYPE_Value;
import logic.extenal.android.bean.enums.MIMETYPE_Value_enum;
import logic.extenal.android.dao.base.Dao;
import logic.extenal.android.dao.cache.CacheUtil;
import logic.shared.local.data.DaoStatic;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * DAO over the provider's contact and data tables; each instance builds its own Group_Dao and
 * Data_Dao, and group lookups inside the methods go through that Group_Dao.
 */
public class Contact_Dao extends Dao {

	/** 联系人表Provider URI */
	public static Uri uri_contact;
	/** 数据表Provider URI */
	public static Uri uri_data;
	/** 联系人视图Provider URI */
	public static Uri uri_roster_view;

	/**
	 * Each mimetype constant is resolved when the class loads, by taking the enum's string value
	 * and looking it up in the shared string-to-int map. The map must hold every enum value used
	 * here, because a missing key unboxes null to int and makes class initialization fail.
	 */
	final protected static int PHOTO_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(
			MIMETYPE_Value_enum.photo.getValue());
	final protected static int ECP_PHOTO_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(
			MIMETYPE_Value_enum.ecp_photo.getValue());
	
	final protected static int EMAIL_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(
			MIMETYPE_Value_enum.email.getValue());
	final protected static int ECP_EMAIL_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(
			MIMETYPE_Value_enum.ecp_email.getValue());
	final protected static int SEX_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(
			MIMETYPE_Value_enum.sex.getValue());
	final protected static int ECP_SEX_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(
			MIMETYPE_Value_enum.ecp_sex.getValue());
	final protected static int GROUP_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(
			MIMETYPE_Value_enum.group.getValue());
	final protected static int ECP_GROUP_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(
			MIMETYPE_Value_enum.ecp_group.getValue());

	final protected static int NAME_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(
			MIMETYPE_Value_enum.name.getValue());
	final protected static int PHONE_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(
			MIMETYPE_Value_enum.phone.getValue());
	final protected static int ECP_PHONE_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(
			MIMETYPE_Value_enum.ecp_phone.getValue());
	
	final protected static int NOTE_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(
			MIMETYPE_Value_enum.note.getValue());
	final protected static int BIRTHDAY_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(
			MIMETYPE_Value_enum.birthday.getValue());
	
	final protected static int ADDRESS_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(
			MIMETYPE_Value_enum.addresses.getValue());
	
	final protected static int ECP_ADDRESS_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(
			MIMETYPE_Value_enum.ecp_addresses.getValue());
	
	final protected static int ORG_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(
			MIMETYPE_Value_enum.organization.getValue());
	
	final protected static int WEBURL_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(
			MIMETYPE_Value_enum.webUrl.getValue());
	
	final protected static int EBA_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(
			MIMETYPE_Value_enum.eba.getValue());
	
	final protected static int PAB_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(
			MIMETYPE_Value_enum.pab.getValue());
	
	// ECP 扩展信息
	final protected static int ECP_INFO_MIME_TYPE = MIMETYPE_Value.getMemitype_String_int_map().get(
			MIMETYPE_Value_enum.ecp_info.getValue());
	
	/** Group数据操作DAO */
	public Group_Dao group_Dao;
	public Data_Dao data_Dao;
	
	protected Group localGroup;

	/**
	 * The constructor writes the three static URIs, so static code that reads them before any
	 * instance exists sees null. Every new instance writes the same values again.
	 */
	public Contact_Dao(Context context) {
		super(context);

		uri_contact = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.contact");
		uri_data = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.data");
		uri_roster_view = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.roster_view");

		group_Dao = new Group_Dao(context);
		data_Dao = new Data_Dao(context);

		// Caches the group found under user key "-1" and group key "-3"; this field is null when
		// the provider has no such group.
		this.localGroup = group_Dao.getGroupForMap_S_GROUP("-1").get("-3");
	}

	private String getUserId(int contactId) {
		return "-1";
	}

	/**
	 * Splits a comma list, drops empty tokens and every token exactly equal to item, then joins
	 * the rest with commas. Example: list "3,,7,3" with item "3" gives "7", and list "3" gives "".
	 * The result comes from StringBuilder.toString() and is never null.
	 */
	private static String removeListItem(String list, String item) {
		StringBuilder sb = new StringBuilder();
		for (String s : Util.NullToString(list).split(",")) {
			if (s.length() > 0 && !s.equals(item)) {
				if (sb.length() > 0)
					sb.append(",");
				sb.append(s);
			}
		}
		return sb.toString();
	}

	public boolean setContactForProfile(String userId, ContactRawProfile profile) {
		return true;
	}

	/**
	 * 更改联系人扩展数据
	 * 
	 * @param userId
	 *            当前登录用户
	 * @param profile
	 *            联系人扩展数据
	 * @return
	 */
	public boolean updateContactForProfile(String userId, ECPContactRawProfile profile) throws RemoteException,
			OperationApplicationException {
		// A profile not flagged as an ECP user is rejected before any provider work, and the
		// method returns false.
		if (profile.isEcpUser == false) {
			return false;
		}

		// The 7 is only an initial capacity; each branch below adds exactly two operations.
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(7);

		// 更新ECP帐号电话数据
		if (profile.ecp_account == null) {
			// 如果已为非易信用户则清空ECP数据即可
			operations.add(ContentProviderOperation.newDelete(uri_data)
					.withSelection("contact_id=? AND data5=?", 
							new String[] { String.valueOf(profile.getContactID()), userId }).build());
			
			// 清除本地电话的ECP标记
			operations.add(ContentProviderOperation.newUpdate(uri_data)
					.withSelection("contact_id=? AND mimetype=?", 
							new String[] { String.valueOf(profile.getContactID()), String.valueOf(PHONE_MIME_TYPE) })
					.withValue("ref_ecp", false)
					.build());
			
		} else {
			// 删除所有本地不再用到的ECP电话号码
			String[] delSelectionArgs = new String[profile.ecp_number.length + 2];
			// This branch needs ecp_number to be non-null. The first two arguments fill the
			// contact_id and data5 placeholders, and the remaining slots hold one match key per
			// ECP number for the NOT IN list.
			delSelectionArgs[0] = String.valueOf(profile.getContactID());
			delSelectionArgs[1] = userId;
			// Builds one placeholder per number. Example: two numbers give "contact_id=? AND
			// data5=? AND data4 NOT IN ( ?,?)" with arguments [contactId, userId, key1, key2],
			// which deletes the user's extension rows whose data4 key matches neither number.
			String sqlWhere = "contact_id=? AND data5=? AND data4 NOT IN ( ";
			for (int i = 0; i < profile.ecp_number.length; i ++) {
				// Each number is reversed and reduced with PhoneUtil before matching, so data4
				// must hold keys produced in this same form. getContact_Account also matches on
				// data4.
				delSelectionArgs[i + 2] = PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone(profile.ecp_number[i]));
				sqlWhere += (i == 0 ? "?" : ",?");
			}
			sqlWhere += ")";
			
			operations.add(ContentProviderOperation
					.newDelete((uri_data))
					.withSelection(sqlWhere, delSelectionArgs)
					.build());
			
			// 更新扩展信息的显示名
			operations.add(ContentProviderOperation
					.newUpdate((uri_data))
					.withSelection("contact_id=? AND data5=? AND mimetype=?", new String[] { 
							String.valueOf(profile.getContactID()), 
							userId, 
							String.valueOf(ECP_INFO_MIME_TYPE) })
					.withValue("data8", profile.ecp_displayName)
					.build());
		}
		
		// 更新完成
		contentResolver.applyBatch("com.obtenex.android.ecp.PROVIDER_AUTHORITY", operations);
		
		// 联系人电话有变化，所以需要重新缓存
		contentResolver.notifyChange(
				Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.contact_phone_view"), null);

		// The batch call throws on failure because this method declares RemoteException and
		// OperationApplicationException, so true is returned only after both operations ran.
		return true;
	}
	/**
	 * 删除联系人扩展数据
	 * 
	 * @param userId
	 *            当前登录用户
	 * @param profile
	 *            联系人扩展数据
	 */
	public boolean delContactForProfile(String userId, ECPContactRawProfile profile) {
		boolean result = false;
		
		// Deletes the contact row by _id through the base delete. result is true when at least one
		// row went, and the phone view is notified either way.
		int effect = delete(uri_contact, "_id=?", new String[]{String.valueOf(profile.getContactID()) } );
		
		result = effect > 0;
		
		// 联系人电话有变化，所以需要重新缓存
		contentResolver.notifyChange(
				Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.contact_phone_view"), null);
		
		return result;
	}

	/**
	 * 获取指定联系人扩展数据
	 * 
	 * @param contact_id
	 *            联系人id
	 * @param user_id
	 *            当前登录用户
	 * @return
	 */
	public ECPContactRawProfile getContactForProfile(int contact_id, String user_id) {
		// Stays null when the cursor is null, when no contact row matches, or when an exception is
		// thrown before the profile is built.
		ECPContactRawProfile p = null;

		String selection = "_id = ? ";
		String[] selectionArgs = new String[] { String.valueOf(contact_id) };

		Cursor c = query(uri_contact, null, selection, selectionArgs, null);

		if (c != null) {
			try {
				// Column indexes are read before moving the cursor; the later getString/getLong
				// calls use them on the first row.
				int SHOWNAME_index = c.getColumnIndex("showname");
				int GROUP_MASK_INDEX = c.getColumnIndex("group_mask");
				int LOCAL_CONTACT_ID_index = c.getColumnIndex("local_contact_id");
			
				// 只取有效记录
				if (!c.moveToFirst()) {
					// 联系人不存在
					return null;
				}

				// Only the first matching contact row is used, which is enough because _id selects
				// a single contact.
				p = new ECPContactRawProfile(-1);
				p.setContactID(contact_id);
				// 获取当前系统所有群组
				Map<Integer, Group> group_map = group_Dao.getGroupForMap_I_Group(user_id);

				p.showName = c.getString(SHOWNAME_index);
				// Starts from the contact row's mask; a later ECP group row for this user replaces
				// it.
				p.ecp_groupMask = c.getLong(GROUP_MASK_INDEX);
				// 保存本地ID
				p.local_contact_id = c.getInt(LOCAL_CONTACT_ID_index);

				String selectionData = "contact_id = ? ";
				String[] selectionArgsData = new String[] { String.valueOf(contact_id) };

				// Fetches every data row of the contact for all users; the extension branches
				// below skip rows whose data5 is not user_id.
				Cursor data = query(uri_data, null, selectionData, selectionArgsData, null);

				if (data == null) {
					return p;
				}
				try {
					// 数据项目读取
					int mimetype_index = data.getColumnIndex("mimetype");
					
					Map<String, String> map = new HashMap<String, String>();
					
					// Rows are handled in provider order, and each array grows by one on every
					// accepted row by copying into a new array.
					while (data.moveToNext()) {
						int mimeType = data.getInt(mimetype_index);

						if (mimeType == PHONE_MIME_TYPE) {
							String type = data.getString(data
									.getColumnIndex("data1"));
							String phone = data.getString(data
									.getColumnIndex("data0"));
							String label = data.getString(data
									.getColumnIndex("data2"));
							String refEcp = data.getString(data.getColumnIndex("ref_ecp"));
							// Each phone entry has four slots: number, type, label, and a fourth
							// slot that this method leaves null.
							if (p.phones == null) {
								p.phones = new String[1][4];
							} else {
								String[][] tmp = p.phones;
								p.phones = new String[tmp.length + 1][4];
								System.arraycopy(tmp, 0, p.phones, 0, tmp.length);
							}

							// 保存电话信息
							p.phones[p.phones.length - 1][0] = phone;
							p.phones[p.phones.length - 1][1] = type;
							p.phones[p.phones.length - 1][2] = label;

							// A contact counts as an ECP user as soon as any local phone row has
							// ref_ecp "1".
							if (!p.isEcpUser && refEcp.equals("1"))
								p.isEcpUser = true;

						} else if (mimeType == NAME_MIME_TYPE) {
							
						} else if (mimeType == PHOTO_MIME_TYPE) {
							// 获取手机头像
							byte[] blob = data.getBlob(data.getColumnIndex("data0"));
							// The phone photo is taken whenever present. The ECP photo branch
							// skips itself once img_blob is set, so the phone photo wins whatever
							// the row order.
							if (blob != null)
								// 设置手机头像
								p.img_blob = blob;
						} else if (mimeType == GROUP_MIME_TYPE) {
							// Only runs while groupMemberShip is still null, so only the first
							// local group row is read, and none at all if an ECP group row filled
							// the array earlier.
							if (p.groupMemberShip == null) {
								String group_id = data.getString(data.getColumnIndex("data0"));
								String group_uid = data.getString(data.getColumnIndex("data1"));

								String[] gids = Util.NullToString(group_id).split(",");
								long group_mask = 0;
								for (String gid : gids) {
									if (Util.isNotEmpty(gid) && Util.isNumeric(gid)) {
										Group g = group_map.get(Integer.parseInt(gid));
										// The duplicate test is a substring search in the
										// comma-joined names, so a name contained in an
										// already-added name is also treated as present.
										if (g != null && Util.NullToString(p.groupMemberShips).indexOf(g.group_name) < 0) {
											if (p.groupMemberShip == null) {
												p.groupMemberShip = new String[1];
												p.groupMemberShipID = new long[1];
											} else {
												String[] gn_tmp = p.groupMemberShip;
												long[] gi = p.groupMemberShipID;
												
												p.groupMemberShip = new String[gn_tmp.length + 1];
												System.arraycopy(gn_tmp, 0, p.groupMemberShip, 0,
														gn_tmp.length);
												p.groupMemberShipID = new long[gi.length + 1];
												System.arraycopy(gi, 0, p.groupMemberShipID, 0,
														gi.length);
											}

											int index = p.groupMemberShip.length - 1;
											p.groupMemberShip[index] = g.group_name;
											p.groupMemberShipID[index] = g.id;

											// Masks are ORed. Example: groups with masks 1 and 4
											// give 5.
											group_mask = group_mask | g.group_mask;
											p.groupMemberShips = Util.NullToString(p.groupMemberShips)
													+ "," + g.group_name;
										}
									}
								}
								p.groupMemberShipMask = group_mask;
								// The name list was built as ",A,B" with a leading comma, and it
								// goes through Util.replaceAllStartEnd with "," before being
								// stored.
								p.groupMemberShips = Util.replaceAllStartEnd(Util.NullToString(p.groupMemberShips), ",");
							}
						} else if (mimeType == ECP_INFO_MIME_TYPE) {
							// 只处理当前登录用户的扩展信息
							String data_user_id = data.getString(data.getColumnIndex("data5"));
							if (data_user_id.equals(user_id) == false) 
								continue;
							
							String ecp_account = data.getString(data.getColumnIndex("data2"));
							String ecp_number = data.getString(data.getColumnIndex("data0"));
							String business_sms = data.getString(data.getColumnIndex("data3"));
							String remark = data.getString(data.getColumnIndex("data1"));
							
							// Entries are deduplicated by account. The "account:" prefix lets
							// email, phone and address keys share the one map without colliding.
							if (map.get("account:" + ecp_account) == null) {
								if (p.ecp_account == null) {
									p.ecp_account = new String[1];
									p.ecp_number = new String[1];
									p.business_sms = new String[1];
								} else {
									String[] acount_tmp = p.ecp_account;
									String[] number_tmp = p.ecp_number;
									String[] bussms_tmp = p.business_sms;
	
									p.ecp_account = new String[acount_tmp.length + 1];
									System.arraycopy(acount_tmp, 0, p.ecp_account, 0,
											acount_tmp.length);
	
									p.ecp_number = new String[number_tmp.length + 1];
									System.arraycopy(number_tmp, 0, p.ecp_number, 0,
											number_tmp.length);
	
									p.business_sms = new String[bussms_tmp.length + 1];
									System.arraycopy(bussms_tmp, 0, p.business_sms, 0,
											bussms_tmp.length);
								}
	
								int index = p.ecp_account.length - 1;
								p.ecp_account[index] = ecp_account;
								p.ecp_number[index] = ecp_number;
								p.business_sms[index] = business_sms;
								
								// 取其中一个扩展信息作为联系人备注
								if (Util.isEmpty(p.ecp_remark) && Util.isNotEmpty(remark))
									p.ecp_remark = remark;
								
								map.put("account:" + ecp_account, ecp_account);
							}
							
							// Any info row belonging to the current user marks the profile as an
							// ECP user, even one skipped as a duplicate account.
							if (!p.isEcpUser) {
									p.isEcpUser = true;
							}
							
						} else if (mimeType == ECP_EMAIL_MIME_TYPE) {
							// 只处理当前登录用户的扩展信息
							String data_user_id = Util.NullToString(data.getString(data.getColumnIndex("data5")));
							if (data_user_id.equals(user_id) == false) 
								continue;
							
							String email = data.getString(data.getColumnIndex("data0"));
							String type = data.getString(data.getColumnIndex("data1"));
							String label = data.getString(data.getColumnIndex("data2"));
							// ECP emails are deduplicated by address alone and store the address
							// and type; the label is read but not kept.
							if (map.get("ecp_emails:" + email) == null) {
								if (p.ecp_emails == null) {
									p.ecp_emails = new String[1][2];
								} else {
									String[][] tmp = p.ecp_emails;
									p.ecp_emails = new String[tmp.length + 1][2];
									System.arraycopy(tmp, 0, p.ecp_emails, 0, tmp.length);
								}
								
								int email_index = p.ecp_emails.length - 1;
								p.ecp_emails[email_index][0] = email;
								p.ecp_emails[email_index][1] = type;
								map.put("ecp_emails:" + email, email);
							}
						}
						else if (mimeType == ECP_PHONE_MIME_TYPE) {
							// 只处理当前登录用户的扩展信息
							String data_user_id = Util.NullToString(data.getString(data.getColumnIndex("data5")));
							if (data_user_id.equals(user_id) == false) 
								continue;
							
							String type = data.getString(data.getColumnIndex("data1"));
							String phone = data.getString(data.getColumnIndex("data0"));
							String label = data.getString(data.getColumnIndex("data2"));
							// ECP phones are deduplicated on phone and label joined with no
							// separator.
							if (map.get("ecp_phones:" + phone + label) == null) {
								if (p.ecp_phones == null) {
									p.ecp_phones = new String[1][4];
								} else {
									String[][] tmp = p.ecp_phones;
									p.ecp_phones = new String[tmp.length + 1][4];
									System.arraycopy(tmp, 0, p.ecp_phones, 0, tmp.length);
								}
								
								int phone_index = p.ecp_phones.length - 1;
								p.ecp_phones[phone_index][0] = phone;
								p.ecp_phones[phone_index][1] = type;
								p.ecp_phones[phone_index][2] = label;
								map.put("ecp_phones:" + phone + label, label);
							}
						}
						else if (mimeType == ECP_SEX_MIME_TYPE) {
							// 只处理当前登录用户的扩展信息
							String data_user_id = Util.NullToString(data.getString(data.getColumnIndex("data5")));
							if (data_user_id.equals(user_id) == false) 
								continue;
							
							// When several ECP sex rows exist, the last one read sets gender.
							String type = data.getString(data.getColumnIndex("data0"));
							
							p.gender = type;
						}
						else if (mimeType == ECP_ADDRESS_MIME_TYPE) {
							// 只处理当前登录用户的扩展信息
							String data_user_id = Util.NullToString(data.getString(data.getColumnIndex("data5")));
							if (data_user_id.equals(user_id) == false) 
								continue;
							
							String address = data.getString(data.getColumnIndex("data0"));
							String type = data.getString(data.getColumnIndex("data1"));
							String label = data.getString(data.getColumnIndex("data2"));
							if (map.get("ecp_addresses:" + address) == null) {
								if (p.ecp_addresses == null) {
									p.ecp_addresses = new String[1][2];
								} else {
									String[][] tmp = p.ecp_addresses;
									p.ecp_addresses = new String[tmp.length + 1][2];
									System.arraycopy(tmp, 0, p.ecp_addresses, 0, tmp.length);
								}
								
								int address_index = p.ecp_addresses.length - 1;
								p.ecp_addresses[address_index][0] = address;
								p.ecp_addresses[address_index][1] = type;
								map.put("ecp_addresses:" + address, address);
							}
						}
						else if (mimeType == ECP_GROUP_MIME_TYPE) {
							// 只处理当前登录用户的扩展信息
							String data_user_id = Util.NullToString(data.getString(data.getColumnIndex("data5")));
							if (data_user_id.equals(user_id) == false) 
								continue;
							
							String group_id = data.getString(data.getColumnIndex("data0"));
							String group_uid = data.getString(data.getColumnIndex("data1"));
							
							String[] gids = Util.NullToString(group_id).split(",");
							long group_mask = 0;
							for (String id : gids) {
								if (Util.isNotEmpty(id) && Util.isNumeric(id)) {
									Group g = group_map.get(Integer.parseInt(id));
									// Duplicates are checked against ecp_groupNames, but entries
									// go into groupMemberShip, the array the local group branch
									// also fills, so a group present in both kinds of row is
									// listed twice there.
									if (g != null && Util.NullToString(p.ecp_groupNames).indexOf(g.group_name) < 0) {
										if (p.groupMemberShip == null) {
											p.groupMemberShip = new String[1];
											p.groupMemberShipID = new long[1];
										} else {
											String[] gn_tmp = p.groupMemberShip;
											long[] gi = p.groupMemberShipID;
											
											p.groupMemberShip = new String[gn_tmp.length + 1];
											System.arraycopy(gn_tmp, 0, p.groupMemberShip, 0,
													gn_tmp.length);
											p.groupMemberShipID = new long[gi.length + 1];
											System.arraycopy(gi, 0, p.groupMemberShipID, 0,
													gi.length);
										}

										int index = p.groupMemberShip.length - 1;
										p.groupMemberShip[index] = g.group_name;
										p.groupMemberShipID[index] = g.id;
										
										group_mask = group_mask | g.group_mask;
										p.ecp_groupNames = Util.NullToString(p.ecp_groupNames)
												+ "," + g.group_name;
									}
								}
							}
							
							// Overwrites the mask taken from the contact row; with several ECP
							// group rows, only the last row's mask remains.
							p.ecp_groupMask = group_mask;
							p.ecp_groupNames = Util.replaceAllStartEnd(p.ecp_groupNames, ",");
						}
						else if (mimeType == ECP_PHOTO_MIME_TYPE) {
							// 只处理当前登录用户的扩展信息
							String data_user_id = Util.NullToString(data.getString(data.getColumnIndex("data5")));
							if (data_user_id.equals(user_id) == false) 
								continue;
							
							// ECP photo is a fallback, used only when no phone photo has been read
							// so far.
							if (p.img_blob != null)
								// 已存在手机头像了，将ECP头像过滤掉 
								continue;
							
							// 获取ECP头像
							byte[] blob = data.getBlob(data.getColumnIndex("data0"));
							if (blob != null)
								p.img_blob = blob;
						}
					}

					map.clear();
					map = null;
				} finally {
					// Closes the data cursor on every exit from the row loop, including the early
					// return path of the outer block.
					CloseCursor(data);
				}
			} catch (Exception e) {
				// Errors are logged through the base Exception handler and the partly filled
				// profile, or null, is returned.
				Exception(e);
			} finally {
				CloseCursor(c);
			}
		}

		return p;
	}

	/**
	 * 获取联系人头像
	 * 
	 * @param contact_id
	 *            联系人id
	 * @return
	 */
	public Photo getContact_IMG(int contact_id, String user_id) {
		Photo photo = null;

		// Asks for both phone and ECP photo rows in ascending _id order, so the first row that
		// passes either test below decides the photo.
		String[] projection = { "_id", "mimetype", "data0",
				"data1", "data2", "data5", "data4"};
		String selection = "contact_id = ? and ";
		selection += "(mimetype = ? or mimetype = ? )";
		
		String[] selectionArgs = { String.valueOf(contact_id),
				String.valueOf(PHOTO_MIME_TYPE), String.valueOf(ECP_PHOTO_MIME_TYPE) };

		Cursor c = query(uri_data, projection, selection, selectionArgs, "_id asc ");

		if (c != null) {
			try {
				while (c.moveToNext()) {
					int mimetype = c.getInt(c.getColumnIndex("mimetype"));
					String path = Util.NullToString(c.getString(c.getColumnIndex("data1")));
					int local_id = c.getInt(c.getColumnIndex("data2"));
					String data_user_id = Util.NullToString(c.getString(c.getColumnIndex("data5")));
					
					// 手机头像
					if (mimetype == PHOTO_MIME_TYPE && local_id > 0) {
						photo = new Photo();
						photo.img_id = c.getInt(c.getColumnIndex("_id"));
						photo.blob = c.getBlob(c.getColumnIndex("data0"));
						
						photo.path = path;
						photo.local_photo_id = local_id;
						
						// The chosen blob is cached under contact_id before the loop stops, so a
						// later lookup can skip the provider.
						CacheUtil.addPhoto(contact_id, photo.blob);
						break;
					}
					
					// 易信头像
					else if (mimetype == ECP_PHOTO_MIME_TYPE 
							&& path.startsWith("file")
							&& data_user_id.equals(user_id)) {
						// 优先本地缓存文件
						String ecp_number_lookupkey = 
								Util.NullToString(c.getString(c.getColumnIndex("data4")));
						photo = new Photo();
						photo.img_id = c.getInt(c.getColumnIndex("_id"));
						photo.blob = c.getBlob(c.getColumnIndex("data0"));
						
						photo.path = path;
						photo.local_photo_id = local_id;
						photo.ecp_number_lookupkey = ecp_number_lookupkey;
						
						CacheUtil.addPhoto(contact_id, photo.blob);
						break;
					}
				}
			} catch (Exception e) {
				Exception(e);
			} finally {
				CloseCursor(c);
			}
		}

		// Null when no row qualifies or the query fails.
		return photo;
	}

	/**
	 * 设置联系人头像
	 * 
	 * @param img_id
	 *            头像数据id
	 * @param photo
	 *            头像
	 * @return
	 */
	public boolean setContact_IMG(int img_id, Photo photo, int contact_id, String user_id) {
		boolean result = false;
		
		// A negative img_id or a null photo returns false with no write.
		if (img_id < 0 || photo == null) {
			return result;
		}

		// A null blob skips the write but still returns true.
		if (photo.blob != null) {
			String selection = "_id = ? ";
			String[] selectionArgs = new String[] { String.valueOf(img_id) };

			ContentValues values = new ContentValues();
			values.put("data0", photo.blob);
			
			// Calls the base update directly, bypassing this class's override, so no change
			// notification is sent for this write.
			super.update(uri_data, values, selection, selectionArgs);
		}

		result = true;

		return result;
	}

	/**
	 * 更新联系人群组
	 * 
	 * @param Contact_id
	 * @param mask
	 *            群组Mask
	 */
	public void updateContact_group_mask(int Contact_id, String user_id, long mask) {
		// Writes the mask to data10 of every ECP info row of this contact for the given user. It
		// goes through the overridden update, so uri_data observers are notified.
		String selection = "contact_id = ? and ";
		selection += "mimetype = ? and ";
		// 当前登录用户
		selection +=  "data5 = ?";
		
		String[] selectionArgs = new String[] { String.valueOf(Contact_id),
				String.valueOf(ECP_INFO_MIME_TYPE), user_id };

		ContentValues values = new ContentValues();
		values.put("data10", mask);
		
		update(uri_data, values, selection, selectionArgs);
	}

	/**
	 * 改变联系人分组
	 * 
	 * @ids 联系人ids
	 * @user_id user_id
	 */
	public boolean addGroupByGroup_uid(String user_id, List<Integer> contactIdList, String groupUId) {
		boolean result = false;

		try {
			// groupMap is keyed by group uid string, groupMap_i by integer id; the second one
			// turns stored ids back into masks.
			Map<String, Group> groupMap = this.group_Dao.getGroupForMap_S_GROUP(user_id);
			// 个人联系人群组
			Map<Integer, Group> groupMap_i = this.group_Dao.getGroupForMap_I_Group(user_id);
			// This value is the same as ECP_GROUP_MIME_TYPE.
			int mimeitype_group = MIMETYPE_Value.getMemitype_String_int_map().get(
					MIMETYPE_Value_enum.ecp_group.getValue());
			
			// Both entries must exist; a missing one throws, which the catch turns into a false
			// result.
			int group_id_shouji = groupMap.get("-3").id;
			int group_id_yiyou = groupMap.get("0").id;
			
			Group g = groupMap.get(groupUId);
			
			// 群组不存在
			if (g == null)
				return false;
			
			// 不允许对默认群组的直接操作
			if (g.id == group_id_shouji || g.id == group_id_yiyou)
				return false;
			
			String selection = "contact_id = ? and ";
			selection += "mimetype = ? and ";
			selection += "data5 = ? ";
			// 个人联系人
			for (int contact_id : contactIdList) {
				String[] selectionArgs = new String[] { String.valueOf(contact_id),
						String.valueOf(mimeitype_group), user_id };

				Cursor c = query(uri_data, null, selection, selectionArgs, null);

				if (c != null && c.moveToFirst()) {
					String group_ids = c.getString(c.getColumnIndex("data0"));
					String group_names = c.getString(c.getColumnIndex("data1"));
					
					// Wrapping both sides in commas makes the test an exact token match. Example:
					// ",12," is found in ",3,12,5," but ",1," is not.
					if (("," + group_ids + ",").indexOf("," + g.id + ",") < 0) {
						group_ids = Util.isEmpty(group_ids) ? String.valueOf(g.id) : group_ids + "," + g.id;
					}
					if (("," + group_names + ",").indexOf("," + g.group_name + ",") < 0) {
						group_names = Util.isEmpty(group_names) ? g.group_name : group_names + "," + g.group_name;
					}

					// The cursor is released before the write so it is not held open during the
					// update.
					CloseCursor(c);

					if (Util.isNotEmpty(group_ids)) {
						ContentValues values = new ContentValues();
						values.put("data0", group_ids);
						values.put("data1", group_names);
						
						// Uses the same selection as the query, so every matching group row of
						// this contact and user gets the new lists.
						int index = update(uri_data, values, selection, selectionArgs);

						if (index > 0) {
							// 更新成功,将新群组转换为分组MASK，刷新到ECPContact
							int group_mask = 0;
							
							// Every token must parse as an integer; a non-numeric token throws,
							// and the catch stops the loop for all remaining contacts and returns
							// false.
							for (String g_id : group_ids.split(",")) {
								Group group = groupMap_i.get(Integer.parseInt(g_id));
								if (group != null)
									group_mask = (int) (group_mask | group.group_mask);
							}

							this.updateContact_group_mask(contact_id, user_id, group_mask);
						}
					}
				}
			}
			
			// True once the loop finishes, including when some contacts were skipped for having no
			// group row.
			result = true;
		} catch (Exception e) {
			Exception(e);
		}

		return result;
	}
	
	/**
	 * 从联系人分组中移除联系人
	 * 
	 * @ids 联系人ids
	 * @user_id user_id
	 */
	public boolean removeGroupByGroup_uid(String user_id, List<Integer> contactIdList, String groupUId) {
		boolean result = false;

		try {
			Map<String, Group> groupMap = this.group_Dao.getGroupForMap_S_GROUP(user_id);
			// 个人联系人群组
			Map<Integer, Group> groupMap_i = this.group_Dao.getGroupForMap_I_Group(user_id);
			int mimeitype_group = MIMETYPE_Value.getMemitype_String_int_map().get(
					MIMETYPE_Value_enum.ecp_group.getValue());
			
			int group_id_shouji = groupMap.get("-3").id;
			int group_id_yiyou = groupMap.get("0").id;
			
			Group g = groupMap.get(groupUId);
			
			// 群组不存在
			if (g == null)
				return false;
			
			// 不允许对默认群组的直接操作
			if (g.id == group_id_shouji || g.id == group_id_yiyou)
				return false;
			
			String selection = "contact_id = ? and ";
			selection += "mimetype = ? and ";
			selection += "data5 = ? ";
			// 个人联系人
			for (int contact_id : contactIdList) {
				String[] selectionArgs = new String[] { String.valueOf(contact_id),
						String.valueOf(mimeitype_group), user_id };

				Cursor c = query(uri_data, null, selection, selectionArgs, null);

				if (c != null && c.moveToFirst()) {
					String group_ids = c.getString(c.getColumnIndex("data0"));
					String group_names = c.getString(c.getColumnIndex("data1"));
					
					// 移除指定群组
					group_ids = removeListItem(group_ids, String.valueOf(g.id));
					group_names = removeListItem(group_names, g.group_name);
					
					CloseCursor(c);

					// 更新分组信息回ECPData
					if (group_ids != null) {
						ContentValues values = new ContentValues();
						values.put("data0", group_ids);
						values.put("data1", group_names);
						
						int index = update(uri_data, values, selection, selectionArgs);

						if (index > 0) {
							// 更新成功,将新群组转换为分组MASK，刷新到ECPContact
							int group_mask = 0;
							
							// 获取新的ECPMask
							for (String g_id : group_ids.split(",")) {
								// An emptied list "" splits into one empty token; the guard skips
								// it so the mask becomes 0 and no parse error is thrown.
								Group group = Util.isNotEmpty(g_id) ? groupMap_i.get(Integer.parseInt(g_id)) : null;
								if (group != null)
									group_mask = (int) (group_mask | group.group_mask);
							}

							this.updateContact_group_mask(contact_id, user_id, group_mask);
						}
					}
				}
			}
			
			result = true;
		} catch (Exception e) {
			Exception(e);
		}

		
		return result;
	}
	
	public boolean delContact(String userId, int contactId) {
		return true;
	}
	
	public Contact getContact(String user_id, int contact_id) {
		Contact c = null;
		
		return c;
	}
	
	/**
	 * 根据ECP号码查询联系人的ECP帐号
	 * @param contact_id 联系人id
	 * @param user_id 用户帐号
	 * @param lookupkey ECP号码字符
	 * @return
	 */
	public String getContact_Account(int contact_id, String user_id, String lookupkey) {
		String ecp_Account = null;
		
		Cursor c = null;
		try {
			String[] projection = { "data2" };
			String selection = "contact_id = ? and ";
			selection += "mimetype = ? and ";
			selection += "data5 = ? and "; 
			selection += "data4 = ? ";
			
			String[] selectionArgs = new String[] { String.valueOf(contact_id), String.valueOf(ECP_INFO_MIME_TYPE), user_id, lookupkey};
			
			c = this.query(uri_data, projection, selection, selectionArgs, null);
			
			if (c != null) {
				int data2_index = c.getColumnIndex("data2");
				
				if (c.moveToFirst()) {
					ecp_Account = c.getString(data2_index);
				}
			}
		} catch (Exception e) {
			Exception(e);
		} finally {
			CloseCursor(c);
		}
		
		return ecp_Account;
	}
	
	/**
	 * maps gives phone to contact id, and list gives number to account. Each phone gets one update
	 * on the contact's local phone rows whose raw number in data0 matches.
	 */
	public void updateCheckEcpUserResult(HashMap<String, Integer> maps, List<ECP_User> list) {
		try {
			HashMap<String, String> result = new HashMap<String, String>();
			for (ECP_User p : list) {
				// If a number appears twice in list, the later account replaces the earlier one.
				result.put(p.number, p.account);
			}
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			String selection = "contact_id = ? and ";
			selection += "mimetype = ? and ";
			selection += " data0 = ? and ";
			selection += "ref_local = ? ";
			for (String phone : maps.keySet()) {
				String[] selectionArgs = new String[] { String.valueOf(maps.get(phone)), String.valueOf(PHONE_MIME_TYPE), phone, "1"};
				
				// Every checked phone gets data6 set to true; ref_ecp and data11 are set only when
				// the phone has a non-empty account.
				ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(uri_data).withSelection(selection, selectionArgs).withValue("data6", true);
				String ecpaccount = result.get(phone);
				if (Util.isNotEmpty(ecpaccount)) {
					builder = builder.withValue("ref_ecp", true).withValue("data11", ecpaccount);
				}
				operations.add(builder.build());
				// Logs phone, contact id and account at debug level for each operation.
				ECPLog.d("RRRR", phone + " " + maps.get(phone) + " " + result.get(phone));
			}
			// Uses the overridden applyBatch, which logs failures instead of throwing and notifies
			// both tables.
			this.applyBatch(operations);
			result.clear();
			result = null;
		} catch (Exception e) {
			Exception(e);
		}
	}
	
	/**
	 * Maps each local phone row's data4 key to its contact id; for a duplicate key, the last row
	 * read wins.
	 */
	protected HashMap<String, Integer> getAllLocalLookupKeys() {
		HashMap<String, Integer> locals = new HashMap<String, Integer>();
		Cursor cursor = this.query(uri_data, new String[]{"data4", "contact_id" }, 
				"mimetype=? AND ref_local=?", 
				new String[]{String.valueOf(PHONE_MIME_TYPE), String.valueOf("1") }, null);
		
		// A null or empty cursor returns an empty map and leaves the shared static map as it was.
		if(cursor == null || cursor.getCount() <= 0) {
			return locals;
		}
		
		try {
			while(cursor.moveToNext()) {
				String lookupKey = cursor.getString(0);
				int contact_id = cursor.getInt(1);
				
				locals.put(lookupKey, Integer.valueOf(contact_id));
			}
			
			// Merges into the static DaoStatic.localLookupKeyMap; existing keys are overwritten
			// and entries absent from this query are not removed.
			DaoStatic.localLookupKeyMap.putAll(locals);
		} catch(Exception e) {
			Exception(e);
		} finally{
			CloseCursor(cursor);
		}
		
		return locals;
	}

	/**
	 * Notifies observers of the given uri after the base insert, whatever row it returns.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri row = super.insert(uri, values);
		contentResolver.notifyChange(uri, null);
		
		return row;
	}

	/**
	 * Notifies after the base update even when no rows changed; most writes in this class come
	 * through here.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int row = super.update(uri, values, selection, selectionArgs);
		
		contentResolver.notifyChange(uri, null);
		
		return row;
	}

	/**
	 * Returns null when the batch fails. The error is logged, not thrown, and then neither URI is
	 * notified.
	 */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
		ContentProviderResult[] result = null;
		try {
			result = contentResolver.applyBatch("com.obtenex.android.ecp.PROVIDER_AUTHORITY", operations);
			contentResolver.notifyChange(uri_data, null);
			contentResolver.notifyChange(uri_contact, null);
		}
		catch (Exception e)
		{
			Exception(e);
		}
		
		return result;
	}

	public ArrayList<ContactRawProfile> getContactById(int[] contactId) {
		ArrayList<ContactRawProfile> profileResult = new ArrayList<ContactRawProfile>();
		return profileResult;
	}
}
