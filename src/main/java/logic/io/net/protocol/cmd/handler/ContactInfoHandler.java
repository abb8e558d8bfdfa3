/*
 * Builds a list of ContactInfo records from a SAX stream of contact-list XML. Parsing is active
 * only between the ContactList start and end tags, which isHandling tracks. The start tag creates
 * contactInfos, each ContactInfo start tag creates a fresh contactInfo, and each field's closing
 * tag copies the buffered text into the matching field. The finished contact is appended when its
 * ContactInfo tag closes. text and isHandling are protected so a subclass can read them around its
 * own endElement.
 */
package logic.io.net.protocol.cmd.handler;

import java.util.ArrayList;

import logic.extenal.android.bean.ContactInfo;
import logic.util.Util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 单位通讯录的解析器
 */
public class ContactInfoHandler extends DefaultHandler {
	/**
	 * The contact being filled, replaced at each ContactInfo start tag.
	 */
	public ContactInfo contactInfo;
	public ArrayList<ContactInfo> contactInfos;
	/**
	 * Character data of the current element. It is null at each start tag and after each handled
	 * end tag.
	 */
	protected String text;
	/**
	 * True only inside a ContactList element. characters and endElement do nothing outside it.
	 */
	protected boolean isHandling;
	
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Clearing at every start tag means a field collects only the characters after its own
		// opening tag, not whitespace left over from the previous sibling.
		text = null;
		if(localName.equalsIgnoreCase("ContactList")){
			isHandling=true;
			contactInfos = new ArrayList<ContactInfo>();
		}else if(localName.equalsIgnoreCase("ContactInfo")){
			contactInfo=new ContactInfo();
		}
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		if(isHandling){
			super.characters(ch, start, length);
			String data = new String(ch, start, length);
			// A lone newline chunk is skipped. Other whitespace is kept until the next start tag
			// clears it.
			if(data==null|| "\n".equals(data)) return;
			// SAX may deliver one value in several chunks, so later chunks are appended: the
			// chunks "Off" and "ice" give "Office".
			if(Util.isEmpty(text)) {
				text = data;
			} else {
				text += data;
			}
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		if(isHandling){
			super.endElement(uri, localName, qName);
			// Matched case-sensitively, unlike the other tags here.
			if(localName.equals("ContactList")){
				isHandling=false;
			}
			
			// Field tags are matched ignoring case. A tag with no branch is ignored, though text
			// is still cleared below.
			if(localName.equalsIgnoreCase("ContactInfo")){
				contactInfos.add(contactInfo);
			}else if(localName.equalsIgnoreCase("ContactID")){
				// The field branches assume contactInfo exists, that is, that a ContactInfo start
				// tag came earlier.
				contactInfo.contactID = text;
			} else if(localName.equalsIgnoreCase("EmployeeNumber")){
				contactInfo.employeeNumber=text;
			} else if(localName.equalsIgnoreCase("Name")) {
				contactInfo.name = text;
			}else if(localName.equalsIgnoreCase("Sex")) {
				contactInfo.sex = text;
			}else if(localName.equalsIgnoreCase("OfficeAddr")) {
				contactInfo.officeAddr = text;
			}else if(localName.equalsIgnoreCase("EcpNumber")) {
				contactInfo.ecpNumber = text;
			}else if(localName.equalsIgnoreCase("EcpAccount")) {
				contactInfo.ecpAccount = text;
			}else if(localName.equalsIgnoreCase("OfficePhone")) {
				contactInfo.officePhone = text;
			}else if(localName.equalsIgnoreCase("HomePhone")) {
				contactInfo.homePhone = text;
			}else if(localName.equalsIgnoreCase("Mobile")) {
				contactInfo.mobile = text;
			}else if(localName.equalsIgnoreCase("Mobile2")) {
				contactInfo.mobile2 = text;
			}else if(localName.equalsIgnoreCase("OfficeVPN")) {
				contactInfo.officeVPN = text;
			}else if(localName.equalsIgnoreCase("MobileVPN")) {
				contactInfo.mobileVPN = text;
			}else if(localName.equalsIgnoreCase("CORNET1")) {
				contactInfo.cornet1 = text;
			}else if(localName.equalsIgnoreCase("CORNET2")) {
				contactInfo.cornet2 = text;
			}else if(localName.equalsIgnoreCase("CORNET3")) {
				contactInfo.cornet3 = text;
			}else if(localName.equalsIgnoreCase("CORNET4")) {
				contactInfo.cornet4 = text;
			}else if(localName.equalsIgnoreCase("Email")) {
				contactInfo.email = text;
			}else if(localName.equalsIgnoreCase("Fax_Number")) {
				contactInfo.faxNumber = text;
			}else if(localName.equalsIgnoreCase("CustomField1")) {
				contactInfo.customField1 = text;
			}else if(localName.equalsIgnoreCase("CustomField2")) {
				contactInfo.customField2 = text;
			}else if(localName.equalsIgnoreCase("CustomField3")) {
				contactInfo.customField3 = text;
			}else if(localName.equalsIgnoreCase("CustomField4")) {
				contactInfo.customField4 = text;
			}else if(localName.equalsIgnoreCase("CustomField5")) {
				contactInfo.customField5 = text;
			}else if(localName.equalsIgnoreCase("CustomField6")) {
				contactInfo.customField6 = text;
			}else if(localName.equalsIgnoreCase("SpellFull")) {
				contactInfo.spellFull = text;
			}else if(localName.equalsIgnoreCase("SpellSimple")) {
				contactInfo.spellSimple = text;
			}else if(localName.equalsIgnoreCase("Note")) {
				contactInfo.note = text;
			}else if(localName.equalsIgnoreCase("OrgID")) {
				contactInfo.orgID = text;
			}else if(localName.equalsIgnoreCase("OrgName")) {
				contactInfo.orgName = text;
			}else if(localName.equalsIgnoreCase("OrgType")) {
				contactInfo.orgType = text;
			}else if(localName.equalsIgnoreCase("Position")) {
				contactInfo.position = text;
			}else if(localName.equalsIgnoreCase("RelationOrder")) {
				// The text "3" gives 3. A missing or non-numeric value makes parseInt throw
				// NumberFormatException, which ends the parse.
				contactInfo.relationOrder = Integer.parseInt(text);
			}else if(localName.equalsIgnoreCase("Company")) {
				contactInfo.company = text;
			}
			text = null;
		}
	}

}
