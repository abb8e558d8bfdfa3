/*
 * Sends the same allocation request under serial 1, with two body forms. When account and net_type
 * are both non-empty it sends account, version and network type; otherwise it sends mac and
 * version. An "ok" reply goes through IpsHandler to fill ips, and dispose clears and drops the
 * list and handler.
 */
package logic.io.net.protocol.cmd;

import java.util.ArrayList;
import java.util.List;

import logic.io.net.protocol.cmd.handler.IpsHandler;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.Util;

public class ECP_Allocs extends ECPCommand
{
	public static final int cmd = 1;

	private String mac;
	private String ver;
	private String account;

	private String net_type;

	private IpsHandler ipsHandler = new IpsHandler();
	public List<String> ips = new ArrayList<String>();
	public String ip = "ip";
	public String port = "port";

	/**
	 * input：mac[mac地址],ver[当前版本号]
	 * 
	 * @param mac
	 * @param ver
	 */
	public ECP_Allocs(String mac, String ver)
	{
		this.mac = mac;
		this.ver = ver;
	}

	/**
	 * This constructor leaves mac null. If account or net_type is empty, encodec falls back to the
	 * mac form and writes mac="null".
	 */
	public ECP_Allocs(String account, String version, String net_type)
	{
		this.account = account;
		this.ver = version;
		this.net_type = net_type;
	}

	public ECP_Allocs()
	{}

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
			// ips now points to the handler's list, so later changes to either list show in both.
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
		super.typeValue = ECPCommandType.ECP_CMD_ALLOCS.getValue();
		super.seq = ECPSeq.ECP_CMD_ALLOCS.getValue();

		// For example, account "a" with net_type "wifi" gives account="a" ver=... net_type="wifi",
		// while an empty net_type switches to the mac form.
		if (Util.isNotEmpty(account) && Util.isNotEmpty(net_type))
		{
			sb.append("<param ");
			sb.append("account=\"");
			sb.append(account);
			sb.append("\" ver=\"").append(ver).append("\" net_type=\"");
			sb.append(net_type);
			sb.append("\" />");
		}
		else
		{
			sb.append("<param mac=\"").append(mac).append("\"").append(" ver=\"")
					.append(ver).append("\"/>");
		}

		// seq and typeValue are set before genReqString is called; the method then returns the
		// content of sb.
		super.genReqString(sb.toString());
		return sb.toString();
	}

	@Override
	public void dispose()
	{
		ipsHandler = null;
		if (this.ips != null)
		{
			ips.clear();
			ips = null;
		}

		super.dispose();
	}
}
