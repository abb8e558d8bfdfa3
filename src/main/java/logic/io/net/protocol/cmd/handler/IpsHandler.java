package logic.io.net.protocol.cmd.handler;

import java.util.ArrayList;
import java.util.List;

import logic.util.Util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects redirect targets as "ip:port" strings in document order.
 */
public class IpsHandler extends DefaultHandler {
	public List<String> ips = new ArrayList<String>();

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equals("redirect")) {
			if (attributes != null) {
				String ip = attributes.getValue("ip");
				String port = attributes.getValue("port");
				// Entries missing ip or port, or with a non-numeric port, are skipped silently.
				if (Util.isNotEmpty(ip) && Util.isNotEmpty(port) && Util.isNumeric(port)){
					ips.add(ip+":"+port);
				}
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("redirect")) {
		}
	}

}
