/*
 * Sends an SMS and reads the acknowledgement. The full constructor Base64-encodes the content
 * once, and encodec takes seq from the message id and appends a param element with account,
 * sender, receiver and content. decodec stores the returned id, then either sets ok or keeps the
 * error code.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Base64;

public class ECP_SMS extends ECPCommand {
	public static final int cmd = 0x68;
	private String account;
	private String sender;
	private String reciever;
	private String content;
	public String cmdId = null;
	private int message_id;

	public ECP_SMS() {

	}

	public ECP_SMS(String account, String sender, String reciever, String content, int message_id) {
		this.account = account;
		this.sender = sender;
		this.reciever = reciever;
		// The stored content is already Base64 text, which is why genMsg appends it without
		// xmlEscape.
		this.content = Base64.encode(content, "UTF-8");
		this.message_id = message_id;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String response) {
		String resultstr = SimpleXmlHelper.getPropValue(response, "result");
		// cmdId is read before the result check, so it is kept for failed replies as well.
		cmdId = SimpleXmlHelper.getPropValue(response, "id");
		if (resultstr.equals("ok")) {
			ok = true;
		} else {
			code = SimpleXmlHelper.getTagValue(response, "code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		// seq is the caller's message id as text, so 42 becomes "42".
		seq = message_id + "";
		typeValue = ECPCommandType.ECP_CMD_SMS.getValue();
		genMsg();
		return sb.toString();
	}

	private String genMsg() {
		sb.append("<param account=\"").append(SimpleXmlHelper.xmlEscape(account)).append("\" sender=\"")
				.append(SimpleXmlHelper.xmlEscape(sender)).append("\" reciever=\"")
				.append(SimpleXmlHelper.xmlEscape(reciever)).append("\" content=\"").append(content).append("\"/>");
		return genReqString(sb.toString());
	}

}
