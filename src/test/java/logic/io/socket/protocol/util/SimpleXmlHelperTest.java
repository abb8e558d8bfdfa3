package logic.io.socket.protocol.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

@RunWith(RobolectricTestRunner.class)
public class SimpleXmlHelperTest {

	@Test
	public void propValueTakesFirstWholeAttributeName() {
		String xml = "<rsp cmd=\"user_info\" id=\"0004\" result=\"ok\"><user gid=\"g\" filename=\"f.png\" name=\"Bob\"/></rsp>";
		// Names match whole: "id" is not read from "gid", nor "name" from "filename".
		assertEquals("0004", SimpleXmlHelper.getPropValue(xml, "id"));
		// name must not match filename, nor gid match id
		assertEquals("Bob", SimpleXmlHelper.getPropValue(xml, "name"));
		// A newline before an attribute counts as a separator.
		assertEquals("g", SimpleXmlHelper.getPropValue("<g\ngid=\"g\" id=\"1\"/>", "gid"));
		// An absent attribute gives "".
		assertEquals("", SimpleXmlHelper.getPropValue(xml, "nick"));
	}

	@Test
	public void tagValueReadsInnerTextOfTagsWithAttributes() {
		String event = "<event type=\"recvim\" id=\"9\"><im senderid=\"A\" type=\"text\"/></event>";
		// Gives the inner text of the first element with that name, attributes or not.
		String inner = SimpleXmlHelper.getTagValue(event, "event");
		assertEquals("<im senderid=\"A\" type=\"text\"/>", inner);
		assertEquals("text", SimpleXmlHelper.getPropValue(inner, "type"));
		// A ">" inside a quoted attribute does not end the start tag.
		assertEquals("1", SimpleXmlHelper.getTagValue("<entry name=\"a>b\">1</entry>", "entry"));
		// a longer tag name with the same prefix is skipped, self-closing gives ""
		assertEquals("x", SimpleXmlHelper.getTagValue("<contents>y</contents><content type=\"n\">x</content>", "content"));
		// A self-closing element or an absent tag gives "".
		assertEquals("", SimpleXmlHelper.getTagValue("<rsp cmd=\"querygmim\" result=\"ok\"/>", "rsp"));
		assertEquals("", SimpleXmlHelper.getTagValue("<rsp result=\"ok\"/>", "code"));
	}

	@Test
	public void tagDataListMixesSelfClosingAndFullElements() {
		ArrayList<String> list = SimpleXmlHelper.getTagDataList(
				"<rsp><entry name=\"push\">1</entry><entries/><entry name=\"token\"/></rsp>", "entry");
		assertEquals(2, list.size());
		assertEquals("<entry name=\"push\">1</entry>", list.get(0));
		assertEquals("<entry name=\"token\"/>", list.get(1));
	}

	@Test
	public void parseXmlIsNamespaceAwareAndSwallowsBadXml() {
		final StringBuilder seen = new StringBuilder();
		DefaultHandler h = new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, Attributes a) {
				// Namespace-aware parsing fills localName, and the unprefixed attribute is found
				// under the empty namespace.
				seen.append(localName).append(a.getValue("", "etag") == null ? "" : a.getValue("", "etag")).append(';');
			}
		};
		SimpleXmlHelper.parseXml(h, "<rsp><user xmlns=\"http://x\" etag=\"3\"><entry/></user></rsp>");
		assertEquals("rsp;user3;entry;", seen.toString());
		// Malformed XML must not throw out of parseXml.
		SimpleXmlHelper.parseXml(h, "<rsp><unclosed></rsp>");
	}

	@Test
	public void escapeRoundTrip() {
		String s = "a&b<c>\"d\"'e'&amp;";
		String e = SimpleXmlHelper.xmlEscape(s);
		// "&" is escaped too, so an existing "&amp;" becomes "&amp;amp;" and unescapes back to
		// itself.
		assertEquals("a&amp;b&lt;c&gt;&quot;d&quot;&apos;e&apos;&amp;amp;", e);
		assertEquals(s, SimpleXmlHelper.xmlUnEscape(e));
	}

	@Test
	public void builders() {
		StringBuilder sb = new StringBuilder("<x>");
		// The element is appended with its type attribute; the outer element is left open.
		SimpleXmlHelper.insertStringBuilderByTagAndValueAndType(sb, "number", "123", "2");
		assertEquals("<x><number type=\"2\">123</number>", sb.toString());
		assertEquals("<a><b>1</b></a>", SimpleXmlHelper.buildStrByTagAndValue("a", SimpleXmlHelper.buildStrByTagAndValue("b", "1")));
	}
}
