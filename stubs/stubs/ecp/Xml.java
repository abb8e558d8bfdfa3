// Stand-in for the ECP server (outside software that cannot be had): lenient XML reads for its requests.
package stubs.ecp;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads requests by string search, not by a parser: several client bodies are not well-formed
 * ("&lt; file key=...", unclosed tags). Every read takes the first match, "" when absent.
 */
final class Xml {

	private Xml() {
	}

	/** value of the first name="..." whose name follows whitespace, unescaped */
	static String attr(String xml, String name) {
		String key = name + "=\"";
		int i = xml.indexOf(key);
		while (i != -1) {
			if (i > 0 && Character.isWhitespace(xml.charAt(i - 1))) {
				int start = i + key.length();
				int end = xml.indexOf('"', start);
				return end == -1 ? "" : unesc(xml.substring(start, end));
			}
			i = xml.indexOf(key, i + 1);
		}
		return "";
	}

	/** inner text of the first &lt;tag ...&gt;...&lt;/tag&gt;, raw */
	static String inner(String xml, String tag) {
		int open = open(xml, tag, 0);
		if (open == -1) {
			return "";
		}
		int gt = xml.indexOf('>', open);
		if (gt == -1 || xml.charAt(gt - 1) == '/') {
			return "";
		}
		int close = xml.indexOf("</" + tag + ">", gt);
		return close == -1 ? "" : xml.substring(gt + 1, close);
	}

	/** inner text of the first tag, unescaped */
	static String text(String xml, String tag) {
		return unesc(inner(xml, tag));
	}

	/** every &lt;tag ...&gt; element, whole (self-closed or up to its end tag) */
	static List<String> all(String xml, String tag) {
		List<String> list = new ArrayList<String>();
		int from = 0;
		int open;
		while ((open = open(xml, tag, from)) != -1) {
			int gt = xml.indexOf('>', open);
			if (gt == -1) {
				break;
			}
			int end = gt + 1;
			if (xml.charAt(gt - 1) != '/') {
				int close = xml.indexOf("</" + tag + ">", gt);
				if (close != -1) {
					end = close + tag.length() + 3;
				}
			}
			list.add(xml.substring(open, end));
			from = end;
		}
		return list;
	}

	/** the opening tag of the first &lt;tag ...&gt;, "" when absent */
	static String head(String xml, String tag) {
		int open = open(xml, tag, 0);
		if (open == -1) {
			return "";
		}
		int gt = xml.indexOf('>', open);
		return gt == -1 ? xml.substring(open) : xml.substring(open, gt + 1);
	}

	private static int open(String xml, String tag, int from) {
		String h = "<" + tag;
		int i = xml.indexOf(h, from);
		while (i != -1) {
			int n = i + h.length();
			if (n < xml.length()) {
				char c = xml.charAt(n);
				if (c == '>' || c == '/' || Character.isWhitespace(c)) {
					return i;
				}
			}
			i = xml.indexOf(h, i + 1);
		}
		return -1;
	}

	static String esc(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	static String unesc(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&amp;", "&");
	}
}
