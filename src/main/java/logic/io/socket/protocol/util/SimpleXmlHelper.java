package logic.io.socket.protocol.util;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import logic.util.logutil.ECPLog;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 基于字符串的简单 XML 读写。读取都取第一个匹配，找不到时返回 ""。
 */
public class SimpleXmlHelper {
	private static final String TAG = "SimpleXmlHelper";

	/**
	 * 第一个 prop="..." 的值（属性名前须是空白，所以 name 不会匹配 filename）；值不反转义。
	 */
	public static String getPropValue(String xml, String prop) {
		String key = prop + "=\"";
		int i = xml.indexOf(key);
		while (i != -1) {
			// A match at index 0 or after a non-space is skipped. For "name", ` filename="a"
			// name="b"` gives "b".
			if (i > 0 && Character.isWhitespace(xml.charAt(i - 1))) {
				int start = i + key.length();
				int end = xml.indexOf('"', start);
				// A value with no closing quote gives "".
				return end == -1 ? "" : xml.substring(start, end);
			}
			// The search resumes one character later, so overlapping candidates are still checked.
			i = xml.indexOf(key, i + 1);
		}
		return "";
	}

	/**
	 * 第一个 &lt;tag ...&gt;...&lt;/tag&gt; 的内部文本（原样，不反转义）；自闭合标签返回 ""。
	 */
	public static String getTagValue(String xml, String tag) {
		int open = findOpen(xml, tag, 0);
		if (open == -1) {
			return "";
		}
		int gt = endOfOpen(xml, open);
		// A '/' before '>' marks a self-closing tag. For example, <code/> gives "".
		if (gt == -1 || xml.charAt(gt - 1) == '/') {
			return "";
		}
		// The first exact "</tag>" ends the value. With nested elements of the same name, the
		// value stops at the inner close tag.
		int close = xml.indexOf("</" + tag + ">", gt + 1);
		return close == -1 ? "" : xml.substring(gt + 1, close);
	}

	/**
	 * 所有 tag 元素的完整文本（含起止标签）。
	 */
	public static ArrayList<String> getTagDataList(String xml, String tag) {
		ArrayList<String> list = new ArrayList<String>();
		String closeTag = "</" + tag + ">";
		int open = findOpen(xml, tag, 0);
		while (open != -1) {
			int gt = endOfOpen(xml, open);
			if (gt == -1) {
				break;
			}
			int end = gt + 1;
			// A self-closing element is taken from '<' to its '>' and has no close tag to find.
			if (xml.charAt(gt - 1) != '/') {
				int close = xml.indexOf(closeTag, end);
				if (close == -1) {
					break;
				}
				end = close + closeTag.length();
			}
			list.add(xml.substring(open, end));
			// The search resumes after this element, so elements of the same name nested inside it
			// are not listed separately.
			open = findOpen(xml, tag, end);
		}
		return list;
	}

	/** 起始标签 "&lt;tag" 的位置，其后须是空白、'&gt;' 或 '/' */
	private static int findOpen(String xml, String tag, int from) {
		String head = "<" + tag;
		int i = xml.indexOf(head, from);
		while (i != -1) {
			int next = i + head.length();
			// The character after "<tag" must end the name, so "<phone" does not match "<phones".
			// The check also stops at the end of the string.
			if (next < xml.length()) {
				char c = xml.charAt(next);
				if (c == '>' || c == '/' || Character.isWhitespace(c)) {
					return i;
				}
			}
			i = xml.indexOf(head, i + 1);
		}
		return -1;
	}

	/** 起始标签结尾 '&gt;' 的位置，跳过引号里的内容 */
	private static int endOfOpen(String xml, int open) {
		char quote = 0;
		// A '>' inside a quoted attribute value does not end the tag.
		for (int i = open + 1; i < xml.length(); i++) {
			char c = xml.charAt(i);
			if (quote != 0) {
				if (c == quote) {
					quote = 0;
				}
			} else if (c == '"' || c == '\'') {
				quote = c;
			} else if (c == '>') {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 用支持命名空间的 SAX 解析器解析；解析错误只记日志。
	 */
	public static void parseXml(DefaultHandler handler, String xml) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			// Because the parser is namespace-aware, handlers should match on localName.
			factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
		} catch (SAXException e) {
			ECPLog.e(TAG, "parseXml", e);
		} catch (IOException e) {
			ECPLog.e(TAG, "parseXml", e);
		} catch (ParserConfigurationException e) {
			ECPLog.e(TAG, "parseXml", e);
		}
	}

	/** 转义 &amp; &lt; &gt; &quot; &apos;；null 原样返回 */
	public static String xmlEscape(String text) {
		if (text == null) {
			return null;
		}
		// '&' is replaced first, so the entities added later are not escaped a second time.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	public static String xmlUnEscape(String text) {
		// "&amp;" is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&");
	}

	/** &lt;tag&gt;value&lt;/tag&gt;，value 原样放入 */
	public static String buildStrByTagAndValue(String tag, String value) {
		// value is inserted as given. Callers escape it when needed.
		return "<" + tag + ">" + value + "</" + tag + ">";
	}

	/** 在 sb 末尾追加 &lt;tag&gt;value&lt;/tag&gt; */
	public static void insertStringBuilderByTagAndValue(StringBuilder sb, String tag, String value) {
		sb.append('<').append(tag).append('>').append(value).append("</").append(tag).append('>');
	}

	/** 在 sb 末尾追加 &lt;tag type="type"&gt;value&lt;/tag&gt; */
	public static void insertStringBuilderByTagAndValueAndType(StringBuilder sb, String tag, String value,
			String type) {
		sb.append('<').append(tag).append(" type=\"").append(type).append("\">").append(value)
				.append("</").append(tag).append('>');
	}
}
