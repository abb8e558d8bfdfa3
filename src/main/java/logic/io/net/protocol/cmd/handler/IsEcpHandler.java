/*
 * Builds a list of ECP_User beans from entry elements: startElement creates a bean from the
 * account and number attributes, and endElement appends it when the entry closes.
 */
package logic.io.net.protocol.cmd.handler;

import java.util.ArrayList;

import logic.extenal.android.bean.ECP_User;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class IsEcpHandler extends DefaultHandler {
	private ECP_User bean = null;
	public ArrayList<ECP_User> list = new ArrayList<ECP_User>();

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equals("entry")) {
			if (attributes != null) {
				String account = attributes.getValue("account");
				String number = attributes.getValue("number");
				bean = new ECP_User(account, number);
				System.out.println("account=" + account + " number=" + number);
			}
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("entry")) {
			if (bean != null)
				list.add(bean);
		}
	}

	public void dispose() {
		// dispose nulls the list, so calling it twice does nothing, but reading list afterwards
		// gives null.
		if (list != null) {
			list.clear();
			list = null;
		}
	}

}
