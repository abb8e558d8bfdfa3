/*
 * Group record with string key constants for group lists, group types and member types. Its fields
 * start at "", 0 or null, and the status starts at the OPEN value of Cluster_GroupStatus_enum.
 * writeToParcel writes eleven strings and then create_time, and the CREATOR reads them back in the
 * same order. group_count, content, unread, member_type, etag, group_status, img_path and img_blob
 * are not parceled. A restored copy holds their defaults: 0, "", 0, "", "", the OPEN value, "" and
 * null.
 */
package logic.extenal.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import logic.extenal.android.bean.enums.Cluster_GroupStatus_enum;

public class ClusterGroupInfo implements Parcelable{
	
	public static final String GroupList_Tag = "grouplist";
	public static final String GroupID_Tag = "groupid";
	public static final String GroupName_Tag = "groupname";
	public static final String OWNER_TAG = "owner";
	public static final String ECPaccount_Tag = "account";
	/**
	 * GROUPTYPE_TAG names the key, while the four GROUP_TYPE values are what group_type holds.
	 */
	public static final String GROUPTYPE_TAG = "grouptype";
	public static final String GROUP_TYPE_ASSOCIATION = "association";
	public static final String GROUP_TYPE_BASIC = "basic";
	public static final String GROUP_TYPE_PERSON = "person";
	public static final String GROUP_TYPE_TEMPORARY = "temporary";
	public static final String UNREAD_TAG = "unread";
	public static final String GroupInfo_Tag = "groupinfo";
	/**
	 * These three values match the allowed values listed on member_type.
	 */
	public static final String MEMBER_TYPE_OWNER = "owner";
	public static final String MEMBER_TYPE_MEMBER = "member";
	public static final String MEMBER_TYPE_TEMPORARY = "temporary";
	public int group_count = 0; // 群聊天中的联系人
    public String content = ""; //群聊天中,最近消息的tip
    public  int unread = 0; //群聊天中消息未读的数量
	public String group_id = "";
	public String group_name = "";
	public String owner_id = "";
	public String owner_name = "";
	public String creator = "";
	public String group_type = "";
	public String member_type = ""; //-- owner,member,temporary	
	public String user_id = "";
	public String dispname = "";
	public String bulletin = "";
	public String subject = "";
	public String group_order = "";
	public String etag = "";
	public long create_time = 0;
	/**
	 * Comes from the enum's OPEN value, so both a new bean and one rebuilt from a Parcel start as
	 * open.
	 */
	public String group_status = Cluster_GroupStatus_enum.OPEN.getValue();
	public String img_path = "";
	public byte[] img_blob = null;
    
    @Override
    public int describeContents() {
            return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	// create_time is written last as a long, and createFromParcel must read it last with
    	// readLong to stay in step.
    	dest.writeString(group_id);
    	dest.writeString(group_name);
    	dest.writeString(owner_id);
    	dest.writeString(owner_name);
    	dest.writeString(creator);
    	dest.writeString(group_type);
    	dest.writeString(user_id);
    	dest.writeString(dispname);  
    	dest.writeString(bulletin);  
    	dest.writeString(subject);  
    	dest.writeString(group_order);  
    	dest.writeLong(create_time);  
    }
    
    /**
     * Reads the eleven strings and the long in write order; the fields left out of the parcel keep
     * their defaults.
     */
    public static final Parcelable.Creator<ClusterGroupInfo> CREATOR = new Creator<ClusterGroupInfo>() {
            public ClusterGroupInfo createFromParcel(Parcel source) {
            	ClusterGroupInfo mClusterGroupInfo = new ClusterGroupInfo();
            	mClusterGroupInfo.group_id = source.readString();
    			mClusterGroupInfo.group_name = source.readString();
    			mClusterGroupInfo.owner_id = source.readString();
    			mClusterGroupInfo.owner_name = source.readString();
    			mClusterGroupInfo.creator = source.readString();
    			mClusterGroupInfo.group_type = source.readString();
    			mClusterGroupInfo.user_id = source.readString();
    			mClusterGroupInfo.dispname = source.readString();
    			mClusterGroupInfo.bulletin = source.readString();
    			mClusterGroupInfo.subject = source.readString();
    			mClusterGroupInfo.group_order = source.readString();
    			mClusterGroupInfo.create_time = source.readLong();
                    return mClusterGroupInfo;
            }
            public ClusterGroupInfo[] newArray(int size) {
                    return new ClusterGroupInfo[size];
            }
    };
    
    /**
     * Prints etag, which is not parceled, so a restored copy shows "etag=" even if the sender had
     * a value. member_type, group_status, the counts, content and images are not printed.
     */
    @Override
    public String toString() {
    	StringBuilder sb = new StringBuilder();
		sb.append("groupID=" + group_id)
		.append(";groupName=" + group_name)
		.append(";owner=" + owner_id)
		.append(";ownerName=" + owner_name)
		.append(";groupType=" + group_type)
		.append(";userId=" + user_id)
		.append(";dispname=" + dispname)
		.append(";bulletin=" + bulletin)
		.append(";subject=" + subject)
		.append(";groupOrder=" + group_order)
		.append(";creator=" + creator)
		.append(";etag=" + etag)
		.append(";createTime=" + create_time);
		return sb.toString();
    }


	
}
