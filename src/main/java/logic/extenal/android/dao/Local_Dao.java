/*
 * Copies the phone's local address-book contacts into the app's own contact and data tables
 * through one content provider, and links them to existing ECP records by phone number.
 * mergeLocalToContacts drives the sync in a fixed order. It loads the old links as a packed map
 * and the ECP lookup keys, drops links whose local contact is gone, updates or re-links known and
 * matching contacts, and inserts the rest as new contacts. cleanUp then splits stray ECP records
 * into their own contacts, and dispose resets the four shared fields that carry state between
 * these steps. filterLocalContact builds the input pack from a PhonePack, keeping one phone per
 * min-match key ranked by weight. getAllCheckEcpUserPhones reads one page of unchecked phones from
 * a view.
 */
package logic.extenal.android.dao;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.norsavik.base.io.IoUtil;
import com.norsavik.external.android.contacts.base.TContactPack;
import com.norsavik.external.android.contacts.base.TContactProfile;
import com.norsavik.external.android.contacts.phone.PhonePack;
import com.norsavik.external.android.contacts.phone.PhoneProfile;
import com.norsavik.external.android.contacts.phone.PhoneUtil;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import logic.util.Util;

/**
 * query, delete, contentResolver, uri_contact, uri_data, localGroup and the MIME type constants
 * used below are inherited from Contact_Dao.
 */
public class Local_Dao extends Contact_Dao {
	
	/**外部签约用户基础   默认权重值*/
	public final static int WEIGHT_FAVORITES_VALUE=13;//收藏
	public final static int WEIGHT_CALLOUT_VALUE =5; //拨出
	public final static int WEIGHT_CALLIN_VALUE =2;//接入
	public final static int WEIGHT_CALLMISS_VALUE=3;//错过
	public final static int WEIGHT_READEDSMS_VALUE=2;//已读
	public final static int WEIGHT_UNREADSMS_VALUE=3;//未读
	public final static int WEIGHT_SENDSMS_VALUE=5;//发送
	/**
	 * In addDefaultWeightValue this and the favourites weight are shifted left 27 bits, so they
	 * outrank the raw contact id and the version term; for example 13<<27 is 1744830464.
	 */
	public final static int WEIGHT_PHOTO_VALUE =8;//头像
	
	/**
	 * Used with a null selection and null args, so updateLocalContacts reads contact_id and
	 * version for every system raw contact.
	 */
	public static final String[] RAW_CONTACT_PROJECTION = { "contact_id", "version" };
	public static final String RAW_CONTACT_SELECTION = null;
	public static final String[] RAW_CONTACT_SELECTION_ARGS = null;
	
	/**
	 * Maps an app contact _id to the comma-joined lookup keys of its ECP info rows.
	 * getPhoneEcpLookup builds it, updateLocalContacts strips the keys a local phone still
	 * matches, and cleanUp splits on whatever the map holds.
	 */
	private SparseArray<String> contactID2EcpLookupKey;
	/**
	 * Maps a min-match phone key to the contact_id that owns the ECP info row with that key; if
	 * two rows share a key, the one read last in contact_id order wins.
	 */
	private HashMap<String, Integer> phoneEcpLookupMap;
	/**
	 * App contact ids whose ECP info rows lost or changed owner; cleanUp tries to split their ECP
	 * records into separate contacts. dispose sets it to null and getPhoneEcpLookup recreates it.
	 */
	private Set<Integer> dContactIDs = new HashSet<Integer>(7);
	/**
	 * Lookup keys left on a re-synced contact that no local phone claims any more. Each is keyed
	 * by its position when appended, and cleanUp gives each remaining one a new contact.
	 */
	private SparseArray<String> splitEcpInfos;
	
	//页数查询URI
	private static Uri local_view_url;

	public Local_Dao(Context context) {
		super(context);
		// The field is static but assigned in every constructor, so each new instance writes the
		// same URI again.
		local_view_url = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.local_view");
	}

	/**
	 * @return [local_contact_id,contact_on_id << 8 | version], 老本地联系人ID map
	 */
	private SparseIntArray getOldLocalContactIDs() {
		// Reads only app contacts linked to a local contact. The result is null when the cursor is
		// null or empty, and the delete and update steps treat null as "nothing was linked
		// before".
		Cursor tCursor = query(uri_contact, new String[] { "_id", "local_contact_id", "local_contact_version" },
				"local_contact_id>?", new String[] { "0" }, null);
		SparseIntArray oldLocalContactIDMap = null;
		try {
			if (tCursor != null && tCursor.getCount() > 0) {
				oldLocalContactIDMap = new SparseIntArray();
				while (tCursor.moveToNext()) {
					// Each value packs the row's _id above bit 8 and local_contact_version in the
					// low 8 bits. Example: _id 42, version 3 gives 42<<8|3 = 10755. Only the low
					// 8 bits of the version are kept.
					oldLocalContactIDMap.put(tCursor.getInt(1), tCursor.getInt(0) << 8 | (tCursor.getInt(2) & 0xFF));
				}
			}
		} finally {
			if (tCursor != null) {
				tCursor.close();
			}
		}
		return oldLocalContactIDMap;
	}

