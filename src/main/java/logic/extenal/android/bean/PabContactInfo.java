/*
 * Holds one personal address book contact as public string fields that start out empty, plus a
 * sync flag and user id, and moves it three ways. The copy constructor duplicates every field.
 * toXmlString renders the non-empty fields as one PabContactInfo element for a request whose
 * action code the caller passes in. writeToParcel and CREATOR pass the object between Android
 * components. The writer and the reader share one fixed field order, so a field added to one must
 * be added to the other at the same position, or every later field is read into the wrong member.
 */
package logic.extenal.android.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Util;

public class PabContactInfo implements Parcelable {	
	
	public static final String Req_Cmd = "pab";
	
	/**
	 * Only ActionCode_Add changes what toXmlString emits: with it, a non-empty groupID is added.
	 * The edit and delete codes produce the same body as any other non-add code.
	 */
	public static final String ActionCode_Add = "101";
	public static final String ActionCode_Edit = "102";
	public static final String ActionCode_Del = "103";
	
	static public final String ActionCode_pabrelation = "301";
	
	/*联系人table列*/
	//很多联系人为空值，采用""的方式初始化
	public String contactID = "";
	public String name = "";
	public String groupID = "";
	public String groupName = "";
	public String sex = "";
	public String sort_key = "";
	public String birthday = "";
	public String company = "";
	public String department = "";
	public String position = "";
	public String officeAddr = "";
	public String homeAddr = "";
	public String ecpNumber = "";
	public String ecpAccount = "";
	public String officePhone = "";
	public String homePhone = "";
	public String mobile = "";
	public String mobile2 = "";
	public String officeVPN = "";
	public String mobileVPN = "";
	public String email = "";
	public String spellFull = "";
	public String spellSimple = "";
	public String note = "";
	/**
	 * isSyn and userId go through the copy constructor and the parcel, but toXmlString never
	 * writes them.
	 */
	public boolean isSyn = true;
	public String userId = "";
	
	
	/**
	 * Leaves every string at "" and isSyn at true, so a fresh contact serializes to an empty
	 * PabContactInfo element.
	 */
	public PabContactInfo(){};
	
	/**
	 * Copies all 26 fields, including isSyn, userId and sort_key. Strings are immutable, so
	 * sharing the references gives an independent copy; a null argument throws
	 * NullPointerException.
	 */
	public PabContactInfo(PabContactInfo pabContact){
		this.birthday = pabContact.birthday;
		this.company = pabContact.company;
		this.contactID = pabContact.contactID;
		this.department = pabContact.department;
		this.ecpAccount = pabContact.ecpAccount;
		this.ecpNumber = pabContact.ecpNumber;
		this.email = pabContact.email;
		this.groupID = pabContact.groupID;
		this.groupName = pabContact.groupName;
		this.homeAddr = pabContact.homeAddr;
		this.homePhone = pabContact.homePhone;
		this.isSyn = pabContact.isSyn;
		this.mobile = pabContact.mobile;
		this.mobile2 = pabContact.mobile2;
		this.mobileVPN = pabContact.mobileVPN;
		this.name = pabContact.name;
		this.note = pabContact.note;
		this.officeAddr = pabContact.officeAddr;
		this.officePhone = pabContact.officePhone;
		this.officeVPN = pabContact.officeVPN;
		this.position = pabContact.position;
		this.sex = pabContact.sex;
		this.sort_key = pabContact.sort_key;
		this.spellFull = pabContact.spellFull;
		this.spellSimple = pabContact.spellSimple;
		this.userId = pabContact.userId;
	}
	
	//按照 mobile,officePhone,homePhone,officeVPN优先顺序返回第一个非空字符串的phone
	public String getPhone(){
		// Stays null when every checked field is empty, so callers must handle a null result.
		String tempPhone = null;

		// Example: mobile "", officePhone "8801", homePhone "7702" gives "8801", because the first
		// non-empty branch wins and later fields are never looked at. mobile2 and mobileVPN are
		// not considered.
		if( !Util.isEmpty(mobile) ){
			tempPhone = mobile;
		}else if( !Util.isEmpty(officePhone) ){
			tempPhone = officePhone;
		}else if( !Util.isEmpty(homePhone) ){
			tempPhone = homePhone;
		}else if( !Util.isEmpty(officePhone) ){
			tempPhone = officePhone;
		}else if( !Util.isEmpty(officeVPN) ){
			tempPhone = officeVPN;
		}
		
		return tempPhone;
	}
		
