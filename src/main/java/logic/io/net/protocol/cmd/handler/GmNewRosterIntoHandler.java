/*
 * Collects newly added group members from newrosterinto elements into list as ClusterContactInfo
 * objects. The start tag builds the bean from gid, rosterid and dispname, and the matching end tag
 * appends it. Tag names are matched case-sensitively.
 */
package logic.io.net.protocol.cmd.handler;

import java.util.ArrayList;

import logic.extenal.android.bean.ClusterContactInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GmNewRosterIntoHandler extends DefaultHandler
{
	private ClusterContactInfo bean = null;
	public ArrayList<ClusterContactInfo> list = new ArrayList<ClusterContactInfo>();
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException 
	{
		if(localName.equals("newrosterinto") && bean!=null)
			list.add(bean);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException 
	{
		if(localName.equals("newrosterinto")){
			if(attributes!=null){
				String gid = attributes.getValue("gid");
				String rosterid = attributes.getValue("rosterid");
				String dispname = attributes.getValue("dispname");
				bean = new ClusterContactInfo();
				// rosterid maps to ecpAccount, and dispname maps to name.
				bean.ecpAccount = rosterid;
				bean.group_id = gid;
				bean.name = dispname;
			System.out.println("gid="+gid+" rosterid="+rosterid);
			}
		}
	}
	
	public void dispose(){
		// The null check lets dispose run more than once. list is unusable afterwards.
		if(list!=null){
			list.clear();
			list = null;
		}
	}
}