	/**
	 * Empties and nulls all four shared fields so no state leaks into the next merge. The steps
	 * that follow read them without null checks, so getPhoneEcpLookup must run before them again.
	 */
	private void dispose() {
		if (this.phoneEcpLookupMap != null)
			this.phoneEcpLookupMap.clear();
		this.phoneEcpLookupMap = null;

		if (this.contactID2EcpLookupKey != null)
			this.contactID2EcpLookupKey.clear();
		this.contactID2EcpLookupKey = null;

		if (this.dContactIDs != null)
			this.dContactIDs.clear();
		this.dContactIDs = null;

		if (this.splitEcpInfos != null)
			this.splitEcpInfos.clear();
		this.splitEcpInfos = null;
	}

	/**
	 * Fills phoneEcpLookupMap and contactID2EcpLookupKey from every ECP info data row, creating
	 * any of the three collections that dispose has nulled.
	 */
	private void getPhoneEcpLookup() {
		if (this.phoneEcpLookupMap == null)
			this.phoneEcpLookupMap = new HashMap<String, Integer>(8);
		if (this.contactID2EcpLookupKey == null)
			this.contactID2EcpLookupKey = new SparseArray<String>(7);
		if (this.dContactIDs == null)
			this.dContactIDs = new HashSet<Integer>(7);

		// Sorting by contact_id keeps each contact's rows together, which the string joining below
		// depends on.
		Cursor tCursor = query(uri_data, new String[] { "contact_id", "data4" },
				"mimetype=?", new String[] { String.valueOf(ECP_INFO_MIME_TYPE) }, "contact_id ASC");
		if (tCursor != null) {
			String infoLookup;
			String oldEcpLookupsByContactID = null;
			try {
				// Keys are joined per contact, so rows (5,"a"), (5,"b"), (7,"c") give 5 → "a,b"
				// and 7 → "c". The 0 start assumes no row has contact_id 0.
				int oldContactID = 0, contactID;
				while (tCursor.moveToNext()) {
					infoLookup = tCursor.getString(1);
					contactID = tCursor.getInt(0);
					phoneEcpLookupMap.put(infoLookup, contactID);
					if (oldContactID == contactID)
						oldEcpLookupsByContactID = oldEcpLookupsByContactID + "," + infoLookup;
					else {
						oldContactID = contactID;
						oldEcpLookupsByContactID = infoLookup;
					}
					// Written on every row, so the entry grows until the contact's last row leaves
					// the full joined string.
					contactID2EcpLookupKey.put(oldContactID, oldEcpLookupsByContactID);
				}
			} finally {
				tCursor.close();
			}
		}
	}

	/**
	 * Unlinks every old local contact that is not in the new local set. For each one it queues
	 * three operations in one batch: delete its local-sourced data rows, reset the link fields of
	 * the app contact if it still has roster rows, or else delete the contact.
	 */
	private void deleteLocalContacts(SparseIntArray oldContact2ECPMap, SparseIntArray localContact2ECPMap) throws RemoteException,
			OperationApplicationException {
		// Nothing was linked before, so nothing can be stale.
		if (oldContact2ECPMap == null || oldContact2ECPMap.size() == 0)
			return;

		ArrayList<ContentProviderOperation> tOperations = new ArrayList<ContentProviderOperation>(8);
		ContentProviderOperation.Builder builder;
		int oldLocalContactID, oldContactID, len = oldContact2ECPMap.size();
		for (int i = 0; i < len; i++) {
			oldLocalContactID = oldContact2ECPMap.keyAt(i);
			// The upper bits of the packed value are the app contact _id, as packed in
			// getOldLocalContactIDs.
			oldContactID = oldContact2ECPMap.valueAt(i) >>> 8;
			// The caller puts -1 for each current local contact, so only missing ones read back
			// the default 0. A null new map means there are no local contacts, so every old link
			// is removed.
			if ((localContact2ECPMap == null ? 0 : localContact2ECPMap.get(oldLocalContactID, 0)) == 0) {
				builder = ContentProviderOperation.newDelete(uri_data).withSelection("contact_id=? AND ref_local=?",
						new String[] { String.valueOf(oldContactID), "1" });
				tOperations.add(builder.build());
				// The roster_count conditions on this update and the next delete exclude each
				// other, so exactly one of them can match the contact.
				tOperations.add(ContentProviderOperation.newUpdate(uri_contact).withSelection("_id=? AND roster_count>?", new String[] { String.valueOf(oldContactID), "0" }).withValue("local_contact_id", 0)
						.withValue("showname", null).withValue("local_contact_version", 1).withValue("group_mask", 0).build());
				tOperations.add(ContentProviderOperation.newDelete(uri_contact).withSelection("_id=? AND roster_count=?", new String[] { String.valueOf(oldContactID), "0" }).build());
				// The contact may still carry ECP info rows, so it is queued for cleanUp to split
				// them.
				dContactIDs.add(oldContactID);
				// Zeroing the packed value makes the entry read as unlinked, since 0>>>8 is 0.
				oldContact2ECPMap.put(oldLocalContactID, 0);
			}
		}

		if (!tOperations.isEmpty()) {
			contentResolver.applyBatch("com.obtenex.android.ecp.PROVIDER_AUTHORITY", tOperations);
			tOperations.clear();
		}
	}

