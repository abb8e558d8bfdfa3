/*
 * Sends an edit of one personal contact under action code 102 and logs the request. Replies go
 * through the inherited ECP_PabAdd decodec, which on 102 replaces pabContactInfo with a new object
 * holding the returned ID and spellings.
 */
package logic.io.net.protocol.cmd;

import android.util.Log;

import logic.extenal.android.bean.PabContactInfo;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;

public class ECP_PabEdit extends ECP_PabAdd {
	public static final int cmd = 20;

	public int getSerialNum() {
		return cmd;
	}

	public ECP_PabEdit(PabContactInfo pabContactInfo) {
		this.pabContactInfo = pabContactInfo;
	}

	public ECP_PabEdit() {
	}

	/**
	 * 请求
	 */
	@Override
	public String encodec() {
		sb.setLength(0);
		seq = ECPSeq.ECP_CMD_PABEDIT.getValue();
		typeValue = ECPCommandType.ECP_CMD_PAB.getValue();
		String req = genReqStringWithActionCode("102",
				pabContactInfo.toXmlString("102"));
		Log.d("MyLog",req);
		return req;
	}
}
