/*
 * Holds one contact record as flat fields and moves it through an Android Parcel. A Parcel is read
 * back by position, so writeToParcel and copyFromParcel must list the same fields in the same
 * order, including the single int relationOrder between position and company. copy() repeats the
 * same field list for in-memory copying. The TAG_ constants give a string key for each field, and
 * getPhone picks one number from the phone fields.
 */
package logic.extenal.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import logic.util.Util;

public class ContactInfo implements Parcelable{
	/**
	 * Keys for the list, the record and relationOrder. Each remaining TAG_ constant below pairs
	 * with one instance field.
	 */
	public static final String TAG_LIST = "ContactList";
	public static final String TAG = "ContactInfo";
	public static final String TAG_REALATIONORDER = "RelationOrder";

	// 联系人ID
	public static final String TAG_CONTACT_ID = "ContactID";
	// 个人信息
	public static final String TAG_NAME = "Name";
	public static final String TAG_SEX = "Sex";

	// 联系方式
	public static final String TAG_OFFICE_ADDR = "OfficeAddr";
	public static final String TAG_ECP_NUMBER = "EcpNumber";
	public static final String TAG_ECP_ACCOUNT = "EcpAccount";
	public static final String TAG_OFFICE_PHONE = "OfficePhone";
	public static final String TAG_HOME_PHONE = "HomePhone";
	public static final String TAG_MOBILE = "Mobile";
	public static final String TAG_MOBILE2 = "Mobile2";
	public static final String TAG_OFFICE_VPN = "OfficeVPN";
	public static final String TAG_MOBILE_VPN = "MobileVPN";
	public static final String TAG_CORNET1 = "CORNET1";
	public static final String TAG_CORNET2 = "CORNET2";
	public static final String TAG_CORNET3 = "CORNET3";
	public static final String TAG_CORNET4 = "CORNET4";
	public static final String TAG_EMAIL = "Email";
	public static final String TAG_FAX_NUMBER = "Fax_Number";

	// 自定义字段
	public static final String TAG_CUSTOM_FIELD_1 = "CustomField1";
	public static final String TAG_CUSTOM_FIELD_2 = "CustomField2";
	public static final String TAG_CUSTOM_FIELD_3 = "CustomField3";
	public static final String TAG_CUSTOM_FIELD_4 = "CustomField4";
	public static final String TAG_CUSTOM_FIELD_5 = "CustomField5";
	public static final String TAG_CUSTOM_FIELD_6 = "CustomField6";

	
	// 拼音首字母
	public static final String TAG_SPELL_FULL = "SpellFull";
	public static final String TAG_SPELL_SIMPLE = "SpellSimple";

	// 备注
	public static final String TAG_NOTE = "Note";

	// 员工号
	public static final String TAG_EMPLOYEE_NUMBER = "EmployeeNumber";

	// 机构信息
	public static final String TAG_ORG_ID = "OrgID";
	public static final String TAG_ORG_NAME = "OrgName";
	public static final String TAG_ORG_TYPE = "OrgType";
	public static final String TAG_POSITION = "Position";
	public static final String TAG_COMPANY = "Company";
	
	public String contactID;
	public String name;
	public String sex;
	public String officeAddr;
	public String ecpNumber;
	public String ecpAccount;
	public String officePhone;
	public String homePhone;
	public String mobile;
	public String mobile2;
	public String officeVPN;
	public String mobileVPN;
	
	public String cornet1;
	public String cornet2;
	public String cornet3;
	public String cornet4;
	
	public String email;
	public String faxNumber;
	public String customField1;
	public String customField2;
	public String customField3;
	public String customField4;
	public String customField5;
	public String customField6;
	public String spellFull;
	public String spellSimple;
	public String note;
	public String employeeNumber;
	public String orgID;
	
	/**用于联系人显示优先级判断*/
	public int relationOrder;
	public String orgName;
	public String position;
	public String company;
	public String orgType;

