package com.norsavik.base.core.task;

import com.norsavik.base.core.task.infc.ITaskListener;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A listener with its own bind serial (never 0). A listener with enabled false gets nothing.
 */
public abstract class AbstractListener implements ITaskListener {
	private static final AtomicInteger serials = new AtomicInteger();
	/**
	 * Serials start at 1, so a bind serial of 0 names no listener.
	 */
	private final int bindSerial = serials.incrementAndGet();
	/**
	 * While false, TaskService offers this listener nothing, neither as bound listener nor in the
	 * round of others.
	 */
	protected boolean enabled = true;

	public AbstractListener() {
	}

	@Override
	public int getBindSerial() {
		return bindSerial;
	}
}
