package com.obtenex.android.ecp;

import com.norsavik.base.io.IConnection;
import com.norsavik.base.io.IoSession;

import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import logic.io.net.protocol.ECPCommandFactory;
import logic.io.net.protocol.cmd.ECP_Login;
import logic.io.socket.ECPProtocolFilter;
import logic.io.socket.protocol.ECPCommand;

/**
 * A second account on the stand-in ECP server, speaking through the client's own protocol classes
 * (ECPProtocolFilter and the ECP_* commands) on a plain socket, as EcpStubServerTest does. A
 * reading thread keeps every command that arrives.
 */
public class EcpPeer {
	private final Socket socket;
	// one filter and session for each way: a filter keeps its buffers between calls
	private final ECPProtocolFilter out = (ECPProtocolFilter) ECPProtocolFilter.ioFilterFactory(new ECPCommandFactory());
	private final ECPProtocolFilter in = (ECPProtocolFilter) ECPProtocolFilter.ioFilterFactory(new ECPCommandFactory());
	private final IoSession<IConnection> outSession;
	private final IoSession<IConnection> inSession;
	private final List<ECPCommand> received = new ArrayList<ECPCommand>();

	public EcpPeer(int port) throws Exception {
		// The sessions only carry the address to the filters; all I/O goes through the socket.
		outSession = new IoSession<IConnection>("socket://127.0.0.1:" + port + "/", null);
		inSession = new IoSession<IConnection>("socket://127.0.0.1:" + port + "/", null);
		socket = new Socket("127.0.0.1", port);
		Thread reader = new Thread(new Runnable() {
			public void run() {
				read();
			}
		}, "ecp-peer");
		// A daemon thread, so a peer that is never closed does not keep the JVM alive.
		reader.setDaemon(true);
		reader.start();
	}

	/** Logs in; true when the server accepts. */
	public boolean login(String account, String password) throws Exception {
		send(new ECP_Login(account, password, null, false));
		return await(ECP_Login.class, 10000).ok;
	}

	/**
	 * Synchronized so two senders neither interleave bytes on the socket nor share the out
	 * filter's buffers at once.
	 */
	public synchronized void send(ECPCommand cmd) throws Exception {
		ByteBuffer b = (ByteBuffer) out.encode(null, outSession, cmd);
		// Writes from position to limit, not the whole backing array.
		socket.getOutputStream().write(b.array(), b.position(), b.remaining());
	}

	/** The next command of this type that arrived and was not taken yet, waiting up to millis; null if none came. */
	public <T extends ECPCommand> T await(Class<T> type, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		synchronized (received) {
			while (true) {
				for (ECPCommand c : received) {
					if (type.isInstance(c)) {
						// Returns straight after removing, so the iteration never continues over
						// the changed list. Commands are taken oldest first.
						received.remove(c);
						return type.cast(c);
					}
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return null;
				}
				// Wakes on each arrival (notifyAll in read) or when the time left runs out, then
				// checks again.
				received.wait(left);
			}
		}
	}

	/** The commands of this type that arrived and were not taken, in order, without taking them. */
	public <T extends ECPCommand> List<T> got(Class<T> type) {
		List<T> l = new ArrayList<T>();
		synchronized (received) {
			for (ECPCommand c : received) {
				if (type.isInstance(c)) {
					l.add(type.cast(c));
				}
			}
		}
		return l;
	}

	public void close() throws Exception {
		socket.close();
	}

	private void read() {
		ByteBuffer buf = ByteBuffer.allocate(0);
		try {
			InputStream is = socket.getInputStream();
			byte[] b = new byte[8192];
			while (true) {
				if (!buf.hasRemaining()) {
					int n = is.read(b);
					// End of stream: the reading thread ends.
					if (n <= 0) {
						return;
					}
					// A copy, because b is overwritten by the next read while the filter keeps
					// buffers between calls.
					buf = ByteBuffer.wrap(b.clone(), 0, n);
				}
				// Null while a command is still incomplete; the loop decodes again or reads more
				// bytes.
				Object o = in.decode(null, inSession, buf);
				if (o != null) {
					synchronized (received) {
						received.add((ECPCommand) o);
						received.notifyAll();
					}
				}
			}
		} catch (Exception e) {
			// closed
		}
	}
}
