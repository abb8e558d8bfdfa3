/*
 * Server event with group changes: decodec logs the payload and copies the gid, gname, bulletin
 * and subject properties into public fields for callers to read. It sets neither ok nor code, and
 * encodec builds nothing and returns null.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/**
 *  服务器通知群名称和公告
 * EVENT_MODGM = 126	//服务器通知群名称和公告
 返回XML：
 group
 gid：群id
 gname：群名称
 bulletin：群公告

 */
public class ECP_ModGmEvent extends ECPCommand {
	public static final int cmd = 126;

	public String gid, gname,bulletin,subject;

	public ECP_ModGmEvent() {

    }

	@Override
	public int getSerialNum() {
		return cmd;
	}

    @Override
    public void decodec(String data) {
    	ECPLog.Lz_d("ECP_ModGmEvent:"+data);
    	gid = SimpleXmlHelper.getPropValue(data,"gid");
    	gname = SimpleXmlHelper.getPropValue(data,"gname");
    	bulletin = SimpleXmlHelper.getPropValue(data,"bulletin");
    	subject = SimpleXmlHelper.getPropValue(data,"subject");
    }

	@Override
	public String encodec() {
		return null;
    }

}