	/**
	 * Handles local contacts that are already linked or whose phone matches an ECP record, and
	 * removes each one it handles from localPack so insertLocalContacts only sees the rest. Every
	 * queued change goes out in one batch at the end. When the old map is null or empty it returns
	 * at once, so on a first sync all ECP matching happens in insertLocalContacts.
	 */
	private void updateLocalContacts(TContactPack localPack, SparseIntArray oldContact2ECPMap, SparseIntArray localContact2ECPMap) throws RemoteException,
			OperationApplicationException {
		if (localPack == null || localPack.profiles.isEmpty() || oldContact2ECPMap == null || oldContact2ECPMap.size() == 0)
			return;

		ArrayList<ContentProviderOperation> tOperations = new ArrayList<ContentProviderOperation>(8);
		// Reads each system raw contact's version keyed by contact_id; if a contact has several
		// raw contacts, the highest _id overwrites the others.
		Cursor tCursor = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, RAW_CONTACT_PROJECTION, RAW_CONTACT_SELECTION, RAW_CONTACT_SELECTION_ARGS, "_id ASC");
		SparseIntArray rawContactVersions = new SparseIntArray(localPack.getCount());
		if (tCursor != null) {
			try {
				while (tCursor.moveToNext()) {
					rawContactVersions.put(tCursor.getInt(0), tCursor.getInt(1));
				}
			} finally {
				tCursor.close();
			}
		}

