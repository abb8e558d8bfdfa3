/*
 * Reads the Android contacts Data rows for a given set of raw contact IDs and gathers them into
 * one RawContactPack. run() first creates an empty RawContactProfile for each requested ID in
 * profileMap. getPack() then queries the Data table sorted by raw contact ID and fills those
 * profiles row by row according to each row's MIME type. It adds each finished profile to the pack
 * and reports progress through the inherited progress object. The pack is handed back through
 * commitResult, and the cancel flag disable is checked once per row.
 */
package com.norsavik.external.android.contacts.sync;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.SparseArray;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.infc.ITaskProgress.TaskProgressType;
import com.norsavik.base.io.IoUtil;
import com.norsavik.external.android.contacts.base.ContactTask;

/**
 * <pre>
 * Description: to read raw contact from system contacts database
 * </pre>
 */
public class RawContactReadTask extends ContactTask {
	/**
	 * Constant returned by getSerialNum().
	 */
	public final static int SerialNum = -16354;

	/**
	 * IDs to read; they become both the profileMap keys and the IN-clause arguments of the query.
	 */
	protected int[] rawContactIDs;
	/**
	 * Holds profiles created in run() and keyed by raw contact ID. getPack() fills them and clears
	 * the map once the pack is built.
	 */
	protected SparseArray<RawContactProfile> profileMap;
	/**
	 * Type passed to updateProgress for each raw contact reached; set it before run() for it to
	 * take effect.
	 */
	private TaskProgressType progressType = TaskProgressType.horizontal;

	public RawContactReadTask(Context context, int[] rawContactIDs) {
		super(context);
		this.rawContactIDs = rawContactIDs;
		profileMap = new SparseArray<>();
	}

