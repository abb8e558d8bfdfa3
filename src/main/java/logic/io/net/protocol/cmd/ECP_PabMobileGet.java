/*
 * Builds a request with no parameters for groups and contacts, and on an "ok" reply parses the XML
 * into two public lists that callers read afterwards. encodec clears the inherited buffer, sets
 * seq and typeValue from the enums and passes an empty body to genReqString. decodec reads the
 * result attribute and either runs parseMsg or stores the reply's code tag. parseMsg is protected
 * so a subclass can pull its own fields and then reuse the same parsing. dispose empties and drops
 * both lists, so they must be read before it.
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

/***********************************************************************************************
 * 函数：手机端同步获取分组
 * 参数：无
 */
public class ECP_PabMobileGet extends ECPCommand {

    /**
     * getSerialNum returns this value; a subclass hides it with its own cmd and overrides
     * getSerialNum to return that.
     */
    public static final int cmd = 15;
    /**
     * There is one handler per command instance, and parseMsg appends the entries it collected to
     * the public lists.
     */
    private PabGetHandler mPabGroupInfoListHandler = new PabGetHandler();
    public ArrayList<PabGroupInfo> mPabGroupInfoList = new ArrayList<PabGroupInfo>();
    public ArrayList<PabContactInfo> mPabContactInfoList = new ArrayList<PabContactInfo>();
    // 版本号
    public String version = "";

    @Override
    public int getSerialNum() {
        return cmd;
    }

    // 解析
    @Override
    public void decodec(String data) {
        ECPLog.Lz_d("ECP_PabMobileGet:decodec==" + data);
        String result = SimpleXmlHelper.getPropValue(data, "result");
        // Only an "ok" result fills the lists; any other result leaves them as they were and keeps
        // the code tag.
        if (result.equals("ok")) {
            if (Util.isEmpty(data) == false) {
                ok = true;
                // 解析xml
                parseMsg(data);
                disposable = false;
            }
        } else {
            // 失败码
            code = SimpleXmlHelper.getTagValue(data, "code");
        }
    }

    @Override
    public String encodec() {
        sb.setLength(0);
        seq = ECPSeq.ECP_CMD_PABMOBILEGET.getValue();
        typeValue = ECPCommandType.ECP_CMD_PABMOBILEGET.getValue();
        return genReqString(sb.toString());
    }

    protected void parseMsg(final String msg) {
        SimpleXmlHelper.parseXml(mPabGroupInfoListHandler, msg);
        // addAll appends, so decoding a second reply on the same instance adds to the earlier
        // entries rather than replacing them.
        mPabGroupInfoList.addAll(mPabGroupInfoListHandler.mGroupInfoList);
        mPabContactInfoList.addAll(mPabGroupInfoListHandler.mPabContactInfoList);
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
