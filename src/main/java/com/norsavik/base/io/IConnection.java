package com.norsavik.base.io;

/**
 * The transport behind an IoSession.
 */
public interface IConnection {
	/**
	 * IoSession.reset calls this after dropping the decoder state.
	 */
	void close();
}
