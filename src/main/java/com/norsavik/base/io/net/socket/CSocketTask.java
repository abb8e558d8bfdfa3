package com.norsavik.base.io.net.socket;

import com.norsavik.base.io.IoFilter;
import com.norsavik.base.io.IoSession;
import com.norsavik.base.io.IoTask;

import java.io.EOFException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * Connects to a socket://host:port/ url, commits the new IoSession (serial 4097) and then
 * reads it until it closes, decoding through the filter chain. A failed connect goes to
 * exceptionCaught with this task (serial -4094); a read error, or the peer closing, with
 * the session (4097). A close from this side ends the reading quietly.
 */
public class CSocketTask extends IoTask<NioSocketICon> {
	public final static int SerialNum = -4094;

	public String url;
	private final IoFilter filter;

	public CSocketTask(String url, IoFilter filter) {
		this.url = url;
		this.filter = filter;
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	@Override
	public void run() throws Exception {
		// The url must carry a port. Without one getPort is -1, which InetSocketAddress rejects.
		URI uri = URI.create(url);
		// A failed connect throws out of run, and execute reports this task to exceptionCaught.
		NioSocketICon con = new NioSocketICon(SocketChannel.open(new InetSocketAddress(uri.getHost(), uri.getPort())));
		IoSession<NioSocketICon> session = new IoSession<NioSocketICon>(url, con);
		// Committed before the first read, so a listener can write through the session before any
		// data arrives.
		commitResult(session, CommitAction.WAKE_UP);
		// At most 8192 bytes per read.
		ByteBuffer buf = ByteBuffer.allocate(8192);
		try {
			while (true) {
				// -1 means the peer closed. It is reported as an EOFException naming the url.
				if (con.read(buf) < 0)
					throw new EOFException(url);
				// flip exposes the bytes just read for decoding.
				buf.flip();
				// Locks the head, as IoTask requires of every user of the chain.
				synchronized (filter) {
					decode(session, filter, buf);
				}
				// clear drops any bytes that decode left unread.
				buf.clear();
			}
		} catch (Exception e) {
			// After a close from this side there is no error event.
			if (!con.isClosed()) {
				session.setError(e);
				// Routed with the session, not the task. run returns normally, so no task failure
				// is reported.
				scheduleService.commitException(session, getListenSerial());
			}
		}
	}
}
