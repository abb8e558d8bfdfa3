package com.obtenex.android.ecp;

import com.norsavik.base.io.IConnection;
import com.norsavik.base.io.IoSession;

import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import logic.io.net.protocol.ECPCommandFactory;
import logic.io.net.protocol.cmd.ECP_Login;
import logic.io.socket.ECPProtocolFilter;
import logic.io.socket.protocol.ECPCommand;

/**
 * A second account for the job tests, speaking ECP to the stand-in server through the client's own
 * filter and commands (as in logic.io.socket.EcpStubServerTest). A thread of its own collects what
 * the server sends it.
 */
public class ChatPeer {
	public final String account;
	private final Socket socket;
	private final ECPProtocolFilter out = (ECPProtocolFilter) ECPProtocolFilter.ioFilterFactory(new ECPCommandFactory());
	private final ECPProtocolFilter in = (ECPProtocolFilter) ECPProtocolFilter.ioFilterFactory(new ECPCommandFactory());
	private final IoSession<IConnection> outSession;
	private final IoSession<IConnection> inSession;
	private final List<ECPCommand> received = new CopyOnWriteArrayList<ECPCommand>();

	/** Connects to the server on 127.0.0.1 and logs in; the login reply is the first command received. */
	public ChatPeer(int port, String account, String password) throws Exception {
		this.account = account;
		String url = "socket://127.0.0.1:" + port + "/";
		outSession = new IoSession<IConnection>(url, null);
		inSession = new IoSession<IConnection>(url, null);
		socket = new Socket("127.0.0.1", port);
		Thread reader = new Thread(new Runnable() {
			public void run() {
				read();
			}
		}, "ecp-peer-" + account);
		reader.setDaemon(true);
		reader.start();
		send(new ECP_Login(account, password, null, false));
	}

	public synchronized void send(ECPCommand cmd) throws Exception {
		ByteBuffer b = (ByteBuffer) out.encode(null, outSession, cmd);
		socket.getOutputStream().write(b.array(), b.position(), b.remaining());
	}

	/** the commands of this type received so far, in order */
	@SuppressWarnings("unchecked")
	public <T extends ECPCommand> List<T> got(Class<T> type) {
		List<T> l = new ArrayList<T>();
		for (ECPCommand c : received) {
			if (type.isInstance(c)) {
				l.add((T) c);
			}
		}
		return l;
	}

	public void close() throws Exception {
		socket.close();
	}

	private void read() {
		try {
			InputStream is = socket.getInputStream();
			byte[] b = new byte[8192];
			int n;
			while ((n = is.read(b)) > 0) {
				ByteBuffer buf = ByteBuffer.wrap(b, 0, n);
				while (buf.hasRemaining()) {
					Object o = in.decode(null, inSession, buf);
					if (o != null) {
						received.add((ECPCommand) o);
					}
				}
			}
		} catch (Exception e) {
			// closed
		}
	}
}
