/*
 * Collects contact search results, one RosterContactInfo for each rosterinfo element. The start
 * tag creates the object, the end tags of its children copy the joined text into its fields, and
 * the rosterinfo end tag appends it to mRosterContactInfoList. Text is reset after every end tag.
 */
package logic.io.net.protocol.cmd.handler;

import java.util.ArrayList;

import logic.extenal.android.bean.RosterContactInfo;
import logic.util.Util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**搜索联系人信息处理*/
public class SearchRosterHandler extends DefaultHandler {
	
	public ArrayList<RosterContactInfo> mRosterContactInfoList = new ArrayList<RosterContactInfo>();
	
	private String text;
	private RosterContactInfo mRosterInfo;

	@Override
	public void endElement(String uri, String localName,
			String qName) throws SAXException {
		// Child tags write into mRosterInfo, so they must appear inside a rosterinfo element,
		// whose start tag creates it.
		if(localName.equalsIgnoreCase("uri")){
			mRosterInfo.ecpAccount = text;
		}else 
			if(localName.equalsIgnoreCase("name")){
			mRosterInfo.name = text;
		}else if(localName.equalsIgnoreCase("display-name")){
			mRosterInfo.displayName = text;
		}else if(localName.equalsIgnoreCase("nick-name")){
			mRosterInfo.nickName = text;
		}else if(localName.equalsIgnoreCase("business-tel")){
			mRosterInfo.businessTel = text;
		}else if(localName.equalsIgnoreCase("rosterinfo")){
			mRosterContactInfoList.add(mRosterInfo);
		}
		text = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String s = new String(ch, start, length);
		// SAX may split one text node into chunks, so they are joined; a chunk that is exactly a
		// newline is skipped.
		if(s != null && !"\n".equals(s)){
			if(Util.isEmpty(text)){
				text = s;
			}else{
				text += s;
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase("rosterinfo")){
			mRosterInfo = new RosterContactInfo();
		}
	}
}
