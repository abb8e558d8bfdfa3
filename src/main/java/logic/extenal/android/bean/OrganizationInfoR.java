/*
 * Reduced organization record holding only orgID and clientOrgID. It is a separate Parcelable, not
 * a subclass of OrganizationInfo, though TAG and TAG_LIST hold the same strings.
 */
package logic.extenal.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrganizationInfoR implements Parcelable {
    
    public static final String TAG = "OrganizationInfo";
    public static final String TAG_LIST = "OrganizationList";
    
    // 非标准字段
    public static final String TAG_CLIENT_ORG_ID = "ClientOrgID";
    
    public static final String TAG_ORG_ID = "OrgID";
    
    public String orgID;
    public String clientOrgID;
    
	/** {@inheritDoc} */
	public int describeContents() {
		return 0;
	}
    
    /** {@inheritDoc} */
	public void writeToParcel(Parcel dest, int flags) {
		// clientOrgID is written before orgID, the reverse of the field declarations, and
		// createFromParcel reads them in that same order.
		dest.writeString(clientOrgID);
		dest.writeString(orgID);
	}
	
    public final static Parcelable.Creator<OrganizationInfoR> CREATOR = new Parcelable.Creator<OrganizationInfoR>() {
		
		/** {@inheritDoc} */
		public OrganizationInfoR createFromParcel(Parcel source) {
			OrganizationInfoR oi = new OrganizationInfoR();
			
			oi.clientOrgID = source.readString();
			oi.orgID = source.readString();
			
            return oi;
		}
		
		/** {@inheritDoc} */
		public OrganizationInfoR[] newArray(int size) {
			return new OrganizationInfoR[size];
		}
		
	};

}
