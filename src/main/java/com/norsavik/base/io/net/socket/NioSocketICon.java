package com.norsavik.base.io.net.socket;

import com.norsavik.base.io.IConnection;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * A blocking SocketChannel.
 */
public class NioSocketICon implements IConnection {
	private final SocketChannel channel;
	private volatile boolean closed;

	public NioSocketICon(SocketChannel channel) {
		this.channel = channel;
	}

	public int read(ByteBuffer buf) throws IOException {
		return channel.read(buf);
	}

	/**
	 * Loops because one write call may take only part of buf; returns once no bytes remain.
	 */
	public void write(ByteBuffer buf) throws IOException {
		while (buf.hasRemaining())
			channel.write(buf);
	}

	/**
	 * True once closed from this side.
	 */
	public boolean isClosed() {
		return closed;
	}

	@Override
	public void close() {
		// Set before the channel is closed, so isClosed is true even if close fails.
		closed = true;
		try {
			channel.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
