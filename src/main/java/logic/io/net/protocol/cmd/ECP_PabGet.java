/*
 * Fetches the personal address book and collects the groups and contacts the reply holds. decodec
 * checks the result attribute, and on "ok" parseMsg runs the reusable PabGetHandler over the whole
 * reply. It then appends the handler's groups and contacts to this command's lists. okAll marks a
 * reply that yielded neither, and dispose clears and nulls both lists.
 */
package logic.io.net.protocol.cmd;

import java.util.ArrayList;

import logic.extenal.android.bean.PabContactInfo;
import logic.extenal.android.bean.PabGroupInfo;
import logic.io.net.protocol.cmd.handler.PabGetHandler;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class ECP_PabGet extends ECPCommand {
	public static final int cmd = 14;

	public int getSerialNum() {
		return cmd;
	}

	private PabGetHandler mPabGroupInfoListHandler = new PabGetHandler();
	/**
	 * 应答
	 */
	public ArrayList<PabGroupInfo> mPabGroupInfoList = new ArrayList<PabGroupInfo>();
	public ArrayList<PabContactInfo> mPabContactInfoList = new ArrayList<PabContactInfo>();
	public String version = "";
	public boolean okAll;

	@Override
	public void decodec(String data) {
		ECPLog.Lz_d("ECP_Pabget:decodec==" + data);
		String result = SimpleXmlHelper.getPropValue(data, "result");
		if (result.equals("ok")) {
			if(Util.isEmpty(data)) {
    			return;
    		}
			ok = true;
			parseMsg(data);
			disposable = false;
		} else {
			code = SimpleXmlHelper.getTagValue(data, "code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		seq = ECPSeq.ECP_CMD_PABGET.getValue();
		typeValue = ECPCommandType.ECP_CMD_PABGET.getValue();
		// sb was just cleared, so the body passed here is the empty string, not null.
		return genReqString(sb.toString());
	}

	/**
	 * The lists are appended with addAll rather than replaced, so repeated decodec calls on one
	 * instance add up. For example, a reply with no groups and three contacts sets flag and leaves
	 * okAll false, while a reply with neither sets okAll to true.
	 */
	protected void parseMsg(String msgBody) {
		boolean flag = false;
		SimpleXmlHelper.parseXml(mPabGroupInfoListHandler, msgBody);
		if (mPabGroupInfoListHandler.mGroupInfoList.size() > 0) {
			flag = true;
			mPabGroupInfoList.addAll(mPabGroupInfoListHandler.mGroupInfoList);
		}
		if (mPabGroupInfoListHandler.mPabContactInfoList.size() > 0) {
			flag = true;
			mPabContactInfoList.addAll(mPabGroupInfoListHandler.mPabContactInfoList);
		}
		if (!flag) {
			okAll = true;
		}
	}

	@Override
	public void dispose() {
		mPabGroupInfoList.clear();
		mPabGroupInfoList = null;
		mPabContactInfoList.clear();
		mPabContactInfoList = null;
		super.dispose();
	}

}
