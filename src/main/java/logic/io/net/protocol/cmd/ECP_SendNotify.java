/*
 * Builds a status notification, command 78, that gives the account in the receiver element the
 * status held in statusType. encodec writes the whole req wrapper itself, with typeValue as cmd
 * and the id field as id, instead of calling genReqString. decodec ignores the reply.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;

/********************************************
 * 发送状态通知
 *
 *********************************************/

public class ECP_SendNotify extends ECPCommand {

	public final static int cmd = 78;

	private String account;
	private String statusType;
	private String id;

	public ECP_SendNotify() {
	}

	public ECP_SendNotify(String account, String statusType, String id) {
		this.account = account;
		this.statusType = statusType;
		this.id = id;
	}

	@Override
	public int getSerialNum() {
		return 78;
	}

	@Override
	public void decodec(String recvStr) {

	}

	@Override
	public String encodec() {
		sb.setLength(0);
		typeValue = ECPCommandType.ECP_CMD_SENDNOTIFY.getValue();

		sb.append("<req cmd=\"").append(typeValue).append("\" id=\"").append(id).append("\">");
		sb.append("<reciever type=\"im\">").append(account).append("</reciever>");
		sb.append("<content type=\"notify\">");
		// statusType becomes the text of a notify element named megstatus.
		sb.append("<notify name=\"megstatus\">").append(statusType).append("</notify>");
		sb.append("</content>");
		sb.append("</req>");
		return sb.toString();
	}

}
