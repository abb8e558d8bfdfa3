/*
 * Holds group data, with several constructors for partial setup, constants for the built-in
 * default groups, and two factories. The factories map PabGroupInfo and OrganizationInfo into a
 * Group tagged with the matching Contact_type_enum value. String fields start empty rather than
 * null.
 */
package logic.extenal.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import logic.extenal.android.bean.enums.Contact_type_enum;

/**
 * @ClassName: Group 
 * @Description:分组信息，含默认分组的常量
 */ 
public class Group implements Parcelable {
	public int id =0;
	public String group_uid ="";
	public String user_id ="";
	public String group_name ="";
	public String group_order ="";
	public String group_type ="";
	public int group_vaild =-1;
	public String etag = "";
	public long group_mask = 0;
	
	public Group() {
	}
	public Group(String groupID,String groupName) {
		this.group_uid  = groupID;
		this.group_name = groupName;
	}
	public Group(String groupID,String groupName ,String groupType) {
		this.group_uid  = groupID;
		this.group_name = groupName;
		this.group_type = groupType;
	}
	
	public Group(String groupID,String groupName ,long mask) {
		this.group_uid  = groupID;
		this.group_name = groupName;
		this.group_mask = mask;
	}
	//——————————————————————————————————————————————————————————————————————————————
	//默认分组
	//——————————————————————————————————————————————————————————————————————————————
	public final static String defualt_group_uid="-1"; //好友 默认的组
	public final static String defualt_group_name="未分组好友";
	public final static String defualt_group_order ="999"; //默认的排序
	public final static String defualt_group_roster_uid="0"; 
	public final static String defualt_group_roster_name="翼友";
	public final static String defualt_group_roster_order ="";
	public final static String defualt_group_phone_uid="-3";
	public final static String defualt_group_phone_name="手机";
	public final static String defualt_group_phone_order ="";
	public final static String default_group_pab_uid = "-4";
	public final static String default_group_pab_name = "未分组联系人";
	public final static String default_group_pab_order = "";
	public final static String default_group_unit_uid = "-5";
	public final static String default_group_unit_name = "单位通讯录";
	public final static int default_group_unit_order = -1;
	public final static String default_group_share_uid = "-6";
	public final static String default_group_share_name = "共享通讯录";
	public final static int default_group_share_order = -2;
	public final static String defualt_group_add_uid="+"; 
	public final static String defualt_group_add_name="添加";
	public final static long  defualt_group_add_mask = 0;
	
	/**
	 * Flag for marking a system default group. No constructor here sets it, so it stays false
	 * unless a caller assigns it.
	 */
	public boolean isDefualt_group =false; //判断是否系统默认分组

	@Override
	public int describeContents() { 
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) { 
	}
	/**
	 * Copies the id, name and order from the PAB group and sets group_type to the PAB enum value;
	 * group_mask and group_vaild keep their defaults. A null argument throws NullPointerException.
	 */
	public static Group PabGroupInfoToGroup(PabGroupInfo pabGroup) {
        Group group = new Group();
        group.group_type = Contact_type_enum.PAB.getValue();
        group.group_uid = pabGroup.groupID;
        group.group_name = pabGroup.groupName;
        group.group_order = pabGroup.groupOrder;
        return group;
    }
    /**
     * Same mapping for an organization, except that the int orgOrder is turned into text (3
     * becomes "3") and parentID is dropped.
     */
    public static Group organizationInfoToGroup(OrganizationInfo orgInfo) {
        Group group = new Group();
        group.group_type = Contact_type_enum.EBA.getValue();
        group.group_uid = orgInfo.orgID;
        group.group_name = orgInfo.orgName;
        group.group_order = String.valueOf(orgInfo.orgOrder);
        return group;
    }
}
