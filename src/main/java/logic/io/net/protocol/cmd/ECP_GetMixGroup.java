/*
 * Asks for the group list, sending the caller's ETag and a fixed request for the groups with ids 1
 * and 2. A successful reply overwrites eTag with the reply's etag attribute, which geteTag then
 * returns, so the next request can carry it.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * 获取群组列表
 *
 */

public class ECP_GetMixGroup extends ECPCommand{
	public final static int cmd=74;
	private String eTag;

	public ECP_GetMixGroup() {
	}

	public ECP_GetMixGroup(String eTag) {
		this.eTag = eTag;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}
	
	public String geteTag() {
		return eTag;
	}

	// response:[ETag]ECP_200_OK([Xmls])
	@Override
	public void decodec(String xmlStr) {
		String m_result = SimpleXmlHelper.getPropValue(xmlStr,
				"result");

		// On failure eTag keeps the value it was sent with, and the reply's code tag goes to code.
		if (m_result.equals("ok")) {

			ok = true;
			eTag = SimpleXmlHelper.getPropValue(xmlStr, "etag");
			SimpleXmlHelper.getTagDataList(xmlStr, "group");
		} else {
			code = SimpleXmlHelper.getTagValue(xmlStr, "code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);

		seq = ECPSeq.ECP_CMD_GET_MIX_GROUP.getValue();
		typeValue = ECPCommandType.ECP_CMD_GET_MIX_GROUP.getValue();
		// eTag is appended as is, so an instance made with the no-argument constructor sends the
		// text null in this attribute.
		sb.append("<groups etag=\"").append(eTag).append("\"")
			.append(" xmls=\"ecp:mix_group\">")
		    .append("<group id=\"1\"/>")
			.append("<group id=\"2\"/>")
			.append("</groups>");
		return genReqString(sb.toString());
	}
}