		String infoLookup;
		ContentProviderOperation.Builder builder;
		int ecp_old_contact_id;
		String splitKeys;
		int localContactID, oldLocalContactID, oldContactID, rawContactVersion;
		String reversePhone;
		for (Iterator<TContactProfile> it = localPack.profiles.iterator(); it.hasNext();) {
			TContactProfile lProfile = it.next();

			localContactID = lProfile.getContactID();
			// A contact missing from the system list reads back version 0.
			rawContactVersion = rawContactVersions.get(localContactID);
			lProfile.local_raw_version = rawContactVersion;
			
			// Unpacks the stored value, for example 10755 gives app contact 42 and stored version
			// 3; a local contact never linked gives 0 for both.
			oldLocalContactID = oldContact2ECPMap.get(localContactID, 0);
			oldContactID = oldLocalContactID >>> 8;
			oldLocalContactID &= 0xFF;

			// Removing the profile here keeps insertLocalContacts from creating a second app
			// contact for it.
			if (oldContactID > 0) {//包含ecp_contact
				it.remove();
				// Replaces the caller's -1 marker with the linked app contact id.
				localContact2ECPMap.put(localContactID, oldContactID);
				// Data is only rewritten when the low 8 bits of the system raw-contact version
				// differ from the stored ones. Otherwise the linked record is left as it is.
				if ((rawContactVersion & 0xFF) != oldLocalContactID) {//大于老版本联系人
					// Clears the local-sourced phone rows, and the local-only name and photo rows;
					// name and photo rows flagged ref_ecp survive. The fresh data is inserted
					// below.
					tOperations.add(ContentProviderOperation.newDelete(uri_data)// 删除手机号码信息
							.withSelection("contact_id=? AND mimetype=? AND ref_local=?",
									new String[] { String.valueOf(oldContactID), String.valueOf(PHONE_MIME_TYPE), "1" })
							.build());

					tOperations.add(ContentProviderOperation.newDelete(uri_data)// 删除用户名
							.withSelection("contact_id=? AND mimetype=? AND ref_ecp=? AND ref_local=?",
									new String[] { String.valueOf(oldContactID), String.valueOf(NAME_MIME_TYPE), "0", "1" })
							.build());

					tOperations.add(ContentProviderOperation.newDelete(uri_data)// 删除头像
							.withSelection("contact_id=? AND mimetype=? AND ref_ecp=? AND ref_local=?",
									new String[] { String.valueOf(oldContactID), String.valueOf(PHOTO_MIME_TYPE), "0", "1" })
							.build());

					
					//插入用户名和图像信息
					tOperations.add(ContentProviderOperation.newInsert(uri_data)
							.withValue("contact_id", oldContactID)
							.withValue("mimetype", NAME_MIME_TYPE)
							.withValue("data4", null)
							.withValue("data2", null)
							.withValue("data3", null)
							.withValue("data1", null)
							.withValue("data5", null)
							.withValue("data0", lProfile.displayName)
							.withValue("ref_local", true).build());
					
					// Unlike the other two insert paths, this photo row is inserted whatever
					// photo_id holds.
					tOperations.add(ContentProviderOperation.newInsert(uri_data)
							.withValue("contact_id", oldContactID)
							.withValue("mimetype", PHOTO_MIME_TYPE)
							.withValue("data2", lProfile.photo_id)
							.withValue("ref_local", true)
							.build());
					
					// Stores the full version, although the check above compares only its low 8
					// bits.
					tOperations.add(ContentProviderOperation.newUpdate(uri_contact).withSelection("_id=?",new String[] { String.valueOf(oldContactID) })
							.withValue("showname", lProfile.displayName)
							.withValue("local_contact_version", rawContactVersion).build());

					// Starts from all ECP keys the contact had, so keys still in the string after
					// the phone loop belong to ECP records that no current local phone matches.
					splitKeys = contactID2EcpLookupKey.get(oldContactID);
					for (String[] phones : lProfile.phones) {
						// phones holds the number, then the two values passed to addPhone as type
						// and label. data3 gets the reversed number and data4 the min-match key
						// used for every lookup here.
						reversePhone = PhoneUtil.reversePhone(phones[0]);//计算最小匹配手机号码
						infoLookup = PhoneUtil.getMinMatchKey(reversePhone);
						
						builder = ContentProviderOperation.newInsert(uri_data)
								.withValue("mimetype", PHONE_MIME_TYPE)
								.withValue("contact_id", oldContactID)
								.withValue("data0", phones[0])
								.withValue("data1", phones[1])
								.withValue("data2", phones[2])
								.withValue("data3", reversePhone)
								.withValue("data4", infoLookup)
								.withValue("data6", false)
								.withValue("ref_local", true);

						if (splitKeys != null)
							splitKeys = IoUtil.replace(infoLookup, "", splitKeys);//移除存在的KEYS
						// A phone that matches an ECP record owned by another contact pulls all of
						// that key's ECP rows onto this contact, and the old owner is queued for
						// cleanUp.
						if (phoneEcpLookupMap.containsKey(infoLookup)) {//签约用户
							ecp_old_contact_id = phoneEcpLookupMap.get(infoLookup);
							if(ecp_old_contact_id!=oldContactID){
								tOperations.add(ContentProviderOperation.newUpdate(uri_data)// 更新用户信息
										.withSelection("data4=? AND mimetype IN (?,?,?,?,?,?,?)", 
												new String[] {	infoLookup,
																String.valueOf(ECP_PHONE_MIME_TYPE),
																String.valueOf(ECP_INFO_MIME_TYPE),
																String.valueOf(ECP_ADDRESS_MIME_TYPE),
																String.valueOf(ECP_EMAIL_MIME_TYPE),
																String.valueOf(ECP_GROUP_MIME_TYPE),
																String.valueOf(ECP_SEX_MIME_TYPE),
																String.valueOf(ECP_PHOTO_MIME_TYPE)
														}).withValue("contact_id", oldContactID).build());
								dContactIDs.add(ecp_old_contact_id);
							}
							builder.withValue("ref_ecp", true);
						}
						tOperations.add(builder.build());
					}

					if (splitKeys != null) {
						// Removing matched keys can leave empty pieces, which are skipped.
						String[] tArrays = IoUtil.splitString(splitKeys, ",", 0);
						for (String string : tArrays) {
							if (string == null || "".equals(string))
								continue;
							if (this.splitEcpInfos == null)
								this.splitEcpInfos = new SparseArray<String>(7);
							// The key used is the current size, so every key gets its own slot.
							this.splitEcpInfos.append(this.splitEcpInfos.size(), string);
						}

					}
				}
				lProfile.dispose();
				
			} else {
				// This local contact was never linked. insertNew stays true until its first phone
				// matches an ECP record; from then on the profile attaches to that record's owner
				// instead of being inserted later.
				boolean insertNew = true;/* 判断是否存在该类型ECP用户 */
				ArrayList<String[]> skippedPhones = null;
				for (String[] phones : lProfile.phones) {
					reversePhone = PhoneUtil.reversePhone(phones[0]);//计算最小匹配手机号码
					infoLookup = PhoneUtil.getMinMatchKey(reversePhone);
					if (phoneEcpLookupMap.containsKey(infoLookup)) {// 以最小匹配手机号码为KEY查找ecp_contacts用户
						ecp_old_contact_id = phoneEcpLookupMap.get(infoLookup);/* 获取老的ecp_contact_id */
						if (insertNew) {// 之前存在ECP用户，则同一联系人的本地手机号码并不新增,仅生成该联系人为LOCAL用户
							insertNew = false;
							// The profile leaves localPack on its first match only; later matches
							// go through the same iterator without another remove.
							it.remove();	
						}
						// localContactID本地联系人ID,oldContactID对应联系人ID,ecp_old_contact_id老签约用户联系人ID
						if(oldContactID == 0){//签约联系人姓名，头像，群组
							oldContactID = ecp_old_contact_id;
							tOperations.add(ContentProviderOperation.newUpdate(uri_contact).withSelection("_id=?", new String[] { String.valueOf(oldContactID) })
									.withValue("local_contact_id", localContactID)
									.withValue("local_contact_version", rawContactVersion)
									.withValue("showname", lProfile.displayName)
									.withValue("group_mask", localGroup.group_mask).build());
							
							tOperations.add(ContentProviderOperation.newInsert(uri_data)
									.withValue("mimetype", NAME_MIME_TYPE)
									.withValue("contact_id", oldContactID)
									.withValue("data0", lProfile.displayName)
									.withValue("ref_local", true).build());
							
							
							tOperations.add(ContentProviderOperation.newInsert(uri_data)
									.withValue("mimetype", GROUP_MIME_TYPE)
									.withValue("contact_id", oldContactID)
									.withValue("data0", localGroup.id)
									.withValue("data1", localGroup.group_name)
									.withValue("ref_local", true).build());
							
							if(lProfile.photo_id > 0){
								tOperations.add(ContentProviderOperation.newInsert(uri_data)
										.withValue("mimetype", PHOTO_MIME_TYPE)
										.withValue("contact_id", oldContactID)
										.withValue("data2", lProfile.photo_id)
										.withValue("ref_local", true).build());
							}
							localContact2ECPMap.put(localContactID, oldContactID);
							// Phones read before the first match were buffered and are now
							// inserted under the owner. For example, phone A has no match and
							// phone B matches contact 9: A waits in the buffer, contact 9 is
							// linked, then A is inserted, then B with ref_ecp.
							if (skippedPhones != null) {
								for (String[] sPhones : skippedPhones) {
									String sReversePhone = PhoneUtil.reversePhone(sPhones[0]);
									tOperations.add(ContentProviderOperation.newInsert(uri_data)
											.withValue("mimetype", PHONE_MIME_TYPE)
											.withValue("contact_id", oldContactID)
											.withValue("data0", sPhones[0])
											.withValue("data1", sPhones[1])
											.withValue("data2", sPhones[2])
											.withValue("data3", sReversePhone)
											.withValue("data4", PhoneUtil.getMinMatchKey(sReversePhone))
											.withValue("data6", false)
											.withValue("ref_local", true).build());
								}
								skippedPhones = null;
							}
						}
						// A later phone whose ECP record has a different owner moves that key's
						// ECP rows onto the chosen contact and queues the old owner for cleanUp.
						if (ecp_old_contact_id != oldContactID && oldContactID != 0) {// 新联系人对应的ecp_contact != ecp_old_contact_id
							tOperations.add(ContentProviderOperation.newUpdate(uri_data).withSelection("data4=? AND mimetype IN (?,?,?,?,?,?,?)", 
									new String[] {	infoLookup,
													String.valueOf(ECP_PHONE_MIME_TYPE),
													String.valueOf(ECP_INFO_MIME_TYPE),
													String.valueOf(ECP_ADDRESS_MIME_TYPE),
													String.valueOf(ECP_EMAIL_MIME_TYPE),
													String.valueOf(ECP_GROUP_MIME_TYPE),
													String.valueOf(ECP_SEX_MIME_TYPE),
													String.valueOf(ECP_PHOTO_MIME_TYPE)
												}).withValue("contact_id", oldContactID).build());
							dContactIDs.add(ecp_old_contact_id);
						}
						
						tOperations.add(ContentProviderOperation.newInsert(uri_data)
								.withValue("mimetype", PHONE_MIME_TYPE)
								.withValue("contact_id", oldContactID)
								.withValue("data0", phones[0])
								.withValue("data1", phones[1])
								.withValue("data2", phones[2])
								.withValue("data3", reversePhone)
								.withValue("data4", infoLookup)
								.withValue("data6", false)
								.withValue("ref_local", true)
								.withValue("ref_ecp", true).build());
						
						
					} else if (oldContactID > 0){
						tOperations.add(ContentProviderOperation.newInsert(uri_data)
								.withValue("mimetype", PHONE_MIME_TYPE)
								.withValue("contact_id", oldContactID)
								.withValue("data0", phones[0])
								.withValue("data1", phones[1])
								.withValue("data2", phones[2])
								.withValue("data3", reversePhone)
								.withValue("data4", infoLookup)
								.withValue("data6", false)
								.withValue("ref_local", true).build());
					} else {
						if (skippedPhones == null)
							skippedPhones = new ArrayList<String[]>(2);
						skippedPhones.add(phones);
					}
				}
				if (!insertNew) {
					lProfile.dispose();
				}
			}
		}

