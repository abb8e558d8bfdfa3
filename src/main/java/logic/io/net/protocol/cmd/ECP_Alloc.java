/*
 * Requests server addresses (serial 124) by sending the device mac and version. A successful reply
 * goes through IpsHandler, whose ips list then replaces the public one. encodec calls genReqString
 * and then returns the text held in sb. dispose empties ips and drops both the list and the
 * handler.
 */
package logic.io.net.protocol.cmd;

import java.util.ArrayList;
import java.util.List;

import logic.io.net.protocol.cmd.handler.IpsHandler;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

public class ECP_Alloc extends ECPCommand
{
	public static final int cmd = 124;

	private String mac;
	private String ver;
	/**
	 * Each command has one handler, and decodec reuses it, so afterwards ips refers to the
	 * handler's own list.
	 */
	private IpsHandler ipsHandler = new IpsHandler();
	public List<String> ips = new ArrayList<String>();
	/**
	 * ip and port hold their own names as default text and are not read anywhere in this class.
	 */
	public String ip = "ip";
	public String port = "port";

	/**
	 * input：mac[mac地址],ver[当前版本号]
	 * 
	 * @param mac
	 * @param ver
	 */
	public ECP_Alloc(String mac, String ver)
	{
		this.mac = mac;
		this.ver = ver;
	}
	public ECP_Alloc()
	{

	}
	@Override
	public int getSerialNum()
	{
		return cmd;
	}

	@Override
	public void decodec(String data)
	{
		if (SimpleXmlHelper.getPropValue(data, "result").equals("ok"))
		{
			super.ok = true;
			SimpleXmlHelper.parseXml(ipsHandler, data);
			ips = ipsHandler.ips;
		}
		else
		{
			super.code = SimpleXmlHelper.getTagValue(data, "code");
		}
	}

	@Override
	public String encodec()
	{
		sb.setLength(0);
		super.typeValue = ECPCommandType.ECP_CMD_ALLOC.getValue();
		super.seq = ECPSeq.ECP_CMD_ALLOC.getValue();

		sb.append("<param mac=\"").append(mac).append("\"").append(" ver=\"")
				.append(ver).append("\"/>");
		super.genReqString(sb.toString());
		return sb.toString();
	}

	@Override
	public void dispose()
	{
		ipsHandler = null;
		if (this.ips != null)
		{
			// Clearing the list also empties ipsHandler.ips when decodec has run, because both
			// names then point to one list.
			ips.clear();
			ips = null;
		}

		super.dispose();
	}
}
