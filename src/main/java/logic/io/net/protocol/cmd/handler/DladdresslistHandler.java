/*
 * Sorts the user entries of an address-list update into accounts to add and accounts to delete.
 * All work happens in startElement; end tags and character data are ignored.
 */
package logic.io.net.protocol.cmd.handler;

import java.util.ArrayList;

import logic.extenal.android.bean.ECP_User;
import logic.util.Util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DladdresslistHandler extends DefaultHandler {
	public ArrayList<ECP_User> addAccounts=new ArrayList<ECP_User>();
	public ArrayList<String> delAccounts=new ArrayList<String>();
	private ECP_User user;
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase("user")) {
			String userId=attributes.getValue("account");
			String name=attributes.getValue("displayname");
			String type=attributes.getValue("opr");
			// Entries without an account are dropped. An opr of exactly del lists the account for
			// removal, and any other opr creates an ECP_User holding the account and display name.
			if(Util.isNotEmpty(userId)) {
				if(Util.NullToString(type).equals("del")) {
					delAccounts.add(userId);
				} else {
					user=new ECP_User();
					user.account=userId;
					user.name=name;
					addAccounts.add(user);
				}
			}
		}
	}
	public void dispose(){
		// The null checks let dispose run more than once. Both lists are unusable afterwards.
		if(addAccounts!=null){
			addAccounts.clear();
			addAccounts = null;
		}
		if(delAccounts!=null){
			delAccounts.clear();
			delAccounts = null;
		}
	}
}
