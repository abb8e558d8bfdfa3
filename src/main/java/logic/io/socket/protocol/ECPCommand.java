/*
 * Abstract base for text commands that wrap their body in a request element carrying the command
 * type in a cmd attribute and the sequence number in an id attribute. Subclasses set typeValue and
 * seq before calling one of the builders.
 */
package logic.io.socket.protocol;

import com.norsavik.base.core.task.AbstractResult;

import logic.util.logutil.ECPLog;

public abstract class ECPCommand extends AbstractResult {
	/**
	 * One builder is shared by all instances and subclasses; each generator clears it and returns
	 * its toString. Calls are not synchronized.
	 */
	protected static StringBuilder sb = new StringBuilder(4096);
	public boolean isReply;
	public boolean ok = false;
	public String code = "";
	public String typeValue;
	public String seq;

	public abstract void decodec(String out);

	public abstract String encodec();

	protected String genReqString(String txt) {
		sb.setLength(0);
		sb.append("<req cmd=\"")
				.append(typeValue)
				.append("\" id=\"")
				.append(seq)
				.append("\">");
		// An empty body is left out, while genReqStringWithTag appends any non-null text, empty
		// included.
		if ((txt != null) && (!"".equals(txt))) {
			sb.append(txt);
		}
		sb.append("</req>");
		ECPLog.Lz_d("0x " + typeValue + " x0===" + sb);
		return sb.toString();
	}

	protected String genReqStringWithTag(String key, String value, String txt) {
		sb.setLength(0);
		sb.append("<req cmd=\"").append(typeValue).append("\" id=\"")
				.append(seq).append("\" ").append(key).append("=\"")
				.append(value).append("\">");
		if (txt != null) {
			sb.append(txt);
		}
		sb.append("</req>");
		return sb.toString();
	}

	/**
	 * key becomes the ActionCode attribute value and value becomes the body text.
	 */
	protected String genReqStringWithActionCode(String key, String value) {
		return genReqStringWithTag("ActionCode", key, value);
	}

	protected void insertReqString(StringBuilder sbBuild) {
		sbBuild.insert(0, "<req cmd=\"" + typeValue + "\" id=\"" + seq + "\">");
		sbBuild.append("</req>");
	}

	@Override
	public void dispose() {
		typeValue = null;
		seq = null;
		super.dispose();
	}
}
