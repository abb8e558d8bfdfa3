package com.norsavik.base.io.net.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norsavik.base.core.task.AbstractListener;
import com.norsavik.base.core.task.AbstractResult;
import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.base.io.IoFilter;
import com.norsavik.base.io.IoSession;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class CSocketTaskTest {
	final TaskService service = new TaskService("test");
	/**
	 * Holds both results and "ex:" strings.
	 */
	final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
	final AbstractListener listener = new AbstractListener() {
		@Override
		public boolean ioHandle(ITaskResult r, TaskService s) {
			events.add(r);
			return true;
		}

		@Override
		public boolean exceptionCaught(ITaskResult r, TaskService s) {
			events.add("ex:" + r.getSerialNum());
			// Queues the serial as text first, then the result, so tests can check both in order.
			events.add(r);
			return true;
		}
	};

	static class Line extends AbstractResult {
		final String text;

		Line(String text) {
			this.text = text;
		}

		@Override
		public int getSerialNum() {
			return 7;
		}
	}

	/** String <-> "text\n"; the session tag holds a part line */
	static class LineFilter extends IoFilter {
		LineFilter() {
			super("line");
		}

		@Override
		public ResultType preEncode(Task task, IoSession<?> session, Object o) {
			// Only strings are taken by this filter for encoding.
			return o instanceof String ? ResultType.HANDLED : ResultType.OK;
		}

		@Override
		public ResultType preDecode(Task task, IoSession<?> session, Object o) {
			// Only raw ByteBuffers are decoded. Anything else is rejected.
			return o instanceof ByteBuffer ? ResultType.OK : ResultType.NOT_OK;
		}

		@Override
		public Object encode(Task task, IoSession<?> session, Object o) {
			return ByteBuffer.wrap((o + "\n").getBytes());
		}

		@Override
		public Object decode(Task task, IoSession<?> session, Object o) {
			ByteBuffer buf = (ByteBuffer) o;
			if (session.getTag() == null)
				session.setTag(new StringBuilder());
			StringBuilder part = (StringBuilder) session.getTag();
			while (buf.hasRemaining()) {
				char c = (char) buf.get();
				if (c == '\n') {
					Line line = new Line(part.toString());
					part.setLength(0);
					// Returns at the first newline. The bytes left in buf must be decoded again
					// for "bc" to appear.
					return line;
				}
				part.append(c);
			}
			// null means no complete line yet.
			return null;
		}
	}

	Object next() throws InterruptedException {
		return events.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void connectWriteReadAndPeerClose() throws Exception {
		service.addListener(listener);
		LineFilter filter = new LineFilter();
		// Port 0 picks a free port on loopback.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			String url = "socket://127.0.0.1:" + server.getLocalPort() + "/";
			service.requestService(new CSocketTask(url, filter), listener.getBindSerial());
			Socket peer = server.accept();
			IoSession<?> session = (IoSession<?>) next();
			assertEquals(4097, session.getSerialNum());
			assertEquals(url, session.url);
			assertTrue(session.getConnection() instanceof NioSocketICon);

			// A write request returns the SocketTask carrying the object to write.
			SocketTask write = (SocketTask) service.requestService(session, filter, "hello", listener.getBindSerial());
			assertEquals("hello", write.toWrite);
			assertEquals("hello", new BufferedReader(new InputStreamReader(peer.getInputStream())).readLine());

			// two lines in one read, the second finished by a later read
			OutputStream out = peer.getOutputStream();
			out.write("a\nb".getBytes());
			out.flush();
			// The pause lets "a\nb" arrive as its own read, so the carried-over part line is
			// exercised.
			Thread.sleep(100);
			out.write("c\n".getBytes());
			out.flush();
			assertEquals("a", ((Line) next()).text);
			assertEquals("bc", ((Line) next()).text);

			peer.close();
			// A peer close goes to exceptionCaught with the session's serial 4097, followed by the
			// session itself.
			assertEquals("ex:4097", next());
			assertSame(session, next());
		}
	}

	@Test
	public void closeRequestEndsTheSessionWithoutAnError() throws Exception {
		service.addListener(listener);
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			service.requestService(new CSocketTask("socket://127.0.0.1:" + server.getLocalPort() + "/", new LineFilter()),
					listener.getBindSerial());
			Socket peer = server.accept();
			IoSession<?> session = (IoSession<?>) next();
			// Requests a close of the session. The peer then sees end of stream.
			assertTrue(service.requestService(session, 8, true, 0L));
			assertEquals(-1, peer.getInputStream().read());
			// A requested close produces no event, unlike a peer close.
			assertEquals(null, events.poll(300, TimeUnit.MILLISECONDS));
		}
	}

	@Test
	public void failedConnectGoesToExceptionCaught() throws Exception {
		service.addListener(listener);
		int port;
		// Binds and then closes, so the port is known but nothing listens and the connect is
		// refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			port = closed.getLocalPort();
		}
		CSocketTask connect = new CSocketTask("socket://127.0.0.1:" + port + "/", new LineFilter());
		service.requestService(connect, listener.getBindSerial());
		// On failure the connect task itself is passed on, with serial -4094 and an IOException as
		// its error.
		assertEquals("ex:-4094", next());
		assertSame(connect, next());
		assertTrue(connect.getError() instanceof java.io.IOException);
	}
}
