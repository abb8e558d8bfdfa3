package logic.io.net.protocol.cmd;

import java.util.ArrayList;
import java.util.List;

import logic.extenal.android.bean.BuildrelationPhoneObject;
import logic.extenal.android.bean.BuildrelationPhoneReplayObject;
import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * 建立通讯关系。
 * 请求 <user account="" ecpnumber="" nickname=""><phone id="" action="">P</phone>...</user>，
 * 应答 <phone id="" error_code="" ecpaccount="" action="">P</phone>...
 */
public class ECP_Buildrelation extends ECPCommand {
	public static final int cmd = 64;
	private String account;
	private String ecpnumber;
	private String nickName;
	private List<BuildrelationPhoneObject> phones;
	/**
	 * decodec only appends to this list, so decoding twice on one instance lists each phone twice.
	 */
	private List<BuildrelationPhoneReplayObject> repPhones = new ArrayList<BuildrelationPhoneReplayObject>();

	public ECP_Buildrelation() {
	}

	public ECP_Buildrelation(String account, String ecpnumber, String nickName,
			List<BuildrelationPhoneObject> phones) {
		this.account = account;
		this.ecpnumber = ecpnumber;
		this.nickName = nickName;
		this.phones = phones;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	public List<BuildrelationPhoneReplayObject> getRepPhones() {
		return repPhones;
	}

	@Override
	public void decodec(String data) {
		if (SimpleXmlHelper.getPropValue(data, "result").equals("ok")) {
			super.ok = true;
			// Each entry is the whole phone element, tags included, so getTagValue below yields
			// the number. A self-closing element yields "".
			for (String phone : SimpleXmlHelper.getTagDataList(data, "phone")) {
				BuildrelationPhoneReplayObject rep = new BuildrelationPhoneReplayObject();
				// Attributes must follow whitespace, so "id" does not match the end of another
				// attribute name.
				rep.id = SimpleXmlHelper.getPropValue(phone, "id");
				rep.error_code = SimpleXmlHelper.getPropValue(phone, "error_code");
				rep.ecpAccount = SimpleXmlHelper.getPropValue(phone, "ecpaccount");
				rep.action = SimpleXmlHelper.getPropValue(phone, "action");
				rep.phone = SimpleXmlHelper.getTagValue(phone, "phone");
				repPhones.add(rep);
			}
		} else {
			super.code = SimpleXmlHelper.getTagValue(data, "code");
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);
		super.seq = ECPSeq.ECP_CMD_BUILDRELATION.getValue();
		super.typeValue = ECPCommandType.ECP_CMD_BUILDRELATION.getValue();

		sb.append("<user account=\"").append(SimpleXmlHelper.xmlEscape(account))
				.append("\" ecpnumber=\"").append(SimpleXmlHelper.xmlEscape(ecpnumber))
				.append("\" nickname=\"").append(SimpleXmlHelper.xmlEscape(nickName)).append("\">");
		// A bundle without a "phone" list sends the user element alone.
		if (phones != null) {
			// Every element in phones must be non-null. Its fields are escaped before they are
			// written.
			for (BuildrelationPhoneObject phone : phones) {
				sb.append("<phone id=\"").append(SimpleXmlHelper.xmlEscape(phone.id))
						.append("\" action=\"").append(SimpleXmlHelper.xmlEscape(phone.action)).append("\">")
						.append(SimpleXmlHelper.xmlEscape(phone.phone)).append("</phone>");
			}
		}
		// The user element is always closed, even when no phone was written.
		sb.append("</user>");
		return super.genReqString(sb.toString());
	}
}
