package com.norsavik.base.core.task.infc;

/**
 * An object that holds references it can release.
 */
public interface IDisposable {
	/**
	 * TaskService calls this after dispatch when isDisposable is true.
	 */
	void dispose();

	/**
	 * True when the holder may dispose this object (results: after dispatch).
	 */
	boolean isDisposable();
}