	/*ewscp消息，tag：PabContactInfo*/
	public static final String PabContactInfo_Tag = "PabContactInfo";
	/**
	 * Each of these constants becomes the element name for the matching field in toXmlString and
	 * in the subclass writers.
	 */
	public static final String ContactID_Tag = "ContactID";
	public static final String Name_Tag =  "Name";
	public static final String Sex_Tag =  "Sex";
	public static final String Birthday_Tag =  "Birthday";
	public static final String Company_Tag =   "Company";
	public static final String Department_Tag =  "Department";
	public static final String Position_Tag =  "Position";
	public static final String OfficeAddr_Tag =  "OfficeAddr";
	public static final String HomeAddr_Tag =  "HomeAddr";
	public static final String EcpNumber_Tag =  "EcpNumber";
	public static final String EcpAccount_Tag =  "EcpAccount";
	public static final String OfficePhone_Tag = "OfficePhone";
	public static final String HomePhone_Tag = "HomePhone";
	public static final String Mobile_Tag = "Mobile";
	public static final String Mobile2_Tag = "Mobile2";
	public static final String OfficeVPN_Tag = "OfficeVPN";
	public static final String MobileVPN_Tag = "MobileVPN"; 
	public static final String Email_Tag =  "Email";
	public static final String SpellFull_Tag =  "SpellFull";
	public static final String SpellSimple_Tag = "SpellSimple";
	public static final String Note_Tag =  "Note";
	public static final String GroupID_Tag =  "GroupID";
	public static final String GroupName_Tag =  "GroupName";
	
