/*
 * Builds and reads the request that deletes a presence rule for a given did and type. encodec
 * resets the shared buffer sb, sets the sequence and command type for this command, writes a
 * single roster element and passes it to genReqString. decodec reads the reply.
 */
package logic.io.net.protocol.cmd.handler;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

public class ECP_Delpresrules extends ECPCommand {

	private String did;
	private String type;
	public ECP_Delpresrules() {
	}

	public ECP_Delpresrules(String did, String type) {
		super();
		this.did = did;
		this.type = type;
	}
	public int getSerialNum() {
		return cmd;
	}

	public static final int cmd = 0x004c;

	public void decodec(String buddy) {
		ECPLog.Lz_d("ECP_Delpresrules:" + buddy);
		String attVal = SimpleXmlHelper.getPropValue(buddy, "result");
		// Any result other than ok leaves ok unchanged and stores the value of the code tag.
		if (attVal.equals("ok")) {
			ok = true;
		} else {
			code = SimpleXmlHelper.getTagValue(buddy, "code");
		}
	}

	public String encodec() {
		sb.setLength(0);

		seq = ECPSeq.ECP_CMD_DELPRESRULES.getValue();
		typeValue = ECPCommandType.ECP_CMD_DELPRESRULES.getValue();

		sb.append("<roster  did=\"" + did + "\" type=\"" + type + "\"/>");
		ECPLog.Lz_d("ECP_Delpresrules:" + sb.toString());
		return genReqString(sb.toString());
	}
}
