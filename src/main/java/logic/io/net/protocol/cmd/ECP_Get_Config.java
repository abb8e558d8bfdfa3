/*
 * Requests named configuration values and returns them as a name-to-value map. encodec writes one
 * entry element for each requested name. On an "ok" reply, decodec splits out the entry elements
 * and stores each one's name attribute with its tag text in map, which getMap returns directly.
 */
package logic.io.net.protocol.cmd;

import java.util.ArrayList;
import java.util.HashMap;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.enums.ECPCommandType;
import logic.io.socket.protocol.enums.ECPSeq;
import logic.io.socket.protocol.util.SimpleXmlHelper;

public class ECP_Get_Config extends ECPCommand {

	public final static int cmd = 68;

	private ArrayList<String> ConfigType = new ArrayList<String>();// 配置名
	private HashMap<String, String> map = new HashMap<String, String>();// 配置名-配置值

	public ECP_Get_Config() {
	}

	public ECP_Get_Config(ArrayList<String> s) {
		ConfigType = s;
	}

	@Override
	public int getSerialNum() {
		return cmd;
	}

	public HashMap<String, String> getMap() {
		return this.map;
	}

	@Override
	public void decodec(String msg) {
		String m_result = SimpleXmlHelper.getPropValue(msg, "result");

		if (m_result.equals("ok")) {
			ok = true;
			// 配置项列表
			ArrayList<String> array = SimpleXmlHelper.getTagDataList(msg, "entry");
			// The map is cleared only when the reply has at least one entry, so a reply with no
			// entries leaves the earlier values in place.
			if (array != null && array.size() > 0) {
				map.clear();
				int acount = array.size();
				for (int i = 0; i < acount; i++) {
					String a = array.get(i);
					String name = SimpleXmlHelper.getPropValue(a, "name");
					String value = SimpleXmlHelper.getTagValue(a, "entry");
					map.put(name, value);
				}
			}
		}
	}

	@Override
	public String encodec() {
		sb.setLength(0);

		seq = ECPSeq.ECP_CMD_GET_CONFIG.getValue();
		typeValue = ECPCommandType.ECP_CMD_GET_CONFIG.getValue();

		if (ConfigType != null && ConfigType.size() > 0) {
			int count = ConfigType.size();
			for (int i = 0; i < count; i++) {
				// Each pass appends a placeholder and formats the whole buffer with the current
				// name; earlier entries are already filled in. For ["a","b"] the buffer becomes
				// <entry name="a"/> and then <entry name="a"/><entry name="b"/>.
				sb.append("<entry name=\"%s\"/>");
				String temp = String.format(sb.toString(), ConfigType.get(i));
				sb.setLength(0);
				sb.append(temp);
			}
		}
		return genReqString(sb.toString());
	}

	@Override
	public void dispose() {
		// Both collections are cleared and set to null, so getMap returns null after dispose.
		if (ConfigType != null) {
			ConfigType.clear();
			ConfigType = null;
		}
		if (map != null) {
			map.clear();
			map = null;
		}
		super.dispose();
	}

}
