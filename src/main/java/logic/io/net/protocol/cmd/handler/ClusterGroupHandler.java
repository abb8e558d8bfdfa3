/*
 * Turns each group element of a SAX stream into a ClusterGroupInfo and appends it to
 * cluster_Groups when the element closes. All identifying fields come from the start tag's
 * attributes. The text fields are set to empty strings rather than left null. Character data is
 * gathered into text, but the methods here store none of it.
 */
package logic.io.net.protocol.cmd.handler;

import java.util.ArrayList;
import java.util.List;

import logic.extenal.android.bean.ClusterGroupInfo;
import logic.util.Util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ClusterGroupHandler extends DefaultHandler {

	public List<ClusterGroupInfo> cluster_Groups = new ArrayList<ClusterGroupInfo>();
	
	private ClusterGroupInfo mGroupInfo;
	private String text;
	private static final String GROUP_TAG = "group";
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase(GROUP_TAG)) {
			mGroupInfo = new ClusterGroupInfo();
			// Attribute names don't line up with field names: member_type reads group_type,
			// group_type reads type, and group_status reads recv_msg.
			mGroupInfo.member_type = attributes.getValue("group_type");
			mGroupInfo.group_name = attributes.getValue("name");
			mGroupInfo.group_id = attributes.getValue("id");
			mGroupInfo.group_type = attributes.getValue("type");
			mGroupInfo.etag = attributes.getValue("etag");
			mGroupInfo.group_status = attributes.getValue("recv_msg");
			//--------赋值之前统一重置----------
			mGroupInfo.bulletin = "";
			mGroupInfo.dispname = "";
			mGroupInfo.group_order = "";
			mGroupInfo.owner_id = "";
			mGroupInfo.owner_name = "";
			mGroupInfo.subject = "";		
			mGroupInfo.creator = "";
		}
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
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(localName.equalsIgnoreCase(GROUP_TAG)) {
			// The object added is the one built by the latest group start tag.
			cluster_Groups.add(mGroupInfo);
		} 
		text = "";
	}

}
