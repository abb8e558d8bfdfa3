/*
 * Builds the request for one group's message history and decodes the reply. The two-argument
 * constructor supplies the group and message IDs, and encodec writes them as attributes of a group
 * element. For a reply whose result is "ok", decodec hands the line to a
 * QueryGroupMsgHistoryHandler and copies its group ID and items into this command. Any other reply
 * stores the error code instead.
 */
package logic.io.net.protocol.cmd;

import java.util.ArrayList;

import logic.io.net.protocol.cmd.handler.GmimItem;
import logic.io.net.protocol.cmd.handler.QueryGroupMsgHistoryHandler;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/**
 * Description : 查询群聊历史消息的接口
 */
public class ECP_QueryGpMsgHistory extends ECPCommand {
	public static final int cmd = 100;
	private QueryGroupMsgHistoryHandler mQuerygmimHandler = new QueryGroupMsgHistoryHandler();
	private String mGroupId;
	/**
	 * Items from every successful decode are appended, because nothing here clears the list.
	 * getGmimItemList returns this same list object.
	 */
	private ArrayList<GmimItem> mGmimItemList = new ArrayList<GmimItem>();
	/**
	 * Group ID for the request, used only by encodec. mGroupId holds the ID parsed from the reply.
	 */
	private String groupId;
	private String msgId;

	public ECP_QueryGpMsgHistory() {
	}

	public ECP_QueryGpMsgHistory(String groupId, String msgId) {
		this.groupId = groupId;
		this.msgId = msgId;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void decodec(String strLine) {
		ECPLog.Lz_d("ECP_QueryGpMsgHistory:" + strLine);
		if (SimpleXmlHelper.getPropValue(strLine, "result").equals("ok")) {
			ok = true;
			SimpleXmlHelper.parseXml(mQuerygmimHandler, strLine);
			mGroupId = mQuerygmimHandler.mGroupId;
			mGmimItemList.addAll(mQuerygmimHandler.mGmimItemList);
		} else {
			// 业务逻辑处理错误
			code = SimpleXmlHelper.getTagValue(strLine, "code");
		}
	}

	/**
	 * 获取GroupID
	 */
	public String getGroupID() {
		return mGroupId;
	}

	/**
	 * 获取群信息列表
	 */
	public ArrayList<GmimItem> getGmimItemList() {
		return mGmimItemList;
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		seq = ECPSeq.ECP_CMD_QUERY_GROUP_MSG_HISTORY.getValue();
		typeValue = ECPCommandType.ECP_CMD_QUERY_GROUP_MSG_HISTORY.getValue();
		return genReqString("<group gid=\"" + groupId + "\" msg_id=\"" + msgId + "\"/>");
	}
}
