/*
 * Extends RawContactProfile with ECP account, number, phone, address, email, photo and group
 * fields for one raw contact. copyEcpInfo pushes these values from this profile into another one,
 * and reset clears them before delegating to the base reset. Because copyEcpInfo shares array
 * references, a later reset on either profile empties the arrays that both of them see.
 */
package logic.extenal.android.bean;

import com.norsavik.external.android.contacts.sync.RawContactProfile;

public class ECPContactRawProfile extends RawContactProfile {

	
	public final static int SerialNum =0x4006;
	
	public String [] ecp_account;
	public String ecp_displayName;
	public String [] ecp_number;
	public String [][] ecp_phones;
	public String [] business_sms;
	public String [][] ecp_addresses;
	public String [][] ecp_emails;
	public byte[] img_blob = null;
	public String ecp_remark;
	public long ecp_groupMask;
	public String ecp_groupNames;
	/**
	 * -1 is the default until a local photo id is assigned.
	 */
	public int localPhotoID = -1;
	public String showName;
	public int local_contact_id;
	public boolean isEcpUser = false; 
	public ECPContactRawProfile(int raw_contact_id) {
		super(raw_contact_id);
	}
	/**
	 * Copies from this object into the argument, not the other way. Arrays and the image blob are
	 * assigned by reference, not cloned, and ecp_groupNames is not copied. A null argument throws
	 * NullPointerException before any field is written.
	 */
	public void copyEcpInfo(ECPContactRawProfile change) {
		if(change ==null) throw new NullPointerException();
		change.ecp_account = this.ecp_account ;
		change.ecp_number = this.ecp_number;
		change.ecp_phones = this.ecp_phones;
		change.business_sms = this.business_sms;
		change.ecp_addresses = this.ecp_addresses;
		change.ecp_emails = this.ecp_emails;
		change.img_blob = this.img_blob;
		change.isEcpUser = this.isEcpUser;
		change.localPhotoID = this.localPhotoID;
		change.showName = this.showName;
		change.local_contact_id = this.local_contact_id;
		change.ecp_groupMask = this.ecp_groupMask;
		change.ecp_remark = this.ecp_remark;
		change.ecp_displayName = this.ecp_displayName;
		
	}
	
	@Override
	public void reset() {
		if(this.ecp_phones != null) {
			for(int i = 0;i < this.ecp_phones.length; i++ ) {
				if(this.ecp_phones[i]!= null) {
					for(int j = 0;j < this.ecp_phones[i].length; j++ ) {
						this.ecp_phones[i][j] = null;
					}
				}
				this.ecp_phones[i] = null;
			}
		}
		this.ecp_phones = null;
		if(this.ecp_addresses != null) {
			for(int i = 0;i < this.ecp_addresses.length; i++ ) {
				if(this.ecp_addresses[i]!= null) {
					for(int j = 0;j < this.ecp_addresses[i].length; j++ ) {
						this.ecp_addresses[i][j] = null;
					}
				}
				this.ecp_addresses[i] = null;
			}
		}
		this.ecp_addresses = null;
		if(this.ecp_emails != null) {
			for(int i = 0;i < this.ecp_emails.length; i++ ) {
				if(this.ecp_emails[i]!= null) {
					for(int j = 0;j < this.ecp_emails[i].length; j++ ) {
						this.ecp_emails[i][j] = null;
					}
				}
				this.ecp_emails[i] = null;
			}
		}
		this.ecp_emails = null;
		if(this.ecp_account != null) {
			for(int i = 0 ;i < this.ecp_account.length;i++) {
				this.ecp_account[i] = null;
			}
		}
		this.ecp_account = null;
		if(this.ecp_number != null) {
			for(int i = 0 ;i < this.ecp_number.length;i++) {
				this.ecp_number[i] = null;
			}
		}
		this.ecp_number = null;
		if(this.business_sms != null) {
			for(int i = 0 ;i < this.business_sms.length;i++) {
				this.business_sms[i] = null;
			}
		}
		this.business_sms =null;
		this.img_blob = null;
		this.showName = null;
		this.ecp_groupNames = null;
		this.ecp_remark = null;
		this.ecp_displayName = null;
		super.reset();
	
	}

	

}
