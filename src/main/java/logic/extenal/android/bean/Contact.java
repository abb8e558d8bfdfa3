/*
 * Holds one contact merged from several address-book sources and converts it to and from the
 * source formats. The static converters copy fields one by one between Contact and PabContactInfo,
 * ContactInfo and ContactRawProfile, so any field a converter skips stays at its default on the
 * new object. The ContactRawProfile mapping is the most involved: phones, addresses and e-mails
 * become String[] rows of value, numeric type code and a null slot, and the reverse converter
 * reads the same codes back. compareTo ranks contacts by weight_value, and getName picks the name
 * shown in the UI.
 */
package logic.extenal.android.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import logic.extenal.android.bean.enums.MyContact_type_enum;
import logic.util.Util;

/**
 * 本地通讯录联系人.
 */
public class Contact implements java.lang.Comparable<Contact> {
	/**
	 * Chinese UI labels for the phone, organisation, e-mail and address fields. The VPN labels
	 * mark the short number tied to each phone kind, and there are two numbered short-number
	 * slots.
	 */
	public static final String ECP_MOBILE_LABEL = "常用手机";
	public static final String ECP_SECOND_MOBILE_LABEL = "备用手机";
	public static final String ECP_WORK_LABEL = "工作电话";
	public static final String ECP_HOME_LABEL = "家庭电话";
	public static final String ECP_ORG_LABEL = "机构";
	public static final String ECP_EMIAL_LABEL = "邮箱";
	public static final String ECP_ADDRESS_LABEL = "地址";
	public static final String ECP_VPN_MOBILE_LABEL = "短号(常用手机)";
	public static final String ECP_VPN_SECOND_MOBILE_LABEL = "短号(备用手机)";
	public static final String ECP_VPN_WORK_LABEL = "短号(工作电话)";
	public static final String ECP_VPN_HOME_LABEL = "短号(家庭电话)";
	public static final String ECP_VPN1_LABEL = "短号1";
	public static final String ECP_VPN2_LABEL = "短号2";
	/**
	 * -1 is the unset value. ids and refLocalIds pack several ids into one string when the object
	 * stands for more than one contact.
	 */
	public int id = -1;
	public String ids = null;// 多个联系人的id
	public String refLocalIds = null;// 多个联系人的本地通讯录id

	// 通讯录信息粒度
	public String position;
	public String organization;
	public MyContact_type_enum type;// 联系人类型.
	public String webUrl;

	public String user_id = null; // 用户ID
	public String ecp_account = null; // ECP账号
	public String ecp_number = null; // ECP号码

	public String realname = null;

	public String nickname = null;
	public String localname = null; // 用户自定义的名称
	public String displayname = null;// ui层显示用的名称
	public String birthday = null;

	public String home_tel = null;

	public String mobile = null;

	public String office_tel = null;

	public String fax_work = null;

	public String fax_home = null;

	public String pager = null;

	public String phone_other = null;

	/**
	 * EBAContactInfoToContact fills this with rows of {label, number}, one row for each of cornet1
	 * to cornet4.
	 */
	public String[][] label_phone = null;
	public String second_mobile = null;

	public String officeVPN = null;

	public String mobileVPN = null;

	/**
	 * 添加新的联系电话
	 * **/
	public ArrayList<Phone> phones = new ArrayList<>();
	/**
	 * Returns each distinct phone string from phones once, in first-seen order. Because it uses
	 * List.contains, the cost grows with the square of the entry count. Entries 138, 139, 138 give
	 * [138, 139], and an empty list gives an empty result.
	 */
	public List<String> getPhones() {
		List<String> letters = new ArrayList<String>();
		for (Phone phone : phones) {
			if (!letters.contains(phone.phone)) {
				letters.add(phone.phone);
			}
		}
		return letters;
	}

	public String email = null;

	public String addresses = null;

	public String offaddresses = null;

	public String postcode = null;

	public String business_sms = null;

	public int img_id = -1;

	public Photo photo = null;

	public String remark = null;
	
	public String sex = null;
	
	public int weight_value = -1;// 权重，用于排序
	public long priority = -1;// 通讯录优先级

	// 组的tag
	public String group_ids = null;
	public String group_etag = null;
	public String group_names = null;
	public long group_mask = 0;
	// 目前只存储第一个组
	public Group[] groups = null;

	// 占用字段
	public String reserve1 = null;
	public String reserve2 = null;

