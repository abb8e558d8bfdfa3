package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.ECP;
import logic.io.socket.protocol.util.SimpleXmlHelper;

/**
 * 升级通知 (event autoupdate). The four values are tags, so the notice may hold HTML markup:
 * <update_url/><update_version/><update_version_notice/><is_compel_update>0|1</is_compel_update>
 */
public class ECP_AutoUpdateNotify extends ECPCommand {
	public static final int cmd = 117;
	public String updateUrl = "";
	public String updateVersion = "";
	public String updateVersionNotice = "";
	/** ECP.ECP_UPGRADE_COMPEL "0" or ECP.ECP_UPGRADE_OPTIONAL "1" */
	public String isCompelUpdate = "";

	public ECP_AutoUpdateNotify() {
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	@Override
	public void decodec(String data) {
		// A push may carry no result attribute, so the values are read either way.
		ok = SimpleXmlHelper.getPropValue(data, "result").equals("ok");
		// A missing tag gives "", and the notice is not unescaped, so any markup is kept.
		updateUrl = SimpleXmlHelper.getTagValue(data, ECP.ECP_EVENT_UPDATE_URL);
		updateVersion = SimpleXmlHelper.getTagValue(data, ECP.ECP_EVENT_UPDATE_VERSION);
		updateVersionNotice = SimpleXmlHelper.getTagValue(data, ECP.ECP_EVENT_UPDATE_VERSION_NOTICE);
		isCompelUpdate = SimpleXmlHelper.getTagValue(data, ECP.ECP_EVENT_IS_COMPEL_UPDATE);
	}

	/**
	 * AutoUpdateAction.start sends it as a bare request: <req cmd="autoupdate" id="0224"></req>
	 */
	@Override
	public String encodec() {
		sb.setLength(0);
		// The seq and type set here pick the request, because there is no body.
		seq = ECPSeq.ECP_EVENT_TYPE_AUTOUPDATE.getValue();
		typeValue = ECPCommandType.ECP_EVENT_TYPE_AUTOUPDATE.getValue();
		// The body is null, so the request holds only its header attributes.
		return genReqString(null);
	}
}
