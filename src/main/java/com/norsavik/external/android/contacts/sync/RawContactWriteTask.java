/*
 * Writes one contact profile into the Android contacts provider as a task, either deleting, adding
 * or replacing a raw contact. A constructor takes a built profile or an action-prefixed vCard
 * string, and run passes the stored profile to writeProfile. A delete goes straight to the
 * resolver as a sync adapter. Add and replace build a ContentProviderOperation batch and apply it
 * in one call, with data rows either back-referencing a raw contact inserted as operation 0 or
 * pointing at an existing raw contact id. After writing, progress is reported with the progress
 * type, which setTaskProgressType can change before run.
 */
package com.norsavik.external.android.contacts.sync;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.norsavik.base.core.task.infc.ITaskProgress;
import com.norsavik.base.io.IoUtil;
import com.norsavik.external.android.contacts.base.ContactTask;

import java.util.ArrayList;

public class RawContactWriteTask extends ContactTask {
	/**
	 * Value returned by getSerialNum.
	 */
	public final static int SerialNum = -16353;
	/**
	 * Type passed to progress.updateProgress once a write finishes; starts as horizontal and is
	 * nulled by dispose.
	 */
	ITaskProgress.TaskProgressType progressType = ITaskProgress.TaskProgressType.horizontal;
	/**
	 * Account stamped on newly inserted raw contacts; when null, both account name and type are
	 * written as SQL null.
	 */
	Account mAccount;

	protected RawContactProfile rawContactProfile;

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	public RawContactWriteTask(Context context, RawContactProfile rawContact,
			Account account) {
		super(context);
		this.rawContactProfile = rawContact;
		mAccount = account;
	}

	public RawContactWriteTask(Context context, String todoAndvCard,
			Account account) {
		super(context);
		RawContactProfile rawContactProfile = new RawContactProfile(-1);
		if (todoAndvCard.startsWith("add|")) {
			rawContactProfile.toDo = 2;
		} else if (todoAndvCard.startsWith("rep|")) {
			rawContactProfile.toDo = 4;
		} else if (todoAndvCard.startsWith("del|")) {
			rawContactProfile.toDo = 1;
		}

		if (rawContactProfile.toDo == 0) {
			throw new IllegalStateException("not initlized what to do!");
		}

		// All three prefixes are four characters, so cutting by the length of "add|" strips
		// whichever one matched.
		String vCard = todoAndvCard.substring("add|".length());
		rawContactProfile.vCardDecode(vCard);
		mAccount = account;
		this.rawContactProfile = rawContactProfile;
	}

	@Override
	public void dispose() {
		// Releases the profile, then drops the account and progress type before the base class
		// cleans up.
		if (rawContactProfile != null) {
			rawContactProfile.dispose();
		}
		mAccount = null;
		progressType = null;
		super.dispose();
	}

	public void setTaskProgressType(ITaskProgress.TaskProgressType type) {
		progressType = type;
	}

