/*
 * Decodes a received group chat message, reusing the single-chat parsers inherited from
 * ECP_RecvIM. The message ID comes from the command's seq value, and a static set drops IDs
 * already seen by hiding the message. A new message gets its group ID, sender and Base64-decoded
 * content, then goes to the media or text parser. Any other tagged body is replaced by the
 * inherited placeholder and hidden.
 */
package logic.io.net.protocol.cmd;

import java.text.ParseException;
import java.util.HashSet;
import java.util.Set;

import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Base64;
import logic.util.CommonUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * 群聊 接收消息
 * 
 */
public class ECP_RecvGpIm extends ECP_RecvIM {
	public static final int cmd = 83;
	public String groupid;
	public String groupName;
	public String senderid;
	/**
	 * Shared by every instance and never emptied here, so once an ID is seen, later messages with
	 * it are suppressed for good.
	 */
	private static Set<String> sMsgIdList = new HashSet<>();

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String strLine) {
		disposable = false;
		String msgId = seq;
		ECPLog.Lz_d("ECP_RecvGpIm: msgId=" + msgId + " " + strLine);

		// 重复的消息不显示
		if (sMsgIdList.contains(msgId)) {
			bShow = false;
			return;
		} else {
			sMsgIdList.add(msgId);
			msg_id = msgId;
		}

		groupid = SimpleXmlHelper.getPropValue(strLine, "groupid");
		groupName = "未知分组";
		senderid = SimpleXmlHelper.getPropValue(strLine, "senderid");
		// No nickname is read from the group event, so the sender ID is used as the display name.
		strNickName = senderid;
		content = SimpleXmlHelper.getPropValue(strLine, "content");
		// base64 解码
		content = Base64.decode(content, "UTF-8");
		if (content.startsWith("<*#ECPPROPMSG#*><*#")) {
			// 多媒体消息
			if (content.startsWith("<*#ECPPROPMSG#*><*#Media#*><4>type=file;id=") || content.startsWith("<*#ECPPROPMSG#*><*#Media#*><4>type=pic;id=")) {
				parseMediaBody();
			} else {
				unEnableFormat();
				bShow = false;
				return;
			}
		} else {
			// 文本消息 分析命令
			parseTextBody();
		}
		String bufTemp = null;
		if (Util.isEmpty(bufTemp)) {
			bufTemp = null;
		} else {
			try {
				sendTime = CommonUtil.getCST(bufTemp, df);
			} catch (ParseException e) {
				// 报错默认是当前时间
			}
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		seq = ECPSeq.ECP_EVENT_TYPE_RECGPIM.getValue();
		typeValue = ECPCommandType.ECP_EVENT_TYPE_RECVGPIM.getValue();
		return null;
	}
}
