/*
 * Holds one roster entry as public fields. group starts as a default Group with id "-1" and the
 * CIRCLE type, so it is never null until reassigned. getShowName falls back from displayname to
 * nickname to realname.
 */
package logic.extenal.android.bean;

import logic.extenal.android.bean.enums.Contact_type_enum;
import logic.util.Util;

public class Roster {
	public int id;
	public String user_id;
	public String indexid;
	public String ecp_number;
	public String ecp_account;
	public String ecp_number_reverse;
    public String ecp_number_lookupKey;
    public String group_etag;//组信息的UpdateTime
	public String realname;
	public String nickname;
	public String email;
	public String sex;
	public String address;
	public String home_tel;
	public String office_tel;
	public String remark;
	public String mobile;
	public String second_mobile;
	public String business_sms;
    public String displayname;
	
	//通讯录群组，用来分组显示
	public Group group = new Group("-1","\u672a\u5206\u7ec4\u597d\u53cb",
			Contact_type_enum.CIRCLE.getValue());
	public Photo photo;//Roster的头像数据
	
	/**
	 * Judges emptiness by ecp_number alone; the other fields do not affect the result.
	 */
	public boolean isInfoEmpty(){
		return Util.isEmpty(ecp_number);
	}
	
	/**
	 * Example: displayname "", nickname null, realname "R1" gives "R1". If all three are empty,
	 * realname is returned as it is, which may be null or "".
	 */
	public String getShowName(){
		String showText = displayname;
		if (Util.isEmpty(showText)){
			showText = nickname;
			if (Util.isEmpty(showText)){
				showText = realname;
			}
		}
		return showText;
	}
}
