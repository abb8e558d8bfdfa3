/*
 * Turns a list of group tags into Group objects, one for each group element, in document order.
 * startElement builds the Group from the id, name and etag attributes and marks it as a circle.
 * endElement appends that same object to roster_Groups, so each group tag must be closed before
 * the next one opens.
 */
package logic.io.net.protocol.cmd.handler;

import java.util.ArrayList;
import java.util.List;

import logic.extenal.android.bean.Group;
import logic.extenal.android.bean.enums.Contact_type_enum;
import logic.util.Util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**花名册分组名信息处理*/
public class RosterGroupHandler extends DefaultHandler {
	
	private static final String GROUP_TAG = "group";
	
	public List<Group> roster_Groups = new ArrayList<Group>();
	private String text;
	private Group roster_Group;
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String s = new String(ch, start, length);
		// SAX may deliver one text node in several chunks, so the chunks are joined; a chunk that
		// is exactly a newline is skipped.
		if(s != null && !"\n".equals(s)){
			if(Util.isEmpty(text)){
				text = s;
			}else{
				text += s;
			}
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(localName.equalsIgnoreCase(GROUP_TAG)){
			roster_Groups.add(roster_Group);
		}
		// Reset after every end tag so the next element's text starts empty.
		text = "";
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Matching uses localName, which SAX fills only when the parser is namespace-aware.
		if(localName.equalsIgnoreCase(GROUP_TAG)){
			roster_Group = new Group();
			roster_Group.group_type = Contact_type_enum.CIRCLE.getValue();
			roster_Group.group_uid = attributes.getValue("id");
			roster_Group.group_name = attributes.getValue("name");
			roster_Group.etag = attributes.getValue("etag");
		}
	}
	
}
