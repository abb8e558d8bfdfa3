package com.norsavik.base.core.task.infc;

import com.norsavik.base.core.task.TaskService;

/**
 * Receives results and failures from a TaskService. A true return means handled: the
 * result is not offered to other listeners.
 */
public interface ITaskListener {
	/**
	 * The key in TaskService's listener map. Results with this listen serial come here first.
	 */
	int getBindSerial();

	boolean ioHandle(ITaskResult result, TaskService service);

	boolean exceptionCaught(ITaskResult result, TaskService service);
}
