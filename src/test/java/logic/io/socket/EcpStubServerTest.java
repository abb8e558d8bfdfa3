package logic.io.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norsavik.base.io.IConnection;
import com.norsavik.base.io.IoSession;

import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import logic.io.net.protocol.ECPCommandFactory;
import logic.io.net.protocol.cmd.ECP_Allocs;
import logic.io.net.protocol.cmd.ECP_EventLogin;
import logic.io.net.protocol.cmd.ECP_Get_Config;
import logic.io.net.protocol.cmd.ECP_Login;
import logic.io.net.protocol.cmd.ECP_Logout;
import logic.io.net.protocol.cmd.ECP_Recv;
import logic.io.net.protocol.cmd.ECP_RecvIM;
import logic.io.net.protocol.cmd.ECP_Send;
import logic.io.net.protocol.cmd.ECP_SendIM;
import logic.io.socket.protocol.ECPCommand;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.ecp.EcpServer;

/**
 * The client's own framing (ECPProtocolFilter) and commands against the stand-in ECP server over
 * a socket on 127.0.0.1. Robolectric: ECP_Login reads android.os.Build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EcpStubServerTest {
	/**
	 * JUnit makes a new instance per test, so each test gets a fresh server and accounts.
	 */
	private final EcpServer server = new EcpServer();
	private int port;

	/** one client connection: the client's filter and command factory on a plain socket */
	private class Client {
		final Socket socket;
		final InputStream in;
		/**
		 * The client's own filter and factory, so encoding, framing and decoding are the app's
		 * code.
		 */
		final ECPProtocolFilter filter = (ECPProtocolFilter) ECPProtocolFilter.ioFilterFactory(new ECPCommandFactory());
		final IoSession<IConnection> session = new IoSession<IConnection>("socket://127.0.0.1:" + port + "/", null);
		/**
		 * Empty, so the first read() fills it from the socket.
		 */
		ByteBuffer buf = ByteBuffer.allocate(0);

		Client() throws Exception {
			socket = new Socket("127.0.0.1", port);
			// A missing reply fails after 5 s instead of hanging the test.
			socket.setSoTimeout(5000);
			in = socket.getInputStream();
		}

		void send(ECPCommand cmd) throws Exception {
			ByteBuffer out = (ByteBuffer) filter.encode(null, session, cmd);
			// Writes from the buffer's position, which need not be 0.
			socket.getOutputStream().write(out.array(), out.position(), out.remaining());
		}

		/**
		 * decode returns null until a whole command has arrived; the socket is read again only
		 * once the buffer is used up, so bytes after one command are decoded on the next call.
		 */
		ECPCommand read() throws Exception {
			while (true) {
				if (!buf.hasRemaining()) {
					byte[] b = new byte[8192];
					int n = in.read(b);
					// End of stream gives -1, which fails here.
					assertTrue("connection closed", n > 0);
					buf = ByteBuffer.wrap(b, 0, n);
				}
				Object o = filter.decode(null, session, buf);
				if (o != null) {
					return (ECPCommand) o;
				}
			}
		}

		ECP_Login login(String account, String password) throws Exception {
			send(new ECP_Login(account, password, null, false));
			return (ECP_Login) read();
		}
	}

	@Before
	public void setUp() throws Exception {
		// Port 0 takes any free port.
		port = server.start(0);
		server.addAccount("13800000001", "pw1", "Ann");
		server.addAccount("13800000002", "pw2", "Bob");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void allocNamesThisServerThenLoginChecksThePassword() throws Exception {
		Client c = new Client();
		c.send(new ECP_Allocs("", "2.0"));
		ECP_Allocs alloc = (ECP_Allocs) c.read();
		assertTrue(alloc.ok);
		// The alloc reply names this server's own address and port.
		assertEquals(Arrays.asList("127.0.0.1:" + port), alloc.ips);

		// A wrong password gives 403, an unknown account 404.
		assertEquals("403", c.login("13800000001", "bad").code);
		assertEquals("404", c.login("13900000009", "pw1").code);
		ECP_Login ok = c.login("13800000001", "pw1");
		assertTrue(ok.ok);
		assertTrue(server.isOnline("13800000001"));
	}

	@Test
	public void secondLoginKicksTheFirstSession() throws Exception {
		Client first = new Client();
		assertTrue(first.login("13800000001", "pw1").ok);
		Client second = new Client();
		assertTrue(second.login("13800000001", "pw1").ok);

		// The first session gets a login event with code 404, then a logout.
		ECP_EventLogin kick = (ECP_EventLogin) first.read();
		assertEquals("404", kick.code);
		assertTrue(((ECP_Logout) first.read()).ok);
	}

	@Test
	public void bodiesOverOneFrameAreSplitAndJoinedBothWays() throws Exception {
		ArrayList<String> names = new ArrayList<String>();
		// 300 keys make the request and reply bodies longer than one frame, so splitting and
		// joining run both ways.
		for (int i = 0; i < 300; i++) {
			names.add("key" + i);
			server.getAccount("13800000001").config.put("key" + i, "value" + i);
		}
		Client c = new Client();
		assertTrue(c.login("13800000001", "pw1").ok);
		c.send(new ECP_Get_Config(names));
		ECP_Get_Config config = (ECP_Get_Config) c.read();
		assertTrue(config.ok);
		assertEquals(300, config.getMap().size());
		assertEquals("value299", config.getMap().get("key299"));
	}

	@Test
	public void imReachesTheReceiverAndItsReceiptTheSender() throws Exception {
		Client ann = new Client();
		assertTrue(ann.login("13800000001", "pw1").ok);
		Client bob = new Client();
		assertTrue(bob.login("13800000002", "pw2").ok);

		// Non-ASCII text checks the content survives encoding on both connections.
		ann.send(new ECP_SendIM("m1", "13800000002", "你好, Bob"));
		ECP_SendIM sent = (ECP_SendIM) ann.read();
		assertTrue(sent.ok);
		assertEquals("m1", sent.cmdId);
		ECP_RecvIM im = (ECP_RecvIM) bob.read();
		assertEquals("m1", im.msg_id);
		assertEquals("13800000001", im.sender);
		assertEquals("你好, Bob", im.content);

		bob.send(new ECP_Send(null, "m1", "13800000001", "received"));
		assertTrue(((ECP_Send) bob.read()).ok);
		ECP_Recv receipt = (ECP_Recv) ann.read();
		assertEquals("m1", receipt.id);
		assertEquals("13800000002", receipt.account);
		assertEquals("received", receipt.status);
		assertEquals("received", server.getMessages().get(0).status);
	}
}
