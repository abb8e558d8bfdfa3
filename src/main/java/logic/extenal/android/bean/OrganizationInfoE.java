/*
 * Extends OrganizationInfo with type, code, address, contact, leaf flag, version and note fields.
 * In the parcel, the four base fields come first, written by the superclass and read by
 * copyFromParcel. These eleven follow in a fixed order that both writeToParcel and CREATOR use.
 */
package logic.extenal.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrganizationInfoE extends OrganizationInfo {
    
    public final static Parcelable.Creator<OrganizationInfoE> CREATOR = new Parcelable.Creator<OrganizationInfoE>() {
		
		/** {@inheritDoc} */
		public OrganizationInfoE createFromParcel(Parcel source) {
			OrganizationInfoE oi = new OrganizationInfoE();
			// The base fields must be read first because super.writeToParcel writes them first.
			OrganizationInfo.copyFromParcel(source, oi);
			
			oi.orgType = source.readString();
			oi.orgCode = source.readString();
			oi.address = source.readString();
			oi.regionCode = source.readString();
			oi.officePhone = source.readString();
			oi.faxPhone = source.readString();
			oi.zipCode = source.readString();
			oi.email = source.readString();
			// isLeaf is parceled as an int, matching writeInt on the write side.
			oi.isLeaf = source.readInt();
			oi.orgVersion = source.readString();
			oi.note = source.readString();
			
            return oi;
		}
		
		/** {@inheritDoc} */
		public OrganizationInfoE[] newArray(int size) {
			return new OrganizationInfoE[size];
		}
		
	};
    
    public static final String TAG_ORG_TYPE = "OrgType";
    public static final String TAG_ORG_CODE = "OrgCode";
    public static final String TAG_ADDRESS = "Address";
    public static final String TAG_REGION_CODE = "RegionCode";
    public static final String TAG_OFFICE_PHONE = "OfficePhone";
    public static final String TAG_FAX_PHONE = "FaxPhone";
    public static final String TAG_ZIP_CODE = "ZipCode";
    public static final String TAG_EMAIL = "Email";
    public static final String TAG_IS_LEAF = "IsLeaf";
    public static final String TAG_ORG_VERSION = "OrgVersion";
    public static final String TAG_NOTE = "Note";
    
    public String orgType;
    public String orgCode;
    public String address;
    public String regionCode;
    public String officePhone;
    public String faxPhone;
    public String zipCode;
    public String email;
    public int isLeaf;
    public String orgVersion;
    public String note;
    
    /** {@inheritDoc} */
    @Override
	public void writeToParcel(Parcel dest, int flags) {
		// Calling the superclass first keeps the base fields at the front, where copyFromParcel
		// expects them. A new field must be added at the same position here and in CREATOR.
		super.writeToParcel(dest, flags);
		
		dest.writeString(orgType);
		dest.writeString(orgCode);
		dest.writeString(address);
		dest.writeString(regionCode);
		dest.writeString(officePhone);
		dest.writeString(faxPhone);
		dest.writeString(zipCode);
		dest.writeString(email);
		dest.writeInt(isLeaf);
		dest.writeString(orgVersion);
		dest.writeString(note);
    }
}
