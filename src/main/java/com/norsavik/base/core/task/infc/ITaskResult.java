package com.norsavik.base.core.task.infc;

/**
 * Anything the TaskService dispatches to listeners; routed by its serial number.
 */
public interface ITaskResult extends IDisposable {
	/**
	 * Fixed per type: 4097 for IoSession and -4094 for CSocketTask.
	 */
	int getSerialNum();

	/**
	 * The error of a failed task or session, null otherwise.
	 */
	Object getError();
}
