/*
 * Uploads a batch of mobile address-book contacts, each serialized with action code 101. The reply
 * is only logged, so no result or error code is read.
 */
package logic.io.net.protocol.cmd;

import java.util.ArrayList;

import logic.extenal.android.bean.PabmobileContactInfo;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.util.logutil.ECPLog;

public class ECP_PabAddrsupload extends ECPCommand {

	public static final int cmd = 35;
	/**
	 * Set only by the list constructor; encodec reads its size, so the no-arg constructor alone is
	 * not enough for sending.
	 */
	private ArrayList<PabmobileContactInfo> mContactInfoList;

	public ECP_PabAddrsupload(ArrayList<PabmobileContactInfo> list) {
		mContactInfoList = list;
	}
	public ECP_PabAddrsupload() {}

	@Override
	public int getSerialNum() {
		return cmd;
	}
    @Override
    public void decodec(String data) {
        ECPLog.zcc_d("ECP_PabAddrsupload:===decodec:"+data);
    }
    @Override
    public String encodec() {
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_ADDRSUPLOAD.getValue();
        typeValue = ECPCommandType.ECP_CMD_ADDRSUPLOAD.getValue();
        String msg = "";
        int iNum = mContactInfoList.size();
        if (iNum > 0) {
            for (int i = 0; i < mContactInfoList.size(); i++) {
                PabmobileContactInfo item = mContactInfoList.get(i);
                // Each item appends itself directly into sb. insertReqString then changes sb in
                // place so that its content becomes the full request.
                item.toStringBuilder2(sb,"101");
            }
            insertReqString(sb);
            msg = sb.toString();
        } else {
            // An empty list sends a request whose body is the empty string.
            msg = genReqString("");
        }
        return msg;
    }
}
