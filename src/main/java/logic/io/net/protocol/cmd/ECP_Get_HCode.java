/*
 * Queries a display value and a code for an ECP number. encodec sends the number in an ecpnumber
 * element. On an "ok" reply, decodec stores the display tag in Show1000 and the code tag in hCode,
 * and their getters read them back.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

public class ECP_Get_HCode extends ECPCommand {

	public final static int cmd = 70;

	private String ecpNumber;

	private String Show1000;

	private String hCode;

	public ECP_Get_HCode() {
	}

	public ECP_Get_HCode(String ecpNumber) {
		this.ecpNumber = ecpNumber;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	public String getShow1000() {
		return Show1000;
	}

	public String gethCode() {
		return hCode;
	}

	@Override
	public void decodec(String xmlStr) {
		String m_result = SimpleXmlHelper.getPropValue(xmlStr, "result");
		if (m_result.equals("ok")) {
			ok = true;

			Show1000 = SimpleXmlHelper.getTagValue(xmlStr, "display");
			// Here the code tag carries the result of a successful query; a failed reply sets
			// neither field nor the inherited code.
			hCode = SimpleXmlHelper.getTagValue(xmlStr, "code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);

		seq = ECPSeq.ECP_CMD_SET_DISPLAY_RULE.getValue();
		typeValue = ECPCommandType.ECP_CMD_GET_HCODE.getValue();

		SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, "ecpnumber", ecpNumber);

		return genReqString(sb.toString());
	}
}
