/*
 * Requests a group's information after login. encodec sends a group element with the group id.
 * decodec records the reply's id attribute in cmdId and, on an "ok" result, feeds the whole reply
 * to GroupinfoHandler through SimpleXmlHelper.parseXml, which leaves the parsed data in mHandler.
 */
package logic.io.net.protocol.cmd;

import logic.io.net.protocol.cmd.handler.GroupinfoHandler;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * 登录成功后，获取群信息
 * 
 * 
 */
public class ECP_GroupInfo extends ECPCommand {
	public final static int cmd = 79;
	private String mGroupId;
	private String id;
	public GroupinfoHandler mHandler = new GroupinfoHandler();
	public String cmdId=null;

	public ECP_GroupInfo() {
	}

	public ECP_GroupInfo(String groupId) {
		this.mGroupId = groupId;
		this.id = null;
	}

	public ECP_GroupInfo(String groupId, String id) {
		this.mGroupId = groupId;
		this.id = id;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	// <?xml version="1.0" encoding="UTF-8"?><ECP_200_OK result="ok" id="ECP:79"><group id="IrJKwH6S2pkqyD6"><comreject
	// email="4NA3kq93R81fLek" inviteto=""/><comreject email="4NA3kq93R81fLek" inviteto="全局管理员"/></group></ECP_200_OK>
	@Override
	public void decodec(String xmlStr) {
		ECPLog.Lz_d("ECP_GroupInfo:" + xmlStr);
		String m_result = SimpleXmlHelper.getPropValue(xmlStr, "result");
		// cmdId is read before the result check, so it is set on failed replies too.
		cmdId=SimpleXmlHelper.getPropValue(xmlStr, "id");
		if (m_result.equals("ok")) {
			ok = true;
			SimpleXmlHelper.parseXml(mHandler, xmlStr);
		} else {
			code = SimpleXmlHelper.getTagValue(xmlStr, "code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);

		// The two-argument constructor lets a caller supply its own seq; when Util.isEmpty reports
		// id as empty, the default ECPSeq value is used.
		if(Util.isEmpty(id)) {
			seq = ECPSeq.ECP_CMD_GROUPINFO.getValue();

		}else{
			seq=id;
		}
		typeValue = ECPCommandType.ECP_CMD_GROUPINFO.getValue();

		return genReqString("<group id=\"" + mGroupId + "\"/>");
	}

	@Override
	public void dispose() {
		// mHandler is set to null, so its data must be read before dispose.
		mHandler = null;
		super.dispose();
	}
}
