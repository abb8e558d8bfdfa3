/*
 * Collects a group's meta data and roster entries from a SAX stream into the public metaData and
 * rosterList fields. Character chunks build up in text, startElement opens a new Roster at each
 * roster tag, and endElement stores the gathered text in the object that matches the closing tag.
 * Owner, subject and bulletin go to the one shared MetaData. Name and ecpnumber go to the Roster
 * opened last, which is appended when its roster tag closes.
 */
package logic.io.net.protocol.cmd.handler;

import java.util.ArrayList;

import logic.util.Util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AnsaddgmmberHandler extends DefaultHandler {

	public MetaData metaData = new MetaData();
	public ArrayList<Roster> rosterList =new ArrayList<Roster>();
	private Roster mRoster;
	private String text;
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// text is cleared after every end tag but not at start tags, so a value holds whatever
		// arrived since the previous closing tag.
		if(localName.equalsIgnoreCase(MetaData.OWNER_TAG)) {
			metaData.owner=text;
		} else if(localName.equalsIgnoreCase(MetaData.SUBJECT_TAG)) {
			metaData.subject=text;
		} else if(localName.equalsIgnoreCase(MetaData.BULLETIN_TAG)) {
			metaData.bulletin=text;
		} else if(localName.equalsIgnoreCase(Roster.NAME_TAG)) {
			// Assumes a roster start tag came first, since mRoster is set only in startElement.
			mRoster.name=text;
		} else if(localName.equalsIgnoreCase(Roster.ECPNUMBER_TAG)) {
			mRoster.ecpNumber =text;
		} else if(localName.equalsIgnoreCase(Roster.ROSTER_TAG)) {
			rosterList.add(mRoster);
		}
		text = "";
	}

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
		if(localName.equalsIgnoreCase(Roster.ROSTER_TAG)) {
			mRoster = new Roster();
			// The attribute is looked up by empty namespace URI plus local name, so an attribute
			// carrying a namespace prefix is not found.
			mRoster.userId=attributes.getValue("", Roster.USERID_TAG);
		}
	
	}
	
	public static class MetaData {
		public String owner,subject,bulletin;
		public static final String META_DATA_TAG ="meta-data";
		public static final String OWNER_TAG ="owner";
		public static final String SUBJECT_TAG ="subject";
		public static final String BULLETIN_TAG ="bulletin";
	}
	public static class Roster {
		public String userId,name,ecpNumber;
		public static final String ROSTER_TAG ="roster";
		public static final String USERID_TAG ="userid";
		public static final String NAME_TAG ="name";
		public static final String ECPNUMBER_TAG ="ecpnumber";
		public static final String LIST_TAG ="list";
	}
}
