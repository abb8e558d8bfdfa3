package com.norsavik.base.io;

import com.norsavik.base.core.task.AbstractResult;
import com.norsavik.base.core.task.infc.IDisposable;

/**
 * A connection to url plus the decoder state (tag) the filters keep for it. Dispatched
 * with serial 4097: to ioHandle once connected, to exceptionCaught on a read or write
 * error. Lives on after dispatch.
 */
public class IoSession<T extends IConnection> extends AbstractResult {
	/**
	 * The same for every session, so listeners tell sessions apart by the object.
	 */
	public static final int SerialNum = 4097;

	public String url;
	private final T connection;
	private Object tag;

	public IoSession(String url, T connection) {
		this.url = url;
		this.connection = connection;
		// TaskService does not dispose a session after dispatch, so it is reused for every read.
		disposable = false;
	}

	public T getConnection() {
		return connection;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * Drops the decoder state and closes the connection.
	 */
	public void reset() {
		// Decoder state that can release resources is disposed before being dropped.
		if (tag instanceof IDisposable)
			((IDisposable) tag).dispose();
		tag = null;
		// Closed last. CSocketTask then ends its reading without an error event.
		connection.close();
	}

	@Override
	public int getSerialNum() {
		return SerialNum;
	}
}
