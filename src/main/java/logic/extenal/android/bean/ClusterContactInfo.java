/*
 * Contact record with string key constants and fields that mostly default to "". Implements
 * Parcelable through writeToParcel and the CREATOR, which must read exactly what writeToParcel
 * writes, in the same order. sex, sort_key, img_path and img_blob are not parceled. After a round
 * trip they keep a new instance's defaults: null, "", "" and null.
 */
package logic.extenal.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClusterContactInfo implements Parcelable{
	public static final String conId_Tag = "conId";
	public static final String ecpAccount_Tag = "userid";
	public static final String name_Tag = "name";
	public static final String phone_Tag = "phone";
	public static final String groupid_Tag = "groupid";
	public static final String groupName_Tag = "group";
	public static final String roster_Tag = "roster";
	public static final String Sex_Tag = "Sex";
	public static final String type_Tag = "type";
	public static final String Sort_Key = "sort_key";
	
    public String conId = "";
    public String ecpAccount = "";
    public String name = "";
    public String phone = "";
    public String group_id = "";
    public String group_name = "";
    public String user_id = "";
    public String sex;
    public String type = "";
    public String sort_key = "";
    public String img_path = "";
    public byte[] img_blob = null;
    public int tag = 0;
    
    
    @Override
    public int describeContents() {
            // 0 means the parceled data holds no special objects such as file descriptors.
            return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	// Eight strings, then tag as an int; createFromParcel reads them back in this order, so
    	// adding or moving a field needs the same change on both sides.
    	dest.writeString(conId);
    	dest.writeString(ecpAccount);
    	dest.writeString(name);
    	dest.writeString(phone);
    	dest.writeString(group_id);
    	dest.writeString(group_name);
    	dest.writeString(user_id);
    	dest.writeString(type);
    	dest.writeInt(tag);  
    }
    
    /**
     * Reads the values in write order; a read out of step would shift every later value into the
     * wrong field.
     */
    public static final Parcelable.Creator<ClusterContactInfo> CREATOR = new Creator<ClusterContactInfo>() {
            public ClusterContactInfo createFromParcel(Parcel source) {
            	ClusterContactInfo mClusterContactInfo = new ClusterContactInfo();
            	mClusterContactInfo.conId = source.readString();
            	mClusterContactInfo.ecpAccount = source.readString();
            	mClusterContactInfo.name = source.readString();
            	mClusterContactInfo.phone = source.readString();
            	mClusterContactInfo.group_id = source.readString();
            	mClusterContactInfo.group_name = source.readString();
            	mClusterContactInfo.user_id = source.readString();
            	mClusterContactInfo.type = source.readString();
            	mClusterContactInfo.tag = source.readInt();  
                    return mClusterContactInfo;
            }
            // Returns an array of the given size with every slot null.
            public ClusterContactInfo[] newArray(int size) {
                    return new ClusterContactInfo[size];
            }
    };
    
    /**
     * Joins the parceled fields as key=value pairs separated by ";". For example, conId "7" and
     * name "A" with other fields empty give "conId=7;ecpAccount=;name=A;phone=;..." and end in
     * ";tag=0".
     */
    @Override
    public String toString() {
    	StringBuilder sb = new StringBuilder();
		sb.append("conId=" + conId)
		.append(";ecpAccount=" + ecpAccount)
		.append(";name=" + name)
		.append(";phone=" + phone)
		.append(";groupID=" + group_id)
		.append(";groupName=" + group_name)
		.append(";userId=" + user_id)
		.append(";type=" + type)
		.append(";tag=" + tag);
		return sb.toString();
    }


	
}
