package com.norsavik.base.core.task;

import com.norsavik.base.core.task.infc.ITaskResult;

/**
 * Base of every result. The listen serial names the listener that gets it first.
 */
public abstract class AbstractResult implements ITaskResult {
	/** disposed by the service after dispatch */
	protected boolean disposable = true;
	/**
	 * 0 until set. TaskService.commitResult overwrites it with the serial it dispatches under.
	 */
	private int listenSerial;
	private Object error;

	protected AbstractResult() {
	}

	@Override
	public boolean isDisposable() {
		// IoSession sets this false, so it survives dispatch.
		return disposable;
	}

	@Override
	public void dispose() {
	}

	public void setListenSerial(int listenSerial) {
		this.listenSerial = listenSerial;
	}

	public int getListenSerial() {
		return listenSerial;
	}

	@Override
	public Object getError() {
		return error;
	}

	public void setError(Object error) {
		this.error = error;
	}
}
