/*
 * Parses a user directory response into Roster objects collected in list. Each user start tag
 * opens a new Roster from its account, name, nick and ecpnumber attributes. A nested photo tag may
 * attach a Photo, and the closing tags of child elements copy their buffered text into the current
 * Roster. A user is kept only when isInfoEmpty() reports false, and at that point its phone lookup
 * values are derived.
 */
package logic.io.net.protocol.cmd.handler;

import com.norsavik.external.android.contacts.phone.PhoneUtil;

import java.util.ArrayList;

import logic.extenal.android.bean.Photo;
import logic.extenal.android.bean.Roster;
import logic.util.Util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DlRosterInfoHandler extends DefaultHandler {
	public ArrayList<Roster> list = new ArrayList<Roster>();
	private Roster roster;
	private String text;
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String data = new String(ch, start, length);
		if(data==null|| "\n".equals(data)) return;
		if(Util.isEmpty(text)) {
			text = data;
		} else {
			text += data;
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase("user")) {
			roster=new Roster();
			roster.ecp_account=attributes.getValue("account");
			roster.realname=attributes.getValue("name");
			roster.nickname=attributes.getValue("nick");
			roster.ecp_number=attributes.getValue("ecpnumber");
		} else if(localName.equalsIgnoreCase("photo")) {
			String index=attributes.getValue("index");
			// A photo tag without an index, or one that comes before any user tag, is ignored.
			if(roster!=null && Util.isNotEmpty(index)) {
				Photo p=new Photo();
				p.path=index;
				roster.photo=p;
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Each field is set only when text is non-empty, so an empty element leaves the field
		// unchanged.
		if(localName.equalsIgnoreCase("office-tel") 
				&& Util.isNotEmpty(text)) {
			if(roster!=null)
				roster.office_tel=text;
		} else if(localName.equalsIgnoreCase("second-mobile-tel")
				&& Util.isNotEmpty(text)) {
		    if(roster!=null)
				roster.mobile=text;
		} else if(localName.equalsIgnoreCase("business-sms")
				&& Util.isNotEmpty(text)) {
		    if(roster!=null)
				roster.business_sms=text;
		} else if(localName.equalsIgnoreCase("remark")
				&& Util.isNotEmpty(text)) {
		    if(roster!=null)
				roster.remark=text;
		} else if(localName.equalsIgnoreCase("email")
				&& Util.isNotEmpty(text)) {
		    if(roster!=null)
				roster.email=text;
		} else if(localName.equalsIgnoreCase("user")) {
			if(roster!=null&&!roster.isInfoEmpty()) {
				// The reversed number must be computed first, because the lookup key is derived
				// from it.
				roster.ecp_number_reverse = PhoneUtil.reversePhone(roster.ecp_number); 
				roster.ecp_number_lookupKey = PhoneUtil.getMinMatchKey(roster.ecp_number_reverse);
				list.add(roster);
			}
		}
		// Cleared at every end tag so that the next field starts from an empty buffer.
		text="";
	}
	public void dispose(){
		list.clear();
		list = null;
	}
}
