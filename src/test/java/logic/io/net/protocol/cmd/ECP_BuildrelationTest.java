package logic.io.net.protocol.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import logic.extenal.android.bean.BuildrelationPhoneObject;
import logic.extenal.android.bean.BuildrelationPhoneReplayObject;

import org.junit.Test;

public class ECP_BuildrelationTest {

	@Test
	public void encodecThenDecodecReply() {
		BuildrelationPhoneObject p = new BuildrelationPhoneObject();
		p.id = "1";
		p.phone = "13800000002";
		p.action = "add";
		List<BuildrelationPhoneObject> phones = new ArrayList<BuildrelationPhoneObject>();
		phones.add(p);
		// The nickname is escaped, "A&B" to "A&amp;B"; each phone goes out with id and action
		// attributes and the number as text.
		String req = new ECP_Buildrelation("13800000001", "13800000001", "A&B", phones).encodec();
		assertEquals("<req cmd=\"buildrelation\" id=\"0064\"><user account=\"13800000001\" ecpnumber=\"13800000001\""
				+ " nickname=\"A&amp;B\"><phone id=\"1\" action=\"add\">13800000002</phone></user></req>", req);

		// A no-argument instance is used for decoding a reply.
		ECP_Buildrelation reply = new ECP_Buildrelation();
		reply.decodec("<rsp cmd=\"buildrelation\" id=\"0064\" result=\"ok\"><phone id=\"1\" error_code=\"0\""
				+ " ecpaccount=\"13800000002\" action=\"add\">13800000002</phone></rsp>");
		// result="ok" sets ok; the ecpaccount attribute goes to ecpAccount and the element text to
		// phone.
		assertTrue(reply.ok);
		BuildrelationPhoneReplayObject r = reply.getRepPhones().get(0);
		assertEquals("1", r.id);
		assertEquals("13800000002", r.ecpAccount);
		assertEquals("13800000002", r.phone);

		ECP_Buildrelation err = new ECP_Buildrelation();
		// On error, the code element's text goes to code and ok stays false.
		err.decodec("<rsp cmd=\"buildrelation\" id=\"0064\" result=\"error\"><code>403</code></rsp>");
		assertFalse(err.ok);
		assertEquals("403", err.code);
	}

	@Test
	public void ansAddGmmberReplyFillsHandler() {
		ECP_AnsAddGmmber cmd = new ECP_AnsAddGmmber();
		// The gid attribute goes to cmd_gid; meta-data and roster entries fill the handler.
		cmd.decodec("<rsp cmd=\"ansaddgmmber\" id=\"0112\" result=\"ok\" gid=\"G1\"><meta-data><owner>A</owner>"
				+ "<subject>s</subject><bulletin>b</bulletin></meta-data><list><roster userid=\"B\"><name>Bob</name>"
				+ "<ecpnumber>2</ecpnumber></roster></list></rsp>");
		assertTrue(cmd.ok);
		assertEquals("G1", cmd.cmd_gid);
		assertEquals("A", cmd.handler.metaData.owner);
		assertEquals("B", cmd.handler.rosterList.get(0).userId);
		assertEquals("Bob", cmd.handler.rosterList.get(0).name);
	}

	@Test
	public void ctcCtrlPhoneIsOptional() {
		// Without a phone, the phone attribute is left out entirely.
		assertEquals("<req cmd=\"ctc_ctrl\" id=\"0207\"><param seq=\"3\"/></req>", new ECP_CTCCtrl(3).encodec());
		assertEquals("<req cmd=\"ctc_ctrl\" id=\"0207\"><param seq=\"3\" phone=\"139\"/></req>",
				new ECP_CTCCtrl(3, "139").encodec());
	}
}
