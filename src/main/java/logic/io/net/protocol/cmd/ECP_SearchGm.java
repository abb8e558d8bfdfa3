/*
 * Runs a search from a condition and a search string. encodec writes them as escaped condition and
 * searchstring elements under the search seq and type. decodec sets ok on an "ok" result or keeps
 * the error code.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

public class ECP_SearchGm extends ECPCommand {

	public static final int cmd = 0x5f;

	private final String CONDITION_TYPE_URI = "uri";
	private final String CONDITION_TYPE_NAME = "name";

	private String condition;
	private String searchString;

	public ECP_SearchGm() {

	}

	public ECP_SearchGm(String condition, String searchString) {
		this.condition = condition;
		this.searchString = searchString;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String response) {
		ECPLog.Lz_d("ECP_SearchGm:" + response);
		String resultstr = SimpleXmlHelper.getPropValue(response, "result");
		if (resultstr.equals("ok")) {
			ok = true;
		} else {
			// On any result other than "ok", ok is left unchanged and code holds the text of the
			// code element.
			code = SimpleXmlHelper.getTagValue(response, "code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		seq = ECPSeq.ECP_CMD_SEARCHGM.getValue();
		typeValue = ECPCommandType.ECP_CMD_SEARCHGM.getValue();
		// For condition name and search dev, the body is a condition element holding name followed
		// by a searchstring element holding dev.
		sb.append("<condition>");
		sb.append(SimpleXmlHelper.xmlEscape(condition));
		sb.append("</condition>");
		sb.append("<searchstring>");
		sb.append(SimpleXmlHelper.xmlEscape(searchString));
		sb.append("</searchstring>");
		return genReqString(sb.toString());
	}

}
