/*
 * Reads friend entries and their reasons from a SAX stream into friends. A friend start tag opens
 * a Friend from its attributes, and each nested reason start tag opens a Friend.Reason with its
 * name and count. The reason's closing tag stores its text and attaches it to the current friend.
 * The friend is appended when its own tag closes.
 */
package logic.io.net.protocol.cmd.handler;

import java.util.ArrayList;
import java.util.List;

import logic.extenal.android.bean.Friend;
import logic.util.Util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FriendsHandler extends DefaultHandler {
	public List<Friend> friends = new ArrayList<Friend>();
	private Friend friend;
	private Friend.Reason reason;
	private String text;
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(localName.equalsIgnoreCase("reason")) {
			// Assumes the reason tag sits inside a friend tag, since both objects come only from
			// startElement.
			reason.content=text;
			friend.reasons.add(reason);
		} else if(localName.equalsIgnoreCase("friend")) {
			friends.add(friend);
		}
		text="";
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
		if(localName.equalsIgnoreCase("friend")) {
			friend=new Friend();
			friend.account=attributes.getValue("", "account");
			friend.realname=attributes.getValue("", "realname");
			friend.nickname=attributes.getValue("", "nickname");
			// An empty nickname falls back to the real name.
			if(Util.isEmpty(friend.nickname)) {
				friend.nickname=friend.realname;
			}
			friend.sex=attributes.getValue("", "sex");
			friend.ecpNumber=attributes.getValue("", "ecp_number");
			friend.fileName=attributes.getValue("", "filename");
		} else if(localName.equalsIgnoreCase("reason")) {
			reason=new Friend.Reason();
			reason.name=attributes.getValue("", "name");
			reason.count=attributes.getValue("", "count");
		}
	}

}
