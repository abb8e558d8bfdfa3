/*
 * SAX handler that turns a group document into one ClusterGroupInfo and a list of
 * ClusterContactInfo members, one per user element. The group bean comes from the group element's
 * attributes plus its subject and bulletin text. startElement creates the current bean from
 * attributes, and characters appends element text to a shared buffer. endElement copies that
 * buffer into the current bean and resets it to empty after each closing tag. Each member receives
 * the group id and name already read from the enclosing group tag, so a group's attributes must be
 * seen before its users.
 */
package logic.io.net.protocol.cmd.handler;

import java.util.ArrayList;
import java.util.Date;

import logic.extenal.android.bean.ClusterContactInfo;
import logic.extenal.android.bean.ClusterGroupInfo;
import logic.util.Util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GroupinfoHandler extends DefaultHandler {
	private String text;
	private ClusterContactInfo mContactInfo;
	/**
	 * Replaced by a fresh instance on each group start tag, so after several group elements only
	 * the last one remains here, while the contact list keeps the members of all of them.
	 */
	public ClusterGroupInfo mClusterGroupInfo = new ClusterGroupInfo();
	public ArrayList<ClusterContactInfo> mClusterContactList = new ArrayList<ClusterContactInfo>();

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("group")) {
		} else if (localName.equalsIgnoreCase("subject")) {
			mClusterGroupInfo.subject = text;
		} else if (localName.equalsIgnoreCase("bulletin")) {
			mClusterGroupInfo.bulletin = text;
		} else if (localName.equalsIgnoreCase("display-name")) {
			mContactInfo.name = text;
		} else if (localName.equalsIgnoreCase("phone")) {
		   mContactInfo.phone = text;
		} else if (localName.equalsIgnoreCase("user")) {
			mContactInfo.group_id = mClusterGroupInfo.group_id;
			mContactInfo.group_name = mClusterGroupInfo.group_name;
			mClusterContactList.add(mContactInfo);
		}
		// Clearing after each end tag stops text of one element from being appended to the next
		// element's value.
		text = "";
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String s = new String(ch, start, length);
		// Only chunks that are exactly one newline are dropped; other whitespace, such as
		// indentation, is kept in the buffer.
		if (s == null || "\n".equals(s)) {

		} else {
			if(Util.isEmpty(text))
			{
				text = s;
			}
			else
			{
				text += s;
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("group")) {
			mClusterGroupInfo = new ClusterGroupInfo();
			mClusterGroupInfo.create_time = new Date().getTime();
			mClusterGroupInfo.member_type = attributes.getValue("group_type");
			mClusterGroupInfo.group_name = attributes.getValue("name");
			mClusterGroupInfo.group_id = attributes.getValue("id");
			mClusterGroupInfo.group_type = attributes.getValue("type");
			mClusterGroupInfo.etag = attributes.getValue("etag");
			mClusterGroupInfo.owner_id = attributes.getValue("owner");
			mClusterGroupInfo.creator = attributes.getValue("creator");
		} else if (localName.equalsIgnoreCase("user")) {
			mContactInfo = new ClusterContactInfo();
			mContactInfo.ecpAccount = attributes.getValue("account");
			mContactInfo.type = attributes.getValue("type");
		} 
	}

	public void dispose() {
		// After this the list field is null, so the handler must not receive further events or be
		// read again.
		mClusterContactList.clear();
		mClusterContactList = null;
	}
}
