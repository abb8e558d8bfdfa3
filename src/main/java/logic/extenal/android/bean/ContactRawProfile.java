/*
 * Extends the sync library's raw contact profile with local and server ids, display extras and ECP
 * number arrays, and getSerialNum reports the SerialNum constant. reset clears the ECP, business
 * SMS and id fields this class adds, nulling each array element before dropping the array, and
 * only then calls super.reset.
 */
package logic.extenal.android.bean;

import com.norsavik.external.android.contacts.sync.RawContactProfile;

public class ContactRawProfile extends RawContactProfile {

	public static final int SerialNum = 0x4007;
	public int local_raw_contact_id;
	public int local_contact_id;
	public String eba_contact_id;
	public String mobile_contact_id;
	public String pab_contact_id;

	public ContactRawProfile() {
		super();
	}

	public ContactRawProfile(int contact_id) {
		super(contact_id);
	}

	public String showName = null;
	public byte[] img_blob = null;
	public int localPhotoID = -1;
	public long groupMask = 0;
	public String groupNames = null;
	public String[] ecp_number;
	public String[] ecp_account;
	public String[] business_sms;

	public boolean isEcpUser = false;

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	@Override
	public void reset() {
		if (ecp_account != null)
			for (int i = 0; i < ecp_account.length; i++) {
				ecp_account[i] = null;
			}
		ecp_account = null;
		if (ecp_number != null)
			for (int i = 0; i < ecp_number.length; i++) {
				ecp_number[i] = null;
			}
		ecp_number = null;
		if (business_sms != null)
			for (int i = 0; i < business_sms.length; i++) {
				business_sms[i] = null;
			}
		business_sms = null;
		local_raw_contact_id = 0;
		local_contact_id = 0;
		mobile_contact_id = null;
		pab_contact_id = null;
		eba_contact_id = null;
		super.reset();
	}

}
