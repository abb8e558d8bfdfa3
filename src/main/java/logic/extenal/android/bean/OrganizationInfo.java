/*
 * Organization record that travels through Android Parcel. copyFromParcel mirrors the field order
 * of writeToParcel, and the subclass OrganizationInfoE appends its own fields after these four.
 */
package logic.extenal.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrganizationInfo implements Parcelable {
    
    public static final String TAG = "OrganizationInfo";
    public static final String TAG_LIST = "OrganizationList";
    
    // 和显示名称相关的
    public static final String TAG_ORG_ID = "OrgID";
    public static final String TAG_ORG_NAME = "OrgName";
    public static final String TAG_ORG_ORDER = "OrgOrder";
    
    public static final String TAG_PARENT_ID = "ParentID"; // 父级单位ID
    
	public String orgID;
    public String orgName;
    public int orgOrder;
    public String parentID;
    
	/** {@inheritDoc} */
	public int describeContents() {
		return 0;
	}
    
    /** {@inheritDoc} */
	public void writeToParcel(Parcel dest, int flags) {
		// The order is orgID, orgName, orgOrder, parentID, and copyFromParcel must read them in
		// the same order.
		dest.writeString(orgID);
		dest.writeString(orgName);
		dest.writeInt(orgOrder);
		dest.writeString(parentID);
	}
	
	/**
	 * Shallow field copy from oi into this; a null argument throws NullPointerException.
	 */
	public void copy(OrganizationInfo oi) {
		this.orgID = oi.orgID;
		this.orgName = oi.orgName;
		this.orgOrder = oi.orgOrder;
		this.parentID = oi.parentID;
	}
	
	/**
	 * Static and protected so that the subclass CREATOR can fill its own instance with the base
	 * fields before reading its extra fields.
	 */
	protected static void copyFromParcel(Parcel src, OrganizationInfo dst) {
		dst.orgID = src.readString();
		dst.orgName = src.readString();
		dst.orgOrder = src.readInt();
		dst.parentID = src.readString();
	}
	
    public final static Parcelable.Creator<OrganizationInfo> CREATOR = new Parcelable.Creator<OrganizationInfo>() {
		
		/** {@inheritDoc} */
		public OrganizationInfo createFromParcel(Parcel source) {
			OrganizationInfo oi = new OrganizationInfo();
			copyFromParcel(source, oi);
			
            return oi;
		}
		
		/** {@inheritDoc} */
		public OrganizationInfo[] newArray(int size) {
			return new OrganizationInfo[size];
		}
		
	};

}
