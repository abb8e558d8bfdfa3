/*
 * Builds and parses command 103, a call request carrying an account, a caller and a callee.
 * encodec empties the shared buffer and sets the sequence and type values. genMsg then appends a
 * single param element with all three values XML-escaped, so a second encode does not repeat the
 * element. decodec sets ok when the result attribute is "ok" and otherwise keeps the code element
 * as the error code.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

public class ECP_CTD extends ECPCommand {
	public final static int cmd = 103;
	private String callee;
	private String account;
	/**
	 * Sent as the caller attribute of the param element, not under its own name.
	 */
	private String bindPhone;

	public ECP_CTD(String callee, String account, String bindPhone) {
		this.callee = callee;
		this.account = account;
		this.bindPhone = bindPhone;
	}

	public ECP_CTD() {

	}

	@Override
	public int getSerialNum() {
		return cmd;
	}
	
	@Override
	public void decodec(String data) {
		if(SimpleXmlHelper.getPropValue(data, "result").equals("ok")){
			this.ok = true;			
		}else{
			this.code = SimpleXmlHelper.getTagValue(data,"code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		this.seq = ECPSeq.ECP_CMD_CTD.getValue();
		this.typeValue = ECPCommandType.ECP_CMD_CTD.getValue();
		
		// Returns the full request that genMsg builds around the param element.
		return genMsg();
	}

	
	/**
	 * 生成消息
	 * 格式 <param account="" caller="" callee=""/>
	 */
	private String genMsg() {
			
			sb.append("<param account=\"").append(SimpleXmlHelper.xmlEscape(account))
			.append("\" caller=\"").append(SimpleXmlHelper.xmlEscape(bindPhone))
			.append("\" callee=\"").append(SimpleXmlHelper.xmlEscape(callee)).append("\"/>");
					
		return genReqString(sb.toString());
	}

}
