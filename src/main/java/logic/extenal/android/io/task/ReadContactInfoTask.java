/*
 * Loads a contact's stored profile for a user and turns it into a RawContactPack for the listener.
 * run reads the profile through Contact_Dao. With a positive local contact id it looks up the raw
 * contact ids and hands them, with the profile, to a nested ReadRawContactInfoTask scheduled under
 * the same listen serial, which builds one profile per raw id and commits the pack. Without a
 * local contact the single stored profile is committed directly.
 */
package logic.extenal.android.io.task;

import android.content.Context;

import com.norsavik.base.core.task.Task;
import com.norsavik.external.android.contacts.sync.ContactReadTask;
import com.norsavik.external.android.contacts.sync.RawContactPack;
import com.norsavik.external.android.contacts.sync.RawContactReadTask;

import logic.extenal.android.bean.ECPContactRawProfile;
import logic.extenal.android.dao.Contact_Dao;
import logic.external.android.x.base.AbstractLogicData;
import logic.util.logutil.ECPLog;

public class ReadContactInfoTask extends ContactReadTask {

	public static class ReadContactInfoResult extends AbstractLogicData {
		public static final int SerialNum = 65582;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}

	public static class ReadRawContactInfoTask extends RawContactReadTask {

		ECPContactRawProfile rosterInfo;

		public ReadRawContactInfoTask(Context context, int[] rawContactIDs, ECPContactRawProfile rosterInfo) {
			super(context, rawContactIDs);
			this.rosterInfo = rosterInfo;

		}

		@Override
		public void dispose() {
			rosterInfo = null;
			super.dispose();
		}

		@Override
		public void run() throws Exception {
			// With null ids nothing is committed.
			if (rawContactIDs != null) {

				for (int i = 0; i < rawContactIDs.length; i++) {
					ECPContactRawProfile profile = new ECPContactRawProfile(rawContactIDs[i]);
					// Each raw profile receives the ECP fields of the stored profile when one was
					// given.
					if (rosterInfo != null) {
						rosterInfo.copyEcpInfo(profile);
					}
					profileMap.put(rawContactIDs[i], profile);
				}

				RawContactPack profilePack = getPack();
				commitResult(profilePack, CommitAction.WAKE_UP);
			}
		}

	}

	public static final int SerialNum = -65582;

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	String userId;

	public ReadContactInfoTask(Context context, int contactId, String userId) {
		super(context, contactId);
		this.userId = userId;

	}

	@Override
	public void dispose() {
		userId = null;
		super.dispose();
	}

	@Override
	public void run() throws Exception {
		ECPLog.dzp_d("下面四行代码是否运行？");
		Contact_Dao contact_Dao = new Contact_Dao(context);
		ECPContactRawProfile rosterInfo = contact_Dao.getContactForProfile(contactId, userId);
		// getContactForProfile must not return null, since this log line already reads the result.
		ECPLog.dzp_d("cId : "+contactId + "uId : "+userId + "local_CID : "+rosterInfo.local_contact_id);
		if (rosterInfo.local_contact_id > 0) {
			int[] rawContactIDs = getRawContactIds(rosterInfo.local_contact_id);
			// Clears the phone table row by row, four entries per row, so the raw task gets the
			// profile with phones set to null.
			if (rosterInfo.phones != null) {
				int count = rosterInfo.phones.length;
				for (int i = 0; i < count; i++) {
					rosterInfo.phones[i][0] = null;
					rosterInfo.phones[i][1] = null;
					rosterInfo.phones[i][2] = null;
					rosterInfo.phones[i][3] = null;
					rosterInfo.phones[i] = null;
				}
				
			}
			rosterInfo.phones = null;
			// Scheduled with this task's listen serial so the pack from the raw task reaches the
			// same listener.
			scheduleService.requestService(new ReadRawContactInfoTask(context, rawContactIDs, rosterInfo), false, getListenSerial());
		} else {

			RawContactPack profilePack = new RawContactPack();
			profilePack.addProfile(rosterInfo);
			commitResult(profilePack, CommitAction.WAKE_UP);

		}

	}
}