		// All updates for every profile are applied together in this single batch.
		if (!tOperations.isEmpty()) {
			contentResolver.applyBatch("com.obtenex.android.ecp.PROVIDER_AUTHORITY", tOperations);
			tOperations.clear();
		}

	}

	/**
	 * Creates an app contact for each profile still in localPack, in two batches. The first batch
	 * only inserts contact rows. The second adds name, group, optional photo and phone rows, and
	 * claims matching ECP records, using the ids the first batch returned.
	 */
	private void insertLocalContacts(TContactPack localPack, SparseIntArray local2ECPMap) throws RemoteException, OperationApplicationException {
		if (localPack == null || localPack.profiles.isEmpty())
			return;
		// Throws at once when the map is null, instead of failing after the contacts are already
		// inserted.
		if (local2ECPMap == null)
			throw new NullPointerException();

		int localContactID;
		ArrayList<ContentProviderOperation> tOperations = new ArrayList<ContentProviderOperation>(8);
		for (Iterator<TContactProfile> it = localPack.profiles.iterator(); it.hasNext();) {
			TContactProfile lProfile = it.next();
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri_contact)// 本地联系人
					.withValue("group_mask", localGroup.group_mask)
					.withValue("showname", lProfile.displayName)
					.withValue("local_contact_id", lProfile.getContactID())
					.withValue("local_contact_version", lProfile.local_raw_version);
			tOperations.add(builder.build());
		}

		ContentProviderResult[] tResults = contentResolver.applyBatch("com.obtenex.android.ecp.PROVIDER_AUTHORITY", tOperations);
		tOperations.clear();
		if (tResults != null && tResults.length != 0) {
			String infoLookup;
			int oldContactID = 0;
			int i = 0;
			for (Iterator<TContactProfile> it = localPack.profiles.iterator(); it.hasNext(); i++) {
				TContactProfile lProfile = it.next();
				// The first batch holds one insert per profile in iteration order, so result i
				// belongs to profile i, and the last path segment of its URI is the new _id.
				oldContactID = Integer.valueOf(tResults[i].uri.getLastPathSegment());

				ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri_data)
						.withValue("mimetype", NAME_MIME_TYPE)
						.withValue("contact_id", oldContactID)
						.withValue("data0", lProfile.displayName)
						.withValue("ref_local", true);
				tOperations.add(builder.build());

				tOperations.add(ContentProviderOperation.newInsert(uri_data)//联系人组信息
						.withValue("mimetype", GROUP_MIME_TYPE)
						.withValue("contact_id", oldContactID)
						.withValue("data0", localGroup.id)
						.withValue("data1", localGroup.group_name)
						.withValue("ref_local", true)
						.build());
				
				if(lProfile.photo_id > 0){
					tOperations.add(ContentProviderOperation.newInsert(uri_data)// 联系人头像
							.withValue("mimetype", PHOTO_MIME_TYPE)
							.withValue("contact_id", oldContactID)
							.withValue("data2", lProfile.photo_id)
							.withValue("ref_local", true)
							.build());
				}
				

				for (String[] phones : lProfile.phones) {
					String reversePhone = PhoneUtil.reversePhone(phones[0]);
					infoLookup = PhoneUtil.getMinMatchKey(reversePhone);
					builder = ContentProviderOperation.newInsert(uri_data).withValue("mimetype", PHONE_MIME_TYPE)
							.withValue("contact_id", oldContactID)
							.withValue("data0", phones[0])
							.withValue("data1", phones[1])
							.withValue("data2", phones[2])
							.withValue("data3", reversePhone)
							.withValue("data4", infoLookup)
							.withValue("data6", false)
							.withValue("ref_local", true);
					// If this key was left over from a re-synced contact, it is taken out of
					// splitEcpInfos so cleanUp does not also split it into another contact.
					// localContactID is reused here as the index of the match, or -1 when there is
					// none.
					if (phoneEcpLookupMap.containsKey(infoLookup)) {
						if (splitEcpInfos != null) {
							localContactID = -1;
							for (int j = 0; j < splitEcpInfos.size(); j++) {
								if (infoLookup.equals(splitEcpInfos.valueAt(j))) {
									localContactID = j;
									break;
								}
							}
							if (localContactID >= 0)
								splitEcpInfos.remove(splitEcpInfos.keyAt(localContactID));
						}
						builder.withValue("ref_ecp", true);
						tOperations.add(builder.build());
						// Moves every ECP row with this key onto the new contact, whichever
						// contact held it before.
						tOperations.add(ContentProviderOperation.newUpdate(uri_data).withSelection("data4=? AND mimetype IN (?,?,?,?,?,?,?)", 
								new String[] {	infoLookup,
												String.valueOf(ECP_PHONE_MIME_TYPE),
												String.valueOf(ECP_INFO_MIME_TYPE),
												String.valueOf(ECP_ADDRESS_MIME_TYPE),
												String.valueOf(ECP_EMAIL_MIME_TYPE),
												String.valueOf(ECP_GROUP_MIME_TYPE),
												String.valueOf(ECP_SEX_MIME_TYPE),
												String.valueOf(ECP_PHOTO_MIME_TYPE)
											}).withValue("contact_id", oldContactID).build());
					} else {
						tOperations.add(builder.build());
					}
				}
				// Records the link in the caller's map, replacing its -1 marker.
				local2ECPMap.put(lProfile.getContactID(), oldContactID);
			}

			if (!tOperations.isEmpty()) {
				contentResolver.applyBatch("com.obtenex.android.ecp.PROVIDER_AUTHORITY", tOperations);
				tOperations.clear();
			}
		}
	}

	/**
	 * First tries to split off the ECP records of each queued contact. It then deletes contacts
	 * that have neither a local link nor roster rows, and finally gives each key left in
	 * splitEcpInfos a new contact of its own.
	 */
	private void cleanUp() throws RemoteException, OperationApplicationException {
		if (dContactIDs != null && !dContactIDs.isEmpty()) {
			ArrayList<ContentProviderOperation> tOperations = new ArrayList<ContentProviderOperation>(8);
			String tSelectioin = "contact_id=? AND data4=?";
			ContentProviderOperation.Builder builder;
			String[] infoLookups;
			String splitKeys;
			int demo;
			for (Iterator<Integer> it = dContactIDs.iterator(); it.hasNext();) {
				demo = it.next();
				// Uses the keys captured by getPhoneEcpLookup before this merge moved any rows; a
				// contact without ECP info rows is dropped from the queue with nothing to split.
				splitKeys = contactID2EcpLookupKey.get(demo);
				if (splitKeys == null) {
					it.remove();
					continue;
				}
				infoLookups = IoUtil.splitString(splitKeys, ",", 0);
				for (String string : infoLookups) {
					if ("".equals(string))
						continue;
					// Each key is its own batch. It asserts that the contact still has more than
					// one roster row, inserts a blank contact, and moves rows with that contact_id
					// and key onto the new contact, taking the new id from result 1 of the batch.
					try {
						// 仅当该联系人有多条名册记录时才拆分出新联系人
						builder = ContentProviderOperation.newAssertQuery(uri_contact).withSelection("_id=? AND roster_count>?",
								new String[] { String.valueOf(demo), "1" }).withExpectedCount(1);
						tOperations.add(builder.build());

						tOperations.add(ContentProviderOperation.newInsert(uri_contact).withValue("showname", null).build()); //新增联系人,获取ID

						builder = ContentProviderOperation.newUpdate(uri_data).withSelection(tSelectioin, new String[] { String.valueOf(demo), string })
								.withValueBackReference("contact_id", 1);
						tOperations.add(builder.build());

						contentResolver.applyBatch("com.obtenex.android.ecp.PROVIDER_AUTHORITY", tOperations);
						tOperations.clear();
					} catch (OperationApplicationException exp) {
						// A failed batch, such as a failed assertion, stops splitting this
						// contact's remaining keys, and the loop moves on to the next queued
						// contact.
						break;
					} finally {
						tOperations.clear();
					}
				}
				it.remove();
			}
			if (!tOperations.isEmpty()) {
				contentResolver.applyBatch("com.obtenex.android.ecp.PROVIDER_AUTHORITY", tOperations);
				tOperations.clear();
			}
		}

		// Deletes app contacts that are linked to no local contact and have no roster rows, such
		// as those emptied by the unlinking and moves above.
		delete(uri_contact, "local_contact_id=? AND roster_count=?", new String[] { "0", "0" });// 清理孤单的ECP_CONTACT

		if (splitEcpInfos != null && splitEcpInfos.size() > 0) {
			ArrayList<ContentProviderOperation> tOperations = new ArrayList<ContentProviderOperation>(8);
			ContentProviderOperation.Builder builder;
			String key;
			for (int i = 0, len = splitEcpInfos.size(); i < len; i++) {
				key = splitEcpInfos.valueAt(i);

				// One batch per leftover key: insert a blank contact, then move that key's ECP
				// rows onto it using result 0's id.
				builder = ContentProviderOperation.newInsert(uri_contact).withValue("showname", null);
				tOperations.add(builder.build());

				builder = ContentProviderOperation.newUpdate(uri_data).withSelection("data4=? AND mimetype IN (?,?,?,?,?,?,?)", 
						new String[] {	key,
										String.valueOf(ECP_PHONE_MIME_TYPE),
										String.valueOf(ECP_INFO_MIME_TYPE),
										String.valueOf(ECP_ADDRESS_MIME_TYPE),
										String.valueOf(ECP_EMAIL_MIME_TYPE),
										String.valueOf(ECP_GROUP_MIME_TYPE),
										String.valueOf(ECP_SEX_MIME_TYPE),
										String.valueOf(ECP_PHOTO_MIME_TYPE)
									}).withValueBackReference("contact_id", 0);
				tOperations.add(builder.build());

				contentResolver.applyBatch("com.obtenex.android.ecp.PROVIDER_AUTHORITY", tOperations);
				tOperations.clear();
			}
		}

	}

	

	/**
	 * The steps must run in this order because each one reads the shared fields and the maps the
	 * earlier ones filled or changed.
	 */
	public void mergeLocalToContacts(TContactPack contactProfiles, KernelService kernelService) throws RemoteException, OperationApplicationException {
		SparseIntArray oldLocalContact2SysContactMap = getOldLocalContactIDs();// 获取老本地联系人集合
		getPhoneEcpLookup();// 获取由电话号码表示的ECP用户

		SparseIntArray newLocalContact2SysContactMap = null;
		// With no local contacts, every old link is removed and nothing is inserted.
		if (contactProfiles == null || contactProfiles.profiles.isEmpty())
			deleteLocalContacts(oldLocalContact2SysContactMap, newLocalContact2SysContactMap);
		else {
			newLocalContact2SysContactMap = new SparseIntArray(7);
			for (TContactProfile profile : contactProfiles.profiles)
				newLocalContact2SysContactMap.put(profile.getContactID(), -1);
			deleteLocalContacts(oldLocalContact2SysContactMap, newLocalContact2SysContactMap);// 删除ECP的本地联系人，更新ECP联系
			updateLocalContacts(contactProfiles, oldLocalContact2SysContactMap, newLocalContact2SysContactMap);// 更新库中本地联系人信息
			insertLocalContacts(contactProfiles, newLocalContact2SysContactMap);// 新增本地联系人数据
			newLocalContact2SysContactMap.clear();
		}

		cleanUp();
		dispose();
		// Observers of the phone view are told to reload once all batches are done.
		contentResolver.notifyChange(Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.contact_phone_view"), null);
	}

	/**本地联系人*/
	public TContactPack filterLocalContact(PhonePack phonePack) {
		// Returns null rather than an empty pack when there are no phones. Otherwise it weights,
		// sorts and removes duplicate phones, then groups the rest into one TContactProfile per
		// local contact id.
		if (phonePack.getCount() == 0)
			return null;
		addDefaultWeightValue(phonePack);
		// Null profiles sort last. Each min-match key is computed once and cached on the profile.
		// Equal keys put the higher weight first, so weights 100 and 50 order as 100, 50.
		Comparator<PhoneProfile> c = new Comparator<PhoneProfile>() {//按照手机号码升序、权重降序排列

			@Override
			public int compare(PhoneProfile lhs, PhoneProfile rhs) {
				if (rhs == null) {
					return -1;
				} else if (lhs == null) {
					return 1;
				} else {
					if (lhs.phoneMinMatch == null)
						lhs.phoneMinMatch = PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone(lhs.phone));

					if (rhs.phoneMinMatch == null)
						rhs.phoneMinMatch = PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone(rhs.phone));

					int result = lhs.phoneMinMatch.compareTo(rhs.phoneMinMatch);
					if (result == 0) {
						if (lhs.weightvalue - rhs.weightvalue > 0l) {
							result = -1;
						} else if (lhs.weightvalue - rhs.weightvalue == 0l) {
							result = 0;
						} else {
							result = 1;
						}
					}

					return result;
				}
			}
		};

		// Sorting places profiles with the same key next to each other, with the highest weight
		// first.
		Collections.sort(phonePack.profiles, c);

		PhoneProfile tProfile = null, cProfile;
		// Keeps the first profile of each run and removes every later one that isMinSame matches
		// against it, so only the heaviest phone per key survives.
		for (Iterator<PhoneProfile> it = phonePack.profiles.iterator(); it.hasNext();) {
			if (tProfile == null)
				tProfile = it.next();
			else {
				cProfile = it.next();
				if (PhoneUtil.isMinSame(tProfile.phoneMinMatch, cProfile.phoneMinMatch))
					it.remove();
				else
					tProfile = cProfile;
			}
		}

		// The first surviving phone of a contact supplies its name, photo id and version, and
		// contacts appear in localPack in the order they are first met.
		SparseArray<TContactProfile> tContactMap = new SparseArray<TContactProfile>();
		TContactPack localPack = new TContactPack();
		TContactProfile tcProfile;
		int contactID;
		for (PhoneProfile tpProfile : phonePack.profiles) {
			contactID = tpProfile.getContactID();
			tcProfile = tContactMap.get(contactID);
			if (tcProfile == null) {
				tcProfile = new TContactProfile();
				tcProfile.displayName = tpProfile.displayName;
				tcProfile.photo_id = tpProfile.photoID;
				tcProfile.setContactID(contactID);
				tcProfile.local_raw_version = tpProfile.local_raw_version;
				tContactMap.put(contactID, tcProfile);
				localPack.profiles.add(tcProfile);
			}
			tcProfile.addPhone(tpProfile.phone, tpProfile.type, tpProfile.label);
		}
		tContactMap.clear();

		return localPack;
	}
	
	/**
	 * 给联系人添加默认的权重值：原始联系人ID + 收藏权重 + 头像权重 + 联系人版本号左移16位
	 */
	private void addDefaultWeightValue(PhonePack phonePack) {
		// Example: raw contact id 7, favourite, photoID -1, version 2 gives 7 + 1744830464 +
		// 131072 = 1744961543. A favourite therefore beats a non-favourite with the same key
		// unless the version term is large.
		if(phonePack!=null){
			for (PhoneProfile phoneProfile : phonePack.profiles) {
				if(phoneProfile!=null){
					phoneProfile.weightvalue = phoneProfile.getRawContactID();					
					if (phoneProfile.isFavorite) {//用户是否已收藏
						phoneProfile.weightvalue += WEIGHT_FAVORITES_VALUE << 27;//权重设置
					} 
					if (-1 !=phoneProfile.photoID) {//联系人是否拥有头像
						phoneProfile.weightvalue += WEIGHT_PHOTO_VALUE << 27;//权重设置
					}
					phoneProfile.weightvalue += phoneProfile.local_raw_version << 16; 
				}
			}
		}
	}
	
	
	/**
	 * Returns the first pageSize rows of the view with phone_checked 0, as a map from phone to
	 * contact_id; a repeated phone keeps the last contact_id read.
	 */
	public HashMap<String, Integer> getAllCheckEcpUserPhones(int pageSize) {
		HashMap<String,Integer> listMap = new HashMap<String,Integer>();
		Cursor c = null;
		try {
			String[] projection = { "phone", "contact_id" };
			String selection =  "phone_checked = ? ";
			// The three values fill the placeholders in order: phone_checked is 0, then the limit
			// is pageSize and the offset is 0. Because the offset is fixed, each call reads from
			// the start of the unchecked rows.
			String[] selectionArgs = { String.valueOf(0),String.valueOf(pageSize),String.valueOf(0)};
			String sortOrder = "contact_id asc ";
			sortOrder	= 	sortOrder + " limit ? offset ? ";			
			c = query(local_view_url, projection, selection, selectionArgs,sortOrder);
			if (c != null) {
				int contact_index = c.getColumnIndex("contact_id");
				int phone_index = c.getColumnIndex("phone");
				while (c.moveToNext()) {
					String phone = Util.NullToString(c.getString(phone_index));
					int contact_id = c.getInt(contact_index);
					listMap.put(phone,contact_id);
				}
			}
		} catch (Exception e) {
			// On any failure the rows collected so far are returned, and the finally block still
			// closes the cursor.
			Exception(e);
			return listMap;
		}finally{
			CloseCursor(c);
		}
		return listMap;
	}
}
