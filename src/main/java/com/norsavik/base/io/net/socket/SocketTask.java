package com.norsavik.base.io.net.socket;

import com.norsavik.base.io.IoFilter;
import com.norsavik.base.io.IoSession;
import com.norsavik.base.io.IoTask;

import java.nio.ByteBuffer;

/**
 * Encodes toWrite through the filter chain and writes it to the session. Made by the
 * socket requestService forms; a failure goes to exceptionCaught with this serial.
 */
public class SocketTask extends IoTask<NioSocketICon> {
	public final static int SerialNum = -4093;

	public Object toWrite;
	private final IoSession<?> session;
	private final IoFilter filter;

	public SocketTask(IoSession<?> session, IoFilter filter, Object toWrite) {
		this.session = session;
		this.filter = filter;
		this.toWrite = toWrite;
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}

	@Override
	public void run() throws Exception {
		NioSocketICon con = (NioSocketICon) session.getConnection();
		// Encoding and writing share the filter's lock, so tasks using one filter never interleave
		// their bytes on the connection.
		synchronized (filter) {
			// encode must yield a ByteBuffer here; any other result fails the task with a
			// ClassCastException.
			con.write((ByteBuffer) encode(session, filter, toWrite));
		}
	}
}
