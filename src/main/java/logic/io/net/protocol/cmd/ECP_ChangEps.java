/*
 * Command 52 changes the online status. encodec sends one ps element: the status goes in its
 * content attribute and the terminal in its terminal attribute, both XML-escaped. decodec logs the
 * raw reply, then sets ok on result "ok" or stores the code element.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

/**
 * 修改在线状态
 */
public class ECP_ChangEps extends ECPCommand {
	public final static int cmd = 52;
	private String status;
	private String terminal;

	public ECP_ChangEps(String status,String terminal) {
		this.status = status;
		this.terminal = terminal;
	}

	public ECP_ChangEps() {

	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String data) {
		ECPLog.Lz_d("ECP_ChangEps:"+data);
		if(SimpleXmlHelper.getPropValue(data, "result").equals("ok")){
			this.ok = true;			
		}else{
			this.code = SimpleXmlHelper.getTagValue(data,"code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		this.seq = ECPSeq.ECP_CMD_CHANGEEPS.getValue();
		this.typeValue = ECPCommandType.ECP_CMD_CHANGEEPS.getValue();
		// The body is built by string concatenation, so the cleared shared buffer plays no part in
		// it.
		return genReqString("<ps content=\"" + SimpleXmlHelper.xmlEscape(this.status) + "\" terminal=\"" + SimpleXmlHelper.xmlEscape(this.terminal) + "\"/>");
	}
}
