/*
 * Decodes an incoming SMS notice: decodec reads the sender attribute and Base64-decodes the
 * content attribute as UTF-8 text into public fields.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Base64;

public class ECP_RecvSms extends ECPCommand {

	public static final int cmd = 0x76;

	public String sender;
	public String content;

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public String encodec() {
		// Returns null, so no request body is ever built from this command.
		return null;
	}

	@Override
	public void decodec(String response) {
		sender = SimpleXmlHelper.getPropValue(response, "sender");
		content = Base64.decode(SimpleXmlHelper.getPropValue(response, "content"), "UTF-8");
	}

}
