/*
 * Runs a contact search through the DAO and commits an empty result to wake the UI. It then copies
 * each raw contact's version from the platform contacts provider into the app's own contact table
 * with a single batch. gUid picks the roster-only search, and only the five-argument constructor
 * sets it. Because the version sync runs after the commit, the UI is woken before the batch
 * finishes.
 */
package logic.extenal.android.ui.task;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract;

import base.tina.external.contacts.serach.SearchPy;

import com.norsavik.base.core.task.Task;

import java.util.ArrayList;

import logic.extenal.android.dao.Contact_Phone_View_Dao;
import logic.extenal.android.dao.base.Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.util.Util;

public class QueryContactsTask extends Task {
	public static final int SerialNum = -131100;
	public String userId;
	Contact_Phone_View_Dao contact_Phone_View_Dao;
	public long groupMask;
	public SearchPy searchPy;
	public String gUid;

	/**
	 * Only contact_id and version are read, by column index 0 and 1 in run, so this order must
	 * match the getInt calls there.
	 */
	public static final String[] RAW_CONTACT_PROJECTION = {
			"contact_id",
			"version"
	};

	/**
	 * A null selection and null arguments select every raw contact.
	 */
	public static final String RAW_CONTACT_SELECTION = null;

	public static final String[] RAW_CONTACT_SELECTION_ARGS = null;


	public QueryContactsTask(Contact_Phone_View_Dao contact_Phone_View_Dao,
			String userId, long groupMask, SearchPy searchPy,String gUid) {
		super(0);
		this.contact_Phone_View_Dao = contact_Phone_View_Dao;
		this.userId = userId;
		this.groupMask = groupMask;
		this.searchPy = searchPy;
		this.gUid=gUid;
	}

	public QueryContactsTask(Contact_Phone_View_Dao contact_Phone_View_Dao,
			String userId, long groupMask, SearchPy searchPy) {
		super(0);
		this.contact_Phone_View_Dao = contact_Phone_View_Dao;
		this.userId = userId;
		this.groupMask = groupMask;
		this.searchPy = searchPy;
	}

	public QueryContactsTask(Contact_Phone_View_Dao contact_Phone_View_Dao,
			SearchPy searchPy2) {
		super(0);
		this.contact_Phone_View_Dao = contact_Phone_View_Dao;
		this.searchPy = searchPy2;
	}

	public void setDaoAndPy(Contact_Phone_View_Dao contact_Phone_View_Dao,
			SearchPy searchPy) {
		this.contact_Phone_View_Dao = contact_Phone_View_Dao;
		this.searchPy = searchPy;
	}

	@Override
	public void dispose() {
		userId = null;
		contact_Phone_View_Dao = null;
		searchPy = null;
		gUid=null;
		super.dispose();
	}

	public final class QueryContactsResult extends AbstractAsyncUIData {
		public static final int SerialNum = 131100;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		@Override
		public void dispose() {
			super.dispose();
		}
	}
	
	@Override
	public void initTask() {
		isBloker = true;
		super.initTask();
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	@Override
	public void run() throws Exception {
		QueryContactsResult queryContactsResult = new QueryContactsResult();
		
		if(Util.isNotEmpty(gUid))//搜索群组联系人
		{
			contact_Phone_View_Dao.getContactForSearchOnlyRoster(userId,
					searchPy);
		}else{//正常搜索联系人
			contact_Phone_View_Dao.getContactForSearch(userId,
					searchPy);
		}
		commitResult(queryContactsResult, CommitAction.WAKE_UP);

		// 同步本地联系人的版本号
		Cursor cursor = contact_Phone_View_Dao.query(
				ContactsContract.RawContacts.CONTENT_URI,
				RAW_CONTACT_PROJECTION, RAW_CONTACT_SELECTION,
				RAW_CONTACT_SELECTION_ARGS, "_id ASC");
		// When the query returns null, no versions are synced.
		if (cursor != null) {
			final ArrayList<ContentProviderOperation> opTemp = new ArrayList<ContentProviderOperation>(
					8);
			try {
				// Each raw contact yields one UPDATE on the app's contact URI that matches
				// local_contact_id. If several raw contacts share a contact id, each one produces
				// an update. Rows are read in _id order, so the version of the raw contact with
				// the highest _id is applied last.
				while (cursor.moveToNext()) {
					int contactId = cursor.getInt(0);
					int rawVersion = cursor.getInt(1);
					final ContentProviderOperation.Builder builder1 = contact_Phone_View_Dao.getBuilder(
									contact_Phone_View_Dao.getContactContentUri(), Dao.OpeartionType.UPDATE);
					builder1.withSelection(
							"local_contact_id=?",
							new String[] { String.valueOf(contactId) })
							.withValue(
									"local_contact_version",
									rawVersion);
					// withYieldAllowed lets the provider yield between operations of a long batch.
					opTemp.add(builder1.withYieldAllowed(true).build());
				}}finally {
				cursor.close();
			}

			try {
				contact_Phone_View_Dao.applyBatch(opTemp);
			} finally {
				// The operation list is cleared whether or not applyBatch throws.
				opTemp.clear();
			}
		}
	}
}