	/**
	 * Returning 0 declares that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 33 strings and one int. What copyFromParcel and subclasses depend on is this order,
	 * not the declaration order: employeeNumber comes second and relationOrder sits before
	 * company.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(contactID);
		dest.writeString(employeeNumber);
		dest.writeString(name);
		dest.writeString(sex);
		dest.writeString(officeAddr);
		dest.writeString(ecpNumber);
		dest.writeString(ecpAccount);
		dest.writeString(officePhone);
		dest.writeString(homePhone);
		dest.writeString(mobile);
		dest.writeString(mobile2);
		dest.writeString(officeVPN);
		dest.writeString(mobileVPN);
		dest.writeString(cornet1);
		dest.writeString(cornet2);
		dest.writeString(cornet3);
		dest.writeString(cornet4);
		dest.writeString(email);
		dest.writeString(faxNumber);
		dest.writeString(customField1);
		dest.writeString(customField2);
		dest.writeString(customField3);
		dest.writeString(customField4);
		dest.writeString(customField5);
		dest.writeString(customField6);
		dest.writeString(spellFull);
		dest.writeString(spellSimple);
		dest.writeString(note);
		dest.writeString(orgID);
		dest.writeString(orgName);
		dest.writeString(orgType);
		dest.writeString(position);
		dest.writeInt(relationOrder);
		dest.writeString(company);
	}
	
	/**
	 * Fills an existing instance in exactly the write order. This lets a subclass CREATOR create
	 * its own type, read the base fields here and then read its appended fields. Any other order
	 * would shift every later value into the wrong field.
	 */
	protected static void copyFromParcel(Parcel source,ContactInfo info){
		info.contactID = source.readString();
		info.employeeNumber = source.readString();
		info.name = source.readString();
		info.sex = source.readString();
		info.officeAddr = source.readString();
		info.ecpNumber = source.readString();
		info.ecpAccount = source.readString();
		info.officePhone = source.readString();
		info.homePhone = source.readString();
		info.mobile = source.readString();
		info.mobile2 = source.readString();
		info.officeVPN = source.readString();
		info.mobileVPN = source.readString();
		info.cornet1 = source.readString();
		info.cornet2 = source.readString();
		info.cornet3 = source.readString();
		info.cornet4 = source.readString();
		info.email = source.readString();
		info.faxNumber = source.readString();
		info.customField1 = source.readString();
		info.customField2 = source.readString();
		info.customField3 = source.readString();
		info.customField4 = source.readString();
		info.customField5 = source.readString();
		info.customField6 = source.readString();
		info.spellFull = source.readString();
		info.spellSimple = source.readString();
		info.note = source.readString();
		info.orgID = source.readString();
		info.orgName = source.readString();
		info.orgType = source.readString();
		info.position = source.readString();
		info.relationOrder = source.readInt();
		info.company = source.readString();
	}
	
	/**
	 * createFromParcel delegates to copyFromParcel, and newArray only allocates the array.
	 */
	public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
		public ContactInfo createFromParcel(Parcel source) {
			ContactInfo c = new ContactInfo();
			copyFromParcel(source, c);
			return c;
		}

		public ContactInfo[] newArray(int size) {
			return new ContactInfo[size];
		}
	};
	
	/**
	 * Assigns every base field from info, including relationOrder; the String references are
	 * shared. Subclass fields are not touched, and a null info throws NullPointerException.
	 */
	public void copy(ContactInfo info) {
		this.contactID = info.contactID;
		this.employeeNumber = info.employeeNumber;
		this.name = info.name;
		this.sex = info.sex;
		this.officeAddr = info.officeAddr;
		this.ecpNumber = info.ecpNumber;
		this.ecpAccount = info.ecpAccount;
		this.officePhone = info.officePhone;
		this.homePhone = info.homePhone;
		this.mobile = info.mobile;
		this.mobile2 = info.mobile2;
		this.officeVPN = info.officeVPN;
		this.mobileVPN = info.mobileVPN;
		this.cornet1 = info.cornet1;
		this.cornet2 = info.cornet2;
		this.cornet3 = info.cornet3;
		this.cornet4 = info.cornet4;
		this.email = info.email;
		this.faxNumber = info.faxNumber;
		this.customField1 = info.customField1;
		this.customField2 = info.customField2;
		this.customField3 = info.customField3;
		this.customField4 = info.customField4;
		this.customField5 = info.customField5;
		this.customField6 = info.customField6;
		this.spellFull = info.spellFull;
		this.spellSimple = info.spellSimple;
		this.note = info.note;
		this.orgID = info.orgID;
		this.orgName = info.orgName;
		this.orgType = info.orgType;
		this.position = info.position;
		this.relationOrder = info.relationOrder;
		this.company = info.company;
	}

	/**
	 * Returns the first of mobile, officePhone, homePhone and officeVPN that Util.isEmpty rejects,
	 * or null if none qualifies. mobile2, mobileVPN and the cornet numbers are never consulted.
	 * For example, with mobile empty and homePhone set, the result is homePhone unless officePhone
	 * is set.
	 */
	public String getPhone() {
		if (!Util.isEmpty(mobile))
			return mobile;
		else if (!Util.isEmpty(officePhone))
			return officePhone;
		else if (!Util.isEmpty(homePhone))
			return homePhone;
		else if (!Util.isEmpty(officePhone))
			return officePhone;
		else if (!Util.isEmpty(officeVPN))
			return officeVPN;
		else
			return null;
	}
}