	/**
	 * Entry_Tag and Number_Tag are used by PabmobileContactInfo.toStringBuilder2 for its entry and
	 * number elements.
	 */
	static public final String Entry_Tag = "entry";
	static public final String Number_Tag = "number";
	static public final String ContactInfo_Tag = "ContactInfo";
	static public final String RelationInfo_Tag = "RelationInfo";
	static public final String ContactList_Tag = "ContactList";
	
	
	//序列化到xml格式的String
	public String toXmlString(String contactActionCode){
		// 1024 is only the starting capacity; the builder grows if the escaped fields are longer.
		StringBuilder sb = new StringBuilder(1024);
		
		// TextUtils.isEmpty is true for null as well as "", so a field read back as null from a
		// parcel is left out the same way an empty one is, instead of producing an empty element.
		if( !TextUtils.isEmpty(contactID) ){
			sb.append( SimpleXmlHelper.buildStrByTagAndValue(ContactID_Tag, contactID));
		}
		
		if( !TextUtils.isEmpty(name) ){
			// Free-text fields (name, company, department, position, both addresses, email, note)
			// go through xmlEscape. The id and number fields are appended as they are.
			sb.append( SimpleXmlHelper.buildStrByTagAndValue(Name_Tag, SimpleXmlHelper.xmlEscape(name)));
		}
		
		if( !TextUtils.isEmpty(sex) ){
			sb.append( SimpleXmlHelper.buildStrByTagAndValue(Sex_Tag, sex));
		}
		
		if( !TextUtils.isEmpty(birthday) ){
			sb.append( SimpleXmlHelper.buildStrByTagAndValue(Birthday_Tag, birthday));
		}

		if( !TextUtils.isEmpty(company) ){
			sb.append( SimpleXmlHelper.buildStrByTagAndValue(Company_Tag, SimpleXmlHelper.xmlEscape(company)));
		}
		
		if( !TextUtils.isEmpty(department) ){
			sb.append( SimpleXmlHelper.buildStrByTagAndValue(Department_Tag, SimpleXmlHelper.xmlEscape(department)));
		}
		
		if( !TextUtils.isEmpty(position) ){
			sb.append( SimpleXmlHelper.buildStrByTagAndValue(Position_Tag, SimpleXmlHelper.xmlEscape(position)));
		}
		
		if( !TextUtils.isEmpty(officeAddr) ){
			sb.append( SimpleXmlHelper.buildStrByTagAndValue(OfficeAddr_Tag, SimpleXmlHelper.xmlEscape(officeAddr)));
		}
		
		if( !TextUtils.isEmpty(homeAddr) ){
			sb.append( SimpleXmlHelper.buildStrByTagAndValue(HomeAddr_Tag, SimpleXmlHelper.xmlEscape(homeAddr)));
		}
		
		if( !TextUtils.isEmpty(ecpNumber) ){
			sb.append( SimpleXmlHelper.buildStrByTagAndValue(EcpNumber_Tag, ecpNumber));
		}
		
		if( !TextUtils.isEmpty(ecpAccount) ){
			sb.append( SimpleXmlHelper.buildStrByTagAndValue(EcpAccount_Tag, ecpAccount));
		}
		
		if( !TextUtils.isEmpty(officePhone) ){
			sb.append( SimpleXmlHelper.buildStrByTagAndValue(OfficePhone_Tag, officePhone));
		}
		
		if( !TextUtils.isEmpty(homePhone) ){
			sb.append( SimpleXmlHelper.buildStrByTagAndValue(HomePhone_Tag, homePhone));
		}
		
		if( !TextUtils.isEmpty(mobile) ){
			sb.append( SimpleXmlHelper.buildStrByTagAndValue(Mobile_Tag, mobile));
		}
		
		if( !TextUtils.isEmpty(mobile2) ){
			sb.append( SimpleXmlHelper.buildStrByTagAndValue(Mobile2_Tag, mobile2));
		}
		
		if( !TextUtils.isEmpty(officeVPN) ){
			sb.append( SimpleXmlHelper.buildStrByTagAndValue(OfficeVPN_Tag, officeVPN));
		}
		
		if( !TextUtils.isEmpty(mobileVPN) ){
			sb.append( SimpleXmlHelper.buildStrByTagAndValue(MobileVPN_Tag, mobileVPN));
		}
		
		if( !TextUtils.isEmpty(email) ){
			sb.append( SimpleXmlHelper.buildStrByTagAndValue(Email_Tag, SimpleXmlHelper.xmlEscape(email)));
		}
		
		if( !TextUtils.isEmpty(note) ){
			sb.append( SimpleXmlHelper.buildStrByTagAndValue(Note_Tag, SimpleXmlHelper.xmlEscape(note)));
		}
		
		// actionCode  101添加  102：修改  103：删除
		if(contactActionCode.equals(ActionCode_Add)  && !TextUtils.isEmpty(groupID) ){  //只有添加联系人时才发送groupID
			// contactActionCode must not be null, since equals is called on it. For "101" with
			// groupID "5", the group id is nested three levels deep: GroupID inside GroupInfo
			// inside GroupList.
			sb.append( SimpleXmlHelper.buildStrByTagAndValue("GroupList", SimpleXmlHelper.buildStrByTagAndValue("GroupInfo", SimpleXmlHelper.buildStrByTagAndValue(GroupID_Tag, groupID))));
		}
		
		// The whole body is wrapped in one PabContactInfo element. groupName, sort_key, spellFull,
		// spellSimple, userId and isSyn never appear in it.
		return SimpleXmlHelper.buildStrByTagAndValue(PabContactInfo_Tag, sb.toString());
	}
	
	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the wire format. It must stay identical to the reads in
		// createFromParcel: 25 strings, then isSyn as an int.
		dest.writeString(name);
		dest.writeString(contactID);
		dest.writeString(groupID);
		dest.writeString(groupName);
		dest.writeString(sex);
		dest.writeString(birthday);
		dest.writeString(company);
		dest.writeString(department);
		dest.writeString(position);
		dest.writeString(officeAddr);
		dest.writeString(homeAddr);
		dest.writeString(ecpNumber);
		dest.writeString(ecpAccount);
		dest.writeString(officePhone);
		dest.writeString(homePhone);
		dest.writeString(mobile);
		dest.writeString(mobile2);
		dest.writeString(officeVPN);
		dest.writeString(mobileVPN);
		dest.writeString(email);
		dest.writeString(spellFull);
		dest.writeString(spellSimple);
		dest.writeString(note);
		dest.writeString(userId);
		dest.writeString(sort_key);
		// The boolean goes out as 1 or 0; the reader treats any non-zero value as true.
		dest.writeInt(isSyn ? 1 : 0);
	}
	
	public static final Parcelable.Creator<PabContactInfo> CREATOR
	= new Parcelable.Creator<PabContactInfo>(){
	// Builds through the default constructor, then overwrites every field in the exact order
	// writeToParcel used.
	public PabContactInfo createFromParcel(Parcel in){
		//readString可能返回null，此时字段不再是""初始值
		PabContactInfo mContactInfo = new PabContactInfo();
		mContactInfo.name = in.readString();
		mContactInfo.contactID = in.readString();
		mContactInfo.groupID = in.readString();
		mContactInfo.groupName = in.readString();
		mContactInfo.sex = in.readString();
		mContactInfo.birthday = in.readString();
		mContactInfo.company = in.readString();
		mContactInfo.department = in.readString();
		mContactInfo.position = in.readString();
		mContactInfo.officeAddr = in.readString();
		mContactInfo.homeAddr = in.readString();
		mContactInfo.ecpNumber = in.readString();
		mContactInfo.ecpAccount = in.readString();
		mContactInfo.officePhone = in.readString();
		mContactInfo.homePhone = in.readString();
		mContactInfo.mobile = in.readString();
		mContactInfo.mobile2 = in.readString();
		mContactInfo.officeVPN = in.readString();
		mContactInfo.mobileVPN = in.readString();
		mContactInfo.email = in.readString();
		mContactInfo.spellFull = in.readString();
		mContactInfo.spellSimple = in.readString();
		mContactInfo.note = in.readString();
		mContactInfo.userId = in.readString();
		mContactInfo.sort_key = in.readString();
		// Restores isSyn from the trailing int: 0 gives false, anything else gives true.
		mContactInfo.isSyn = in.readInt() != 0;
		return mContactInfo;
	}
	
	public PabContactInfo[] newArray(int size){
		// Required by the Parcelable contract for building typed arrays; the slots start out null.
		return new PabContactInfo[size];
	}
	};
	
	
}
