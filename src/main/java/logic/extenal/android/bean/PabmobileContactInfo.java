/*
 * Extends the contact with two more strings and two writers that append XML into a builder the
 * caller supplies, so many contacts can be batched into one buffer. toStringBuilder emits the same
 * element set and order as the inherited toXmlString, but writes the outer tags by hand.
 * toStringBuilder2 emits a compact entry element that carries id and name as attributes and each
 * phone as a typed number child. escapeAttribute escapes the attribute values for it.
 */
package logic.extenal.android.bean;

import android.text.TextUtils;

import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * {@link PabContactInfo}的拓展。
 * 
 */
public class PabmobileContactInfo extends PabContactInfo {
	
	/**
	 * 增量包请求消息序列号字符串
	 */
	public String actionCodeString;
		
	/**
	 * 本地联系人对应的LookupKey
	 */
	public String contactIdLocalString;
	
	/**
	 * This hides the parent's static Req_Cmd rather than overriding it:
	 * PabmobileContactInfo.Req_Cmd is "pabmobile", while PabContactInfo.Req_Cmd stays "pab". Which
	 * one is read depends on the class named at the access site.
	 */
	public static final String Req_Cmd = "pabmobile";
	
	

	/**
	 * Appends directly into sb and returns nothing; the caller owns the builder and reads the
	 * result from it. Empty or null fields are skipped as in toXmlString.
	 */
	public void toStringBuilder(StringBuilder sb, String contactActionCode) {

		sb.append("<").append(PabContactInfo_Tag).append(">");

		if (!TextUtils.isEmpty(contactID)) {
			SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, ContactID_Tag,
					contactID);
		}

		if (!TextUtils.isEmpty(name)) {
			SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, Name_Tag,
					SimpleXmlHelper.xmlEscape(name));
		}

		if (!TextUtils.isEmpty(sex)) {

			SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, Sex_Tag, sex);
		}

		if (!TextUtils.isEmpty(birthday)) {
			SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, Birthday_Tag,
					birthday);
		}

		if (!TextUtils.isEmpty(company)) {
			SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, Company_Tag,
					SimpleXmlHelper.xmlEscape(company));
		}

		if (!TextUtils.isEmpty(department)) {
			SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, Department_Tag,
					SimpleXmlHelper.xmlEscape(department));
		}

		if (!TextUtils.isEmpty(position)) {
			SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, Position_Tag,
					SimpleXmlHelper.xmlEscape(position));
		}

		if (!TextUtils.isEmpty(officeAddr)) {
			SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, OfficeAddr_Tag,
					SimpleXmlHelper.xmlEscape(officeAddr));
		}

		if (!TextUtils.isEmpty(homeAddr)) {

			SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, HomeAddr_Tag,
					SimpleXmlHelper.xmlEscape(homeAddr));
		}

		if (!TextUtils.isEmpty(ecpNumber)) {

			SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, EcpNumber_Tag,
					ecpNumber);
		}

		if (!TextUtils.isEmpty(ecpAccount)) {

			SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, EcpAccount_Tag,
					ecpAccount);
		}

		if (!TextUtils.isEmpty(officePhone)) {
			SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, OfficePhone_Tag,
					officePhone);
		}

		if (!TextUtils.isEmpty(homePhone)) {

			SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, HomePhone_Tag,
					homePhone);
		}

		if (!TextUtils.isEmpty(mobile)) {
			SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, Mobile_Tag,
					mobile);
		}

		if (!TextUtils.isEmpty(mobile2)) {

			SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, Mobile2_Tag,
					mobile2);
		}

		if (!TextUtils.isEmpty(officeVPN)) {
			SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, OfficeVPN_Tag,
					officeVPN);
		}

		if (!TextUtils.isEmpty(mobileVPN)) {

			SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, MobileVPN_Tag,
					mobileVPN);
		}

		if (!TextUtils.isEmpty(email)) {

			SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, Email_Tag,
					SimpleXmlHelper.xmlEscape(email));
		}

		if (!TextUtils.isEmpty(note)) {
			SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, Note_Tag,
					SimpleXmlHelper.xmlEscape(note));
		}

		// actionCode 101添加 102：修改 103：删除
		if (contactActionCode.equals(ActionCode_Add)
				&& !TextUtils.isEmpty(groupID)) { // 只有添加联系人时才发送groupID
			// Added only when contactActionCode equals ActionCode_Add and groupID is non-empty. A
			// null action code throws NullPointerException here.
			sb.append(SimpleXmlHelper
					.buildStrByTagAndValue(
							"GroupList",
							SimpleXmlHelper.buildStrByTagAndValue("GroupInfo",
									SimpleXmlHelper.buildStrByTagAndValue(
											GroupID_Tag, groupID))));
		}

		sb.append("</").append(PabContactInfo_Tag).append(">");
		sb.toString();
	}

	/**
	 * Writes one entry element, then number children in the order home ("2"), office ("1"), mobile
	 * and mobile2 (both "0"). These type codes match the ones documented on Phone.type. Empty
	 * numbers are skipped, so an entry may have no children.
	 */
	public void toStringBuilder2(StringBuilder sb, String contactActionCode) {

		sb.append("<").append(Entry_Tag).append(" ");

		// escapeAttribute returns null for null input, and StringBuilder appends a null String as
		// the text "null". A null contactID therefore gives id="null".
		sb.append("id=\"").append(escapeAttribute(contactID)).append("\" ");

		sb.append("name=\"").append(escapeAttribute(name)).append("\" ").append(">");

		if (!TextUtils.isEmpty(homePhone)) {
			SimpleXmlHelper.insertStringBuilderByTagAndValueAndType(sb,
					Number_Tag, homePhone, "2");
		}

		if (!TextUtils.isEmpty(officePhone)) {
			SimpleXmlHelper.insertStringBuilderByTagAndValueAndType(sb,
					Number_Tag, officePhone, "1");
		}

		if (!TextUtils.isEmpty(mobile)) {
			SimpleXmlHelper.insertStringBuilderByTagAndValueAndType(sb,
					Number_Tag, mobile, "0");
		}

		if (!TextUtils.isEmpty(mobile2)) {
			SimpleXmlHelper.insertStringBuilderByTagAndValueAndType(sb,
					Number_Tag, mobile2, "0");
		}

		sb.append("</").append(Entry_Tag).append(">").toString();
	}

	/**
	 * Replaces the five XML special characters with their entity forms so a value can sit inside a
	 * double-quoted attribute. Example: a name of A&"B" becomes A&amp;&quot;B&quot;.
	 */
	private static String escapeAttribute(String value) {
		if (value == null) {
			return null;
		}
		// The starting capacity is the input length; the builder grows whenever an entity expands
		// a character.
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&apos;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}
}
