/*
 * Extends the contact list parser so that each contact also carries its operation type and edit
 * metadata, plus the list's org version. The parent fills contactInfo as usual. This class mirrors
 * each finished contact into a ContactInfoE and keeps operationTypes in step with contactInfoEs.
 */
package logic.io.net.protocol.cmd.handler;

import java.util.ArrayList;

import logic.extenal.android.bean.ContactInfoE;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 单位通讯录的解析器(带操作类型)
 */
public class ContactInfoEHandler extends ContactInfoHandler{
	private static final String FIELD_OPERATION_TYPE="OperationType";
	private static final String FIELD_ORG_VERTION="OrgVersion";
	
	public ContactInfoE contactInfoE;
	public ArrayList<ContactInfoE> contactInfoEs;
	public String operationType;
	public ArrayList<String> operationTypes;
	public String orgVersion;
	 
	
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// The parent runs first, so isHandling and the base list are set up before this class
		// creates its own lists.
		super.startElement(uri, localName, qName, attributes);
		if(localName.equalsIgnoreCase("ContactList")){
			orgVersion=attributes.getValue(FIELD_ORG_VERTION);
			operationTypes = new ArrayList<String>();
			contactInfoEs = new ArrayList<ContactInfoE>();
		}else if(localName.equalsIgnoreCase("ContactInfo")){
			operationType=attributes.getValue(FIELD_OPERATION_TYPE);
			// Entry i of operationTypes belongs to the i-th ContactInfo start tag, and so to entry
			// i of contactInfoEs.
			operationTypes.add(operationType);
			contactInfoE=new ContactInfoE();
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		if(isHandling){
			// the parent clears text, so keep the element's value first
			String value = text;
			super.endElement(uri, localName, qName);
			// By this point super.endElement has filled contactInfo and added it to contactInfos,
			// so both lists receive the contact.
			if(localName.equalsIgnoreCase("ContactInfo")){
				contactInfoE.copy(contactInfo);
				contactInfoEs.add(contactInfoE);
			}else if(localName.equalsIgnoreCase("IsEditAble")){
				// A missing or non-numeric value makes parseInt throw NumberFormatException, which
				// stops the parse.
				contactInfoE.isEditAble=Integer.parseInt(value);
			}else if(localName.equalsIgnoreCase("LastUpdateBy")){
				contactInfoE.lastUpdateBy=value;
			}else if(localName.equalsIgnoreCase("LastUpdateTime")){
				contactInfoE.lastUpdateTime=value;
			}
		}
		
	}

}
