package com.norsavik.base.core.task;

import com.norsavik.base.core.task.infc.ITaskProgress;
import com.norsavik.base.core.task.infc.ITaskResult;

import java.util.concurrent.TimeUnit;

/**
 * A unit of work run by a TaskService on a worker thread: initTask, run, finishTask.
 * Its own serial is the one a failure is routed with; its listen serial is the bindSerial
 * it was requested with.
 */
public abstract class Task extends AbstractResult {
	/**
	 * The only value. The service ignores the action.
	 */
	public enum CommitAction {
		WAKE_UP
	}

	/** set in initTask: runs one at a time, in submission order, with the other blockers */
	protected boolean isBloker;
	/** cancel flag, polled by run */
	protected volatile boolean disable;
	protected ITaskProgress progress;
	/** the service running this task */
	protected TaskService scheduleService;

	/**
	 * Set on the worker after finishTask and read on the timer thread by the timeout check.
	 */
	volatile boolean done;
	/**
	 * Milliseconds; 0 unless setDelay was called.
	 */
	long delay;
	/**
	 * Milliseconds; 0 means no timeout check.
	 */
	long timeout;
	int maxRetry;
	/**
	 * Raised only by retry. A timeout check set for an earlier count ignores the task.
	 */
	private volatile int curRetry;

	/**
	 * threadId picks no queue here: blockers share one queue, the rest the pool.
	 */
	public Task(int threadId) {
	}

	public Task(int threadId, ITaskProgress progress) {
		this.progress = progress;
	}

	/**
	 * Called on a worker before run, each time the task is scheduled.
	 */
	public void initTask() {
	}

	public abstract void run() throws Exception;

	/**
	 * Called after run, also when run threw.
	 */
	public void finishTask() {
	}

	protected void commitResult(ITaskResult result, CommitAction action) {
		commitResult(result, action, getListenSerial());
	}

	protected void commitResult(ITaskResult result, CommitAction action, int listenSerial) {
		// action is not passed on.
		scheduleService.commitResult(result, listenSerial);
	}

	public boolean isDone() {
		return done;
	}

	/**
	 * Makes a done task ready to be requested again and counts the retry.
	 */
	public void retry() {
		done = false;
		setError(null);
		// The pending timeout of the earlier request sees a new count and stays silent.
		curRetry++;
	}

	public int getCurRetry() {
		return curRetry;
	}

	/**
	 * True while fewer retries than the limit given with the request were made.
	 */
	public boolean canRetry() {
		// Plain requests leave maxRetry at 0, so they can never retry.
		return curRetry < maxRetry;
	}

	/**
	 * Delay between a plain request and the run.
	 */
	public void setDelay(long time, TimeUnit unit) {
		// 2 SECONDS gives 2000.
		delay = unit.toMillis(time);
	}
}
