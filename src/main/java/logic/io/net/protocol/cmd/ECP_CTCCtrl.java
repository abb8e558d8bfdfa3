package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * 控制电话会议：<param seq="N" [phone=""]/>
 */
public class ECP_CTCCtrl extends ECPCommand {
	public final static int cmd = 107;
	/**
	 * This is kept apart from the inherited seq, which encodec overwrites with the command's own
	 * sequence value.
	 */
	private int ctrlSeq;
	private String phone;

	public ECP_CTCCtrl(int seq) {
		this.ctrlSeq = seq;
	}

	public ECP_CTCCtrl(int seq, String phone) {
		this.ctrlSeq = seq;
		this.phone = phone;
	}

	public ECP_CTCCtrl() {

	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String data) {
		if (SimpleXmlHelper.getPropValue(data, "result").equals("ok")) {
			this.ok = true;
		} else {
			this.code = SimpleXmlHelper.getTagValue(data, "code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		this.seq = ECPSeq.ECP_CMD_CTC_CTRL.getValue();
		this.typeValue = ECPCommandType.ECP_CMD_CTC_CTRL.getValue();

		// Example: new ECP_CTCCtrl(2, "138") gives <param seq="2" phone="138"/>. With a single
		// argument it gives <param seq="2"/>.
		sb.append("<param seq=\"").append(ctrlSeq).append('"');
		// The phone attribute is left out when the one-argument form was used.
		if (phone != null) {
			sb.append(" phone=\"").append(SimpleXmlHelper.xmlEscape(phone)).append('"');
		}
		sb.append("/>");
		return genReqString(sb.toString());
	}
}
