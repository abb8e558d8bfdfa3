package com.norsavik.base.core.task.infc;

/**
 * Progress sink of a long task.
 */
public interface ITaskProgress {
	enum TaskProgressType {
		/** default bar style */
		horizontal,
		/** finish states */
		error, cancel, complete
	}

	/**
	 * horizontal while running; the finish states go to finishProgress.
	 */
	void updateProgress(TaskProgressType type, int increment);

	void finishProgress(TaskProgressType type);
}