	/**
	 * 以下四个spell字段用于做搜索匹配
	 * **/
	public String full_spell = null;
	public String sipmle_spell = null;
	public String num_nickname_simple = null;
	public String num_displayname_simple = null;

	public String sort_key = null;// 排序字段

	// 增加对应联系人查询字段
	public String mobile_Contact_id = null;// 本地通讯录ID
	public String pab_Contact_id = null;// pab服务器ID
	public String eba_Contact_id = null;// eba服务器ID
	public String indexid = null;// 索引字段

	// 本地通讯录相关信息.
	public int local_raw_contact_id;
	public int local_contact_id;

	public boolean isEcpUser = false;

	/**
	 * Completeness is judged by ecp_number alone. A contact with names and phones but no ECP
	 * number counts as empty, and one with only an ECP number counts as filled.
	 */
	public boolean isInfoEmpty() {
		if (Util.isEmpty(ecp_number)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取显示用名称
	 * 
	 * @return
	 */
	public String getName() {
		// Tries localname, displayname, nickname and realname in that order and returns the first
		// that Util.isNotEmpty accepts, so a user-set local name takes priority. With none set, it
		// returns "" rather than null.
		if (Util.isNotEmpty(localname)) {
			return localname;
		} else if (Util.isNotEmpty(displayname)) {
			return displayname;
		} else if (Util.isNotEmpty(nickname)) {
			return nickname;
		} else if (Util.isNotEmpty(realname)) {
			return realname;
		} else {
			return "";
		}
	}

	/**
	 * The PAB name fills both realname and displayname. The PAB group becomes a one-element groups
	 * array even when its id and name are null. Fields the PAB record lacks, such as nickname or
	 * the fax numbers, stay at their defaults.
	 */
	public static Contact PabContactInfoToContact(PabContactInfo pabInfo) {
		Contact contactInfo = new Contact();
		contactInfo.pab_Contact_id = pabInfo.contactID;
		contactInfo.realname = pabInfo.name;
		contactInfo.displayname = pabInfo.name;
		Group groups = new Group();
		groups.group_uid = pabInfo.groupID;
		groups.group_name = pabInfo.groupName;
		contactInfo.groups = new Group[] { groups };
		// 扩展性别
		contactInfo.sex = pabInfo.sex;
		contactInfo.birthday = pabInfo.birthday;
		// 扩展单位,职务，地址
		contactInfo.organization = pabInfo.company;
		contactInfo.position = pabInfo.position;
		contactInfo.addresses = pabInfo.homeAddr;
		contactInfo.offaddresses = pabInfo.officeAddr;
		// 扩展电话，邮箱字段
		contactInfo.ecp_number = pabInfo.ecpNumber;
		contactInfo.ecp_account = pabInfo.ecpAccount;
		contactInfo.office_tel = pabInfo.officePhone;
		contactInfo.home_tel = pabInfo.homePhone;
		contactInfo.mobile = pabInfo.mobile;
		contactInfo.second_mobile = pabInfo.mobile2;
		contactInfo.mobileVPN = pabInfo.mobileVPN;
		contactInfo.officeVPN = pabInfo.officeVPN;
		contactInfo.email = pabInfo.email;
		contactInfo.remark = pabInfo.note;
		return contactInfo;
	}

	/**
	 * The name is taken from realname, not displayname or getName. Only groups[0] is sent, and a
	 * null or empty groups array leaves groupID and groupName unset on the result.
	 */
	public static PabContactInfo ContactToPabContactInfo(Contact contact) {
		PabContactInfo pabInfo = new PabContactInfo();
		pabInfo.contactID = contact.pab_Contact_id;
		pabInfo.name = contact.realname;
		if (contact.groups!=null && contact.groups.length>0) {
			pabInfo.groupID = contact.groups[0].group_uid;
			pabInfo.groupName = contact.groups[0].group_name;
		}
		// 扩展性别
		pabInfo.sex = contact.sex;
		pabInfo.birthday = contact.birthday;
		// 扩展单位,职务，地址
		pabInfo.company = contact.organization;
		pabInfo.position = contact.position;
		pabInfo.homeAddr = contact.addresses;
		pabInfo.officeAddr = contact.offaddresses;
		// 扩展电话，邮箱字段
		pabInfo.ecpNumber = contact.ecp_number;
		pabInfo.ecpAccount = contact.ecp_account;
		pabInfo.officePhone = contact.office_tel;
		pabInfo.homePhone = contact.home_tel;
		pabInfo.mobile = contact.mobile;
		pabInfo.mobile2 = contact.second_mobile;
		pabInfo.mobileVPN = contact.mobileVPN;
		pabInfo.officeVPN = contact.officeVPN;
		pabInfo.email = contact.email;
		pabInfo.note = contact.remark;
		return pabInfo;
	}

	/**
	 * Builds a Contact keyed by eba_Contact_id from a ContactInfo record. Besides the plain field
	 * copies, it moves the four cornet numbers into label_phone under fixed labels.
	 */
	public static Contact EBAContactInfoToContact(ContactInfo eBAInfo) {
		Contact contactInfo = new Contact();

		contactInfo.eba_Contact_id = eBAInfo.contactID;
		contactInfo.realname = eBAInfo.name;
		contactInfo.displayname = eBAInfo.name;
		Group groups = new Group();
		groups.group_uid = eBAInfo.orgID;
		groups.group_name = eBAInfo.orgName;

		// 扩展性别
		contactInfo.sex = eBAInfo.sex;
		// 扩展单位,职务，地址
		contactInfo.organization = eBAInfo.company;
		contactInfo.position = eBAInfo.position;
		contactInfo.addresses = eBAInfo.officeAddr;
		contactInfo.offaddresses = eBAInfo.officeAddr;
		// 扩展电话，邮箱字段
		contactInfo.ecp_number = eBAInfo.ecpNumber;
		contactInfo.ecp_account = eBAInfo.ecpAccount;
		contactInfo.office_tel = eBAInfo.officePhone;
		contactInfo.home_tel = eBAInfo.homePhone;
		contactInfo.mobile = eBAInfo.mobile;
		contactInfo.second_mobile = eBAInfo.mobile2;
		contactInfo.mobileVPN = eBAInfo.mobileVPN;

		contactInfo.officeVPN = eBAInfo.officeVPN;

		// Row i holds {label, cornet(i+1)}. A null cornet still gets its row, so there are always
		// four rows here.
		contactInfo.label_phone = new String[4][2];
		contactInfo.label_phone[0][0] = "短号（常用手机）";
		contactInfo.label_phone[0][1] = eBAInfo.cornet1;
		contactInfo.label_phone[1][0] = "短号（备用手机）";
		contactInfo.label_phone[1][1] = eBAInfo.cornet2;
		contactInfo.label_phone[2][0] = "短号（工作电话）";
		contactInfo.label_phone[2][1] = eBAInfo.cornet3;
		contactInfo.label_phone[3][0] = "短号（家庭电话）";
		contactInfo.label_phone[3][1] = eBAInfo.cornet4;

		contactInfo.email = eBAInfo.email;
		contactInfo.remark = eBAInfo.note;
		return contactInfo;
	}

	/**
	 * Each phone, address and e-mail is added only when TextUtils.isEmpty is false, as a row
	 * {value, type code, null}. ContactRawProfileToContact parses these same codes back, so the
	 * two methods must change together.
	 */
	public static ContactRawProfile ContactToContactRawProfile(Contact contact) {
		ContactRawProfile crProfile = new ContactRawProfile();
		crProfile.pab_contact_id = contact.pab_Contact_id;
		crProfile.displayName = contact.realname;
		// 电话类型: 1家庭 2手机 3工作 4工作传真 5家庭传真 6寻呼 7其他
		ArrayList<String[]> phoness = new ArrayList<>();
		// For example, a contact with only a mobile and an office number gives the rows {mobile,
		// "2", null} and {office_tel, "3", null}, in that order.
		if (!TextUtils.isEmpty(contact.mobile)) {
			phoness.add(new String[] { contact.mobile,
					String.valueOf(2),
					null });
		}
		if (!TextUtils.isEmpty(contact.home_tel)) {
			phoness.add(new String[] { contact.home_tel,
					String.valueOf(1), null });
		}
		if (!TextUtils.isEmpty(contact.office_tel)) {
			phoness.add(new String[] { contact.office_tel,
					String.valueOf(3), null });
		}
		if (!TextUtils.isEmpty(contact.fax_work)) {
			phoness.add(new String[] { contact.fax_work,
					String.valueOf(4),
					null });
		}
		if (!TextUtils.isEmpty(contact.fax_home)) {
			phoness.add(new String[] { contact.fax_home,
					String.valueOf(5),
					null });
		}
		if (!TextUtils.isEmpty(contact.pager)) {
			phoness.add(new String[] { contact.pager,
					String.valueOf(6), null });
		}
		if (!TextUtils.isEmpty(contact.phone_other)) {
			phoness.add(new String[] { contact.phone_other,
					String.valueOf(7),
					null });
		}
		// A zero-length array argument makes toArray return a right-sized String[][]. With no
		// numbers, the result is an empty array, not null.
		crProfile.phones = phoness.toArray(new String[0][]);

		// 地址类型: 0家庭 1工作
		ArrayList<String[]> addresss = new ArrayList<>();
		if (!TextUtils.isEmpty(contact.addresses)) {
			addresss.add(new String[] { contact.addresses,
					"0",
					null });
		}
		if (!TextUtils.isEmpty(contact.offaddresses)) {
			addresss.add(new String[] { contact.offaddresses,
					"1",
					null });
		}
		crProfile.addresses = addresss.toArray(new String[0][]);

		ArrayList<String[]> emailss = new ArrayList<>();
		if (!TextUtils.isEmpty(contact.email)) {
			emailss.add(new String[] { contact.email,
					String.valueOf(3),
					null });
		}
		crProfile.emails = emailss.toArray(new String[0][]);

		// The single org row puts the company at index 0 and the position at index 4, where the
		// reverse converter reads them. With no organization, orgs is not assigned and the
		// position is dropped.
		if (!TextUtils.isEmpty(contact.organization)) {
			crProfile.orgs = new String[][] { { contact.organization,
					"0", null, null,
					contact.position, } };
		}
		crProfile.birthday = contact.birthday;
		crProfile.nickName = contact.nickname;
		crProfile.note = contact.remark;
		crProfile.gender = contact.sex;
		return crProfile;
	}

	/**
	 * Maps each row by its type code. Rows with a null code are skipped, codes with no case are
	 * ignored, and when two rows share a code the later one wins. All four arrays must be
	 * non-null. A non-numeric code makes Integer.parseInt throw NumberFormatException, and nothing
	 * here catches it.
	 */
	public static Contact ContactRawProfileToContact(ContactRawProfile crProfile) {
		Contact contact = new Contact();
		contact.pab_Contact_id = crProfile.pab_contact_id;
		contact.realname = crProfile.displayName;

		for (String[] phone : crProfile.phones) {
			String number = phone[0];
			String mimetype = phone[1];
			if (mimetype == null)
				continue;
			// For example, the row {"555", "4", null} sets fax_work to "555".
			switch (Integer.parseInt(mimetype)) {
			case 2:
				contact.mobile = number;
				break;
			case 1:
				contact.home_tel = number;
				break;
			case 3:
				contact.office_tel = number;
				break;
			case 4:
				contact.fax_work = number;
				break;
			case 5:
				contact.fax_home = number;
				break;
			case 6:
				contact.pager = number;
				break;
			case 7:
				contact.phone_other = number;
				break;
			}
		}
		for (String[] address : crProfile.addresses) {
			String frommatted = address[0];
			String mimetype = address[1];
			if (mimetype == null)
				continue;
			switch (Integer.parseInt(mimetype)) {
			case 0:
				contact.addresses = frommatted;
				break;
			case 1:
				contact.offaddresses = frommatted;
				break;
			}
		}
		for (String[] email : crProfile.emails) {
			String address = email[0];
			String mimetype = email[1];
			if (mimetype == null)
				continue;
			switch (Integer.parseInt(mimetype)) {
			case 3:
				contact.email = address;
				break;
			}
		}
		// Each org row with a non-null type overwrites organization and position, so the last such
		// row wins. Each row needs at least five slots for org[4].
		for (String[] org : crProfile.orgs) {
			String company = org[0];
			String mimetype = org[1];
			String title = org[4];
			if (mimetype == null)
				continue;
			contact.organization = company;
			contact.position = title;
		}
		contact.birthday = crProfile.birthday;
		contact.nickname = crProfile.nickName;
		contact.remark = crProfile.note;
		contact.sex = crProfile.gender;
		return contact;
	}
	/**
	 * Orders by descending weight_value: the result is another.weight_value - this.weight_value. A
	 * contact of weight 10 sorts before one of weight 3, since 3 - 10 = -7. A null argument
	 * returns -1.
	 */
	@Override
	public int compareTo(Contact another) {
		if (another==null) {
			return -1;
		}
		int body =  another.weight_value
				- this.weight_value;
		return body;
	}
}