	public void writeProfile(RawContactProfile rawContact) throws Exception {
		if (rawContact != null) {
			ContentResolver mContentResolver = context.getContentResolver();
			String lookUpKey = rawContact.lookUpKey;
			// Stays -1 unless a replace finds a positive raw contact id.
			long rawContactID = -1;
			ContentProviderOperation.Builder builder;
			// true: data rows reference the raw contact inserted as operation 0
			boolean bInsert = true;

			ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>(
					8);
			switch (rawContact.toDo) {
			// The contact id is preferred when positive; otherwise the lookup key is resolved to a
			// contact URI, and if neither yields one nothing is deleted.
			case 1: {
				Uri contact = null;
				if (rawContact.getContactID() > 0) {
					contact = ContentUris.withAppendedId(
							Contacts.CONTENT_URI, rawContact.getContactID());
				} else if (lookUpKey != null) {
					Uri lookupUri = Uri.withAppendedPath(
							Contacts.CONTENT_LOOKUP_URI,
							Uri.encode(lookUpKey));
					contact = Contacts.lookupContact(mContentResolver,
							lookupUri);
				}

				if (contact != null) {
					// Marking the call as coming from a sync adapter deletes the contact outright
					// through the resolver, outside any batch.
					Uri eduri = contact
							.buildUpon()
							.appendQueryParameter(
									ContactsContract.CALLER_IS_SYNCADAPTER,
									"true").build();
					if (eduri != null) {
						mContentResolver.delete(eduri, null, null);
					}
				}
			}
				break;
			// A positive raw contact id queues deletion of all its existing data rows first, and
			// the new rows then point at that id; otherwise bInsert stays true and replace acts
			// like add, creating a new raw contact.
			case 4:
				rawContactID = rawContact.getRawContactID();
				if (rawContactID > 0) {
					operationList
							.add(ContentProviderOperation
									.newDelete(Data.CONTENT_URI)
									.withSelection(Data.RAW_CONTACT_ID + "=?",
											new String[] { String
													.valueOf(rawContactID) })
									.build());
					bInsert = false;
				}
				// falls through: the data rows are written again as for add
			case 2:
				// The operation list is still empty here, so this insert is operation 0, the index
				// every back reference below uses.
				if (bInsert) {
					ContentValues values = new ContentValues();
					if (mAccount != null) {
						values.put(RawContacts.ACCOUNT_NAME, mAccount.name);
						values.put(RawContacts.ACCOUNT_TYPE, mAccount.type);
					} else {
						values.putNull(RawContacts.ACCOUNT_TYPE);
						values.putNull(RawContacts.ACCOUNT_NAME);
					}
					operationList.add(ContentProviderOperation
							.newInsert(RawContacts.CONTENT_URI)
							.withValues(values).build());
				}

				// The name array needs six slots, mapped as display name, prefix, given, middle,
				// family and suffix (DATA1, DATA4, DATA2, DATA5, DATA3, DATA6); null slots are
				// left out.
				if (rawContact.name != null) {
					builder = ContentProviderOperation
							.newInsert(Data.CONTENT_URI)
							.withValue(Data.MIMETYPE,
									StructuredName.CONTENT_ITEM_TYPE);
					if (bInsert)
						builder.withValueBackReference(
								StructuredName.RAW_CONTACT_ID, 0);
					else
						builder.withValue(StructuredName.RAW_CONTACT_ID,
								rawContactID);
					if (rawContact.name[0] != null)
						builder.withValue(Data.DATA1,
								rawContact.name[0]);
					if (rawContact.name[1] != null)
						builder.withValue(
								Data.DATA4,
								rawContact.name[1]);
					if (rawContact.name[2] != null)
						builder.withValue(Data.DATA2,
								rawContact.name[2]);
					if (rawContact.name[3] != null)
						builder.withValue(
								Data.DATA5,
								rawContact.name[3]);
					if (rawContact.name[4] != null)
						builder.withValue(Data.DATA3,
								rawContact.name[4]);
					if (rawContact.name[5] != null)
						builder.withValue(
								Data.DATA6,
								rawContact.name[5]);
					operationList.add(builder.build());
				}
				if (rawContact.phones != null) {
					// Each phone entry is number, type, label in slots 0 to 2; all three are
					// written even when null.
					for (String[] element : rawContact.phones) {
						builder = ContentProviderOperation
								.newInsert(Data.CONTENT_URI)
								.withValue(Data.MIMETYPE,
										Phone.CONTENT_ITEM_TYPE)
								.withValue(
										Phone.NUMBER,
										element[0])
								.withValue(Phone.TYPE,
										element[1])
								.withValue(Phone.LABEL,
										element[2]);

						if (bInsert)
							builder.withValueBackReference(Phone.RAW_CONTACT_ID,
									0);
						else
							builder.withValue(Phone.RAW_CONTACT_ID, rawContactID);

						operationList.add(builder.build());
					}
				}

				if (rawContact.addresses != null) {
					// Each address entry needs ten slots: formatted address and type are always
					// written, while slots 2 to 9 (PO box, neighborhood, street, city, region,
					// postcode, country, label) are added only when non-null.
					for (String[] element : rawContact.addresses) {
						builder = ContentProviderOperation
								.newInsert(Data.CONTENT_URI)
								.withValue(Data.MIMETYPE,
										StructuredPostal.CONTENT_ITEM_TYPE)
								.withValue(
										StructuredPostal.TYPE,
										element[1])
								.withValue(
										StructuredPostal.FORMATTED_ADDRESS,
										element[0]);

						if (bInsert)
							builder.withValueBackReference(
									StructuredPostal.RAW_CONTACT_ID, 0);
						else
							builder.withValue(StructuredPostal.RAW_CONTACT_ID,
									rawContactID);

						if (element[9] != null) {
							builder.withValue(
									StructuredPostal.LABEL,
									element[9]);
						}
						if (element[4] != null) {
							builder.withValue(
									StructuredPostal.STREET,
									element[4]);
						}
						if (element[2] != null) {
							builder.withValue(
									StructuredPostal.POBOX,
									element[2]);
						}
						if (element[3] != null) {
							builder.withValue(
									StructuredPostal.NEIGHBORHOOD,
									element[3]);
						}
						if (element[5] != null) {
							builder.withValue(
									StructuredPostal.CITY,
									element[5]);
						}
						if (element[6] != null) {
							builder.withValue(
									StructuredPostal.REGION,
									element[6]);
						}
						if (element[7] != null) {
							builder.withValue(
									StructuredPostal.POSTCODE,
									element[7]);
						}
						if (element[8] != null) {
							builder.withValue(
									StructuredPostal.COUNTRY,
									element[8]);
						}
						operationList.add(builder.build());
					}
				}
				if (rawContact.orgs != null) {
					// Each organization entry holds company, type, label and title in slots 0 to
					// 3, each added only when non-null.
					for (String[] temStrings : rawContact.orgs) {
						builder = ContentProviderOperation
								.newInsert(Data.CONTENT_URI)
								.withValue(Data.MIMETYPE,
										Organization.CONTENT_ITEM_TYPE);
						if (bInsert)
							builder.withValueBackReference(
									Organization.RAW_CONTACT_ID, 0);
						else
							builder.withValue(
									ContactsContract.Data.RAW_CONTACT_ID,
									rawContactID);
						if (temStrings[0] != null)
							builder.withValue(
									Organization.COMPANY,
									temStrings[0]);
						if (temStrings[1] != null)
							builder.withValue(
									Organization.TYPE,
									temStrings[1]);
						if (temStrings[2] != null)
							builder.withValue(
									Organization.LABEL,
									temStrings[2]);
						if (temStrings[3] != null)
							builder.withValue(
									Organization.TITLE,
									temStrings[3]);
						operationList.add(builder.build());
					}
				}

				// The birthday string is stored unchanged as the start date of a birthday event.
				if (rawContact.birthday != null) {
					builder = ContentProviderOperation
							.newInsert(Data.CONTENT_URI)
							.withValue(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE)
							.withValue(Event.START_DATE, rawContact.birthday)
							.withValue(Event.TYPE, Event.TYPE_BIRTHDAY);

					if (bInsert)
						builder.withValueBackReference(Event.RAW_CONTACT_ID, 0);
					else
						builder.withValue(Event.RAW_CONTACT_ID, rawContactID);

					operationList.add(builder.build());
				}

				if (rawContact.emails != null) {
					// Each email entry is address then type; both are written even when null.
					for (final String[] element : rawContact.emails) {
						builder = ContentProviderOperation
								.newInsert(Data.CONTENT_URI)
								.withValue(Data.MIMETYPE,
										Email.CONTENT_ITEM_TYPE)
								.withValue(
										Email.ADDRESS,
										element[0])
								.withValue(Email.TYPE,
										element[1]);

						if (bInsert)
							builder.withValueBackReference(Email.RAW_CONTACT_ID,
									0);
						else
							builder.withValue(Email.RAW_CONTACT_ID, rawContactID);

						operationList.add(builder.build());
					}
				}

				if (rawContact.webUrls != null) {
					// Every URL gets the generic "other" website type.
					for (String url : rawContact.webUrls) {
						builder = ContentProviderOperation
								.newInsert(Data.CONTENT_URI)
								.withValue(Data.MIMETYPE,
										Website.CONTENT_ITEM_TYPE)
								.withValue(Website.URL, url)
								.withValue(Website.TYPE, Website.TYPE_OTHER);

						if (bInsert)
							builder.withValueBackReference(Website.RAW_CONTACT_ID,
									0);
						else
							builder.withValue(Website.RAW_CONTACT_ID, rawContactID);

						operationList.add(builder.build());
					}
				}

				if (rawContact.note != null) {
					builder = ContentProviderOperation
							.newInsert(Data.CONTENT_URI)
							.withValue(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE)
							.withValue(Note.NOTE, rawContact.note);

					if (bInsert)
						builder.withValueBackReference(Note.RAW_CONTACT_ID, 0);
					else
						builder.withValue(Note.RAW_CONTACT_ID, rawContactID);

					operationList.add(builder.build());
				}
				if (rawContact.nickName != null) {
					builder = ContentProviderOperation
							.newInsert(Data.CONTENT_URI)
							.withValue(Data.MIMETYPE,
									Nickname.CONTENT_ITEM_TYPE)
							.withValue(Nickname.NAME, rawContact.nickName);

					if (bInsert)
						builder.withValueBackReference(Nickname.RAW_CONTACT_ID, 0);
					else
						builder.withValue(Nickname.RAW_CONTACT_ID, rawContactID);

					operationList.add(builder.build());
				}
				// The stored photo text is Base64, decoded by IoUtil.base64Decoder from offset 0
				// before being written to the photo column.
				if (rawContact.photoEncoded != null) {
					builder = ContentProviderOperation
							.newInsert(Data.CONTENT_URI)
							.withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE)
							.withValue(
									Photo.PHOTO,
									IoUtil.base64Decoder(rawContact.photoEncoded
											.toCharArray(), 0));

					if (bInsert)
						builder.withValueBackReference(Photo.RAW_CONTACT_ID, 0);
					else
						builder.withValue(Photo.RAW_CONTACT_ID, rawContactID);

					operationList.add(builder.build());
				}
				// The whole list goes to the provider in one applyBatch call; a failure throws out
				// of writeProfile, so progress is not reported for it.
				mContentResolver.applyBatch(ContactsContract.AUTHORITY,
						operationList);
				operationList.clear();
			}
			// Reports one unit of progress after a delete or batch, even when the delete found no
			// contact.
			if (progress != null) {
				progress.updateProgress(progressType, 1);
			}
		}
	}

	@Override
	public void run() throws Exception {
		// Writes the profile this task was built with.
		writeProfile(rawContactProfile);
	}
}
