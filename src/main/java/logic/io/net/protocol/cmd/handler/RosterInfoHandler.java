/*
 * Parses one contact's details into the single Roster held in contact. A user tag supplies
 * account, sex, name, nick and ECP number as attributes, and a photo tag supplies the photo path
 * from its index attribute. Phone numbers, business SMS, email and remark come from element text,
 * matched in characters by the tag name that startElement recorded. The ohtertel and address tags
 * are read but not stored.
 */
package logic.io.net.protocol.cmd.handler;

import logic.extenal.android.bean.Photo;
import logic.extenal.android.bean.Roster;
import logic.util.Util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**联系人信息处理*/
public class RosterInfoHandler extends DefaultHandler {
	
	/**
	 * Created up front and filled in place; fields whose tags are absent keep the Roster defaults.
	 */
	public Roster 	contact = new Roster();
	private String tempName;
	
	@Override
	public void startElement(String uri, String localName,
			String qName, Attributes attributes) throws SAXException {
		tempName = qName;
		if(!Util.isEmpty(tempName)){
			if(tempName.equalsIgnoreCase("user")){
				contact.ecp_account = attributes.getValue("account");
				contact.sex = attributes.getValue("sex");
				contact.realname = attributes.getValue("name");
				contact.nickname = attributes.getValue("nick");
				contact.ecp_number = attributes.getValue("ecpnumber");
			}else if(tempName.equalsIgnoreCase("photo")){
				Photo p = new Photo();
				p.path = attributes.getValue("index");
				contact.photo = p;
			}
		}
	}

	@Override
	public void endElement(String uri, String localName,
			String qName) throws SAXException {
		tempName = null;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// A photo tag carries its data in attributes, so any text inside it is ignored.
		if(!Util.isEmpty(tempName) && !"photo".equalsIgnoreCase(tempName)){
			if("office-tel".equalsIgnoreCase(tempName)) contact.office_tel = new String(ch, start, length);
			else if("mobile-tel".equalsIgnoreCase(tempName)) contact.mobile = new String(ch, start, length);
			else if("home-tel".equalsIgnoreCase(tempName)) contact.home_tel = new String(ch, start, length);
			else if("second-mobile-tel".equalsIgnoreCase(tempName)) contact.second_mobile = new String(ch, start, length);
			else if("business-sms".equalsIgnoreCase(tempName)) contact.business_sms = new String(ch, start, length);
			//这两个字段不处理
			else if("ohtertel".equalsIgnoreCase(tempName)){;}
			else if("address".equalsIgnoreCase(tempName)){;}
			
			else if("remark".equalsIgnoreCase(tempName)) contact.remark = new String(ch, start, length);
			else if("email".equalsIgnoreCase(tempName)) contact.email = new String(ch, start, length);
		}
		// Cleared after the first chunk, so text arriving after an end tag, or in a later chunk,
		// is not written into any field.
		tempName = null;
	}

}
