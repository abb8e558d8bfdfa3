/*
 * Looks up the company id for an account. encodec sends the account inside a user element built by
 * SimpleXmlHelper. On an "ok" reply, decodec stores the companyid tag, which getCompanyid returns.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

public class ECP_Get_CompanyId extends ECPCommand {
	
	public final static int cmd = 69;
	
	private String account;
	
	private String companyid;
	
	public ECP_Get_CompanyId() {
	}
	
	public ECP_Get_CompanyId(String account) {
		this.account = account;
	}
	
	@Override
	public int getSerialNum() {
		return cmd;
	}
	
	public String getCompanyid() {
		return companyid;
	}
	
	@Override
	public void decodec(String msg) {
		String m_result = SimpleXmlHelper.getPropValue(msg, "result");
		// Only success is handled: companyid stays null on a fresh instance, and code is not set
		// when the result differs.
		if (m_result.equals("ok")) {
			ok = true;
			companyid = SimpleXmlHelper.getTagValue(msg, "companyid");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		seq = ECPSeq.ECP_CMD_GET_COMPANYID.getValue();
		typeValue = ECPCommandType.ECP_CMD_GET_COMPANYID.getValue();
		SimpleXmlHelper.insertStringBuilderByTagAndValue(sb, "user", account);
		return genReqString(sb.toString());
	}

}
