/*
 * Sends an edit of one mobile address-book contact under action code 102. It decodes the reply's
 * action code, contact ID and spellings through ECP_PabAdd.parseMsg.
 */
package logic.io.net.protocol.cmd;

import logic.extenal.android.bean.PabContactInfo;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

public class ECP_PabMobileEdit extends ECP_PabAdd {
	public static final int cmd = 21;

	public int getSerialNum() {
		return cmd;
	}

	public ECP_PabMobileEdit(PabContactInfo pabContactInfo) {
		this.pabContactInfo = pabContactInfo;
	}

	public ECP_PabMobileEdit() {
	}

	/**
	 * This private field hides the inherited pabContactInfo: encodec sends this one, while
	 * parseMsg fills the inherited one.
	 */
	private PabContactInfo pabContactInfo = null;

	@Override
	public void decodec(String data) {
		ECPLog.zcc_d("ECP_PabMobileEdit:===decodec:" + data);
		actionCode = SimpleXmlHelper.getTagValue(data, actionCode);
		super.parseMsg(data);
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		seq = ECPSeq.ECP_CMD_PABMOBILEEDIT.getValue();
		typeValue = ECPCommandType.ECP_CMD_PABMOBILEEDIT.getValue();
		return genReqStringWithActionCode("102",
				pabContactInfo.toXmlString("102"));
	}
}