	/**
	 * Releases the map and IDs before the base class disposes; progressType is left null
	 * afterwards.
	 */
	@Override
	public void dispose() {
		profileMap.clear();
		rawContactIDs = null;
		progressType = null;
		super.dispose();
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	/**
	 * Replaces the progress type used for per-contact updates during getPack().
	 */
	public void setTaskProgressType(TaskProgressType progressType) {
		this.progressType = progressType;
	}

	/**
	 * Builds the pack from one Data query. Cursor rows arrive grouped by raw contact ID, and a
	 * profile is added to the pack when the ID changes or when the loop ends. Profiles with no
	 * Data rows are never added.
	 */
	protected RawContactPack getPack() {
		RawContactPack profilePack = new RawContactPack();

		// One selection argument per requested ID, in the same order as the placeholders built
		// below.
		String SELECTION_ARGS[] = new String[rawContactIDs.length];
		int i;
		for (i = 0; i < rawContactIDs.length; i++) {
			SELECTION_ARGS[i] = String.valueOf(rawContactIDs[i]);
		}

		int raw_contact_id, lastRawContatcID = -1;
		String mimetype;
		RawContactProfile profile;
		// Builds "raw_contact_id IN (?,?,...)" with one placeholder per ID; three IDs give "IN
		// (?,?,?)".
		StringBuffer sqlWhere = new StringBuffer();
		sqlWhere.append(ContactsContract.Data.RAW_CONTACT_ID);
		sqlWhere.append(" IN (?");
		for (i = 1; i < rawContactIDs.length; i++) {
			sqlWhere.append(",?");
		}
		sqlWhere.append(")");

		// Sorting by RAW_CONTACT_ID keeps each contact's rows contiguous, which the change-of-ID
		// test below relies on.
		Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				RawContactReadAllTask.DATA_PROJECTION_STRINGS, sqlWhere.toString(), SELECTION_ARGS,
				ContactsContract.Data.RAW_CONTACT_ID);

		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {

					// On cancel the loop stops, but the profile in progress is still added after
					// the loop, and progress finishes as cancel.
					if (disable) {
						break;
					}

					// DATA_PROJECTIONMAP maps a column name to its cursor index within
					// DATA_PROJECTION_STRINGS.
					raw_contact_id = cursor.getInt(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.Data.RAW_CONTACT_ID));
					// Rows whose ID has no entry in profileMap are skipped entirely.
					profile = profileMap.get(raw_contact_id);
					if (profile != null) {
						// A new ID means the previous contact's rows are done. The -1 start value
						// means the first contact adds nothing, and it assumes IDs are
						// non-negative.
						if (raw_contact_id != lastRawContatcID) {
							if (lastRawContatcID >= 0) {
								profile = profileMap.get(lastRawContatcID);
								if (profile != null) {
									profilePack.addProfile(profile);
								}
							}
							lastRawContatcID = raw_contact_id;
							if (progress != null) {
								progress.updateProgress(progressType, 1);
							}
							// Re-fetched because profile was reassigned to the previous contact
							// just above.
							profile = profileMap.get(raw_contact_id);
						}
						// Set on every row, so the last row seen decides the contact ID.
						profile.setContactID(cursor.getInt(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.RawContacts.CONTACT_ID)));

						mimetype = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.Data.MIMETYPE));
						// Name slots: 0 display, 1 prefix, 2 given, 3 middle, 4 family, 5 suffix;
						// slot 6 stays null. A later name row replaces the whole array.
						if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)) {
							profile.name = new String[7];
							profile.displayName = profile.name[0] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
							profile.name[2] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
							profile.name[4] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
							profile.name[3] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME));
							profile.name[1] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.StructuredName.PREFIX));
							profile.name[5] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.StructuredName.SUFFIX));
						} else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
							// Each row grows the array by one. With two phones stored, a third row
							// gives a new 3x4 array, rows 0 and 1 are copied as references, and
							// index 2 receives the new data.
							if (profile.phones == null) {
								profile.phones = new String[1][4];
							} else {
								String[][] tmp = profile.phones;
								profile.phones = new String[tmp.length + 1][4];
								System.arraycopy(tmp, 0, profile.phones, 0, tmp.length);
							}

							// Phone slots: 0 number, 1 type, 2 label; slot 3 stays null.
							int phone_index = profile.phones.length - 1;
							profile.phones[phone_index][0] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.Phone.NUMBER));
							profile.phones[phone_index][1] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.Phone.TYPE));
							profile.phones[phone_index][2] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.Phone.LABEL));

						} else if (ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(mimetype)) {
							// Address slots: 0 formatted, 1 type, 2 PO box, 3 neighborhood, 4
							// street, 5 city, 6 region, 7 postcode, 8 country, 9 label.
							if (profile.addresses == null) {
								profile.addresses = new String[1][10];
							} else {
								String[][] tmp = profile.addresses;
								profile.addresses = new String[tmp.length + 1][10];
								System.arraycopy(tmp, 0, profile.addresses, 0, tmp.length);
							}

							int address_index = profile.addresses.length - 1;
							profile.addresses[address_index][0] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
							profile.addresses[address_index][2] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.StructuredPostal.POBOX));
							profile.addresses[address_index][1] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
							profile.addresses[address_index][9] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.StructuredPostal.LABEL));
							profile.addresses[address_index][4] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
							profile.addresses[address_index][5] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
							profile.addresses[address_index][6] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
							profile.addresses[address_index][7] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
							profile.addresses[address_index][8] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
							profile.addresses[address_index][3] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD));

						} else if (ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimetype)) {
							// Organization slots: 0 company, 1 type, 2 label, 3 title; slot 4
							// stays null.
							if (profile.orgs == null) {
								profile.orgs = new String[1][5];
							} else {
								String[][] tmp = profile.orgs;
								profile.orgs = new String[tmp.length + 1][5];
								System.arraycopy(tmp, 0, profile.orgs, 0, tmp.length);
							}

							int org_index = profile.orgs.length - 1;
							profile.orgs[org_index][0] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.Organization.COMPANY));
							profile.orgs[org_index][1] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.Organization.TYPE));
							profile.orgs[org_index][3] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.Organization.TITLE));
							profile.orgs[org_index][2] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.Organization.LABEL));

						} else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimetype)) {
							// Email slots: 0 address, 1 type, 2 label.
							if (profile.emails == null) {
								profile.emails = new String[1][3];
							} else {
								String[][] tmp = profile.emails;
								profile.emails = new String[tmp.length + 1][3];
								System.arraycopy(tmp, 0, profile.emails, 0, tmp.length);
							}

							int email_index = profile.emails.length - 1;
							profile.emails[email_index][0] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.Email.ADDRESS));
							profile.emails[email_index][1] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.Email.TYPE));
							profile.emails[email_index][2] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.Email.LABEL));

						} else if (ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE.equals(mimetype)) {
							// Only birthday events are kept, and a later birthday row overwrites
							// an earlier one.
							int type = cursor.getInt(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.Event.TYPE));
							if (type == ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY) {
								profile.birthday = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.Event.START_DATE));
							}

						} else if (ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE.equals(mimetype)) {
							// URLs grow one element per Website row in the same copy-and-extend
							// way.
							if (profile.webUrls == null) {
								profile.webUrls = new String[1];
							} else {
								String[] tmp = profile.webUrls;
								profile.webUrls = new String[tmp.length + 1];
								System.arraycopy(tmp, 0, profile.webUrls, 0, tmp.length);
							}

							int webUrl_index = profile.webUrls.length - 1;
							profile.webUrls[webUrl_index] = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.Website.URL));

						} else if (ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE.equals(mimetype)) {
							profile.note = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.Note.NOTE));
						} else if (ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE.equals(mimetype)) {
							profile.nickName = cursor.getString(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.Nickname.NAME));
						} else if (ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(mimetype)) {
							// The photo blob is stored as text via IoUtil.base64Encoder with
							// arguments 0 and 76.
							byte[] photoData = cursor.getBlob(RawContactReadAllTask.DATA_PROJECTIONMAP.get(ContactsContract.CommonDataKinds.Photo.PHOTO));
							profile.photoEncoded = IoUtil.base64Encoder(photoData, 0, 76);
						}
					}

				}

				// Adds the last contact, which has no following ID change to trigger its addition.
				profile = profileMap.get(lastRawContatcID);
				if (profile != null) {
					profilePack.addProfile(profile);
				}

			} catch (Exception e) {
				// Marks the progress as failed before rethrowing; the finally block still closes
				// the cursor.
				if (progress != null) {
					progress.finishProgress(TaskProgressType.error);
				}
				throw e;
			} finally {
				cursor.close();
			}
		}

		// The profiles now live only in the pack, so the map is emptied.
		if (profileMap != null) {
			profileMap.clear();
		}

		// Finishes the progress as cancel or complete, even when the query returned no cursor.
		if (progress != null) {
			progress.finishProgress(disable ? TaskProgressType.cancel : TaskProgressType.complete);
		}

		return profilePack;
	}

	/**
	 * Does nothing when no IDs were given, so no result is committed in that case.
	 */
	@Override
	public void run() throws Exception {
		if (rawContactIDs != null) {
			RawContactProfile profile;
			for (int i = 0; i < rawContactIDs.length; i++) {
				// Profiles must exist before getPack(), because only IDs present in profileMap
				// collect rows.
				profile = new RawContactProfile(rawContactIDs[i]);
				profileMap.put(rawContactIDs[i], profile);
			}

			RawContactPack profilePack = getPack();
			// Delivers the pack to the task framework with the WAKE_UP commit action.
			commitResult(profilePack, Task.CommitAction.WAKE_UP);
		}
	}

}
