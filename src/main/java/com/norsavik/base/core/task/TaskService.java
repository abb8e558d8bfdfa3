package com.norsavik.base.core.task;

import com.norsavik.base.core.task.infc.ITaskListener;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.base.io.IoFilter;
import com.norsavik.base.io.IoSession;
import com.norsavik.base.io.IoTask;
import com.norsavik.base.io.net.socket.SocketTask;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Worker pool plus dispatcher. A timer thread runs initTask and hands the task to the
 * pool, or to the single blocker thread when isBloker is set. Results and failures go,
 * one at a time on the dispatcher thread, first to the listener bound to their listen
 * serial, then to the other listeners in order until one returns true.
 */
public class TaskService {
	/**
	 * Told about requests made with a timeout (the socket forms).
	 */
	public interface TimeoutHandler {
		/** the task was not done when its timeout passed */
		void doTimeout(Task task);

		/** the task failed */
		void onInvalid(Task task);
	}

	/**
	 * Registration order is the order listeners other than the bound one are offered a result.
	 * Guarded by its own lock.
	 */
	private final LinkedHashMap<Integer, ITaskListener> listeners = new LinkedHashMap<Integer, ITaskListener>();
	private final ScheduledExecutorService timer;
	private final ExecutorService pool, blocker, dispatcher;
	private volatile TimeoutHandler timeoutHandler;

	public TaskService(String name) {
		// Every thread gets the same name and is a daemon, so none keeps the JVM alive.
		ThreadFactory threads = r -> {
			Thread t = new Thread(r, name);
			t.setDaemon(true);
			return t;
		};
		// One timer thread runs every initTask in turn, so a slow initTask holds back the others.
		timer = Executors.newSingleThreadScheduledExecutor(threads);
		pool = Executors.newCachedThreadPool(threads);
		// One thread: blockers run one at a time, in the order they were handed over.
		blocker = Executors.newSingleThreadExecutor(threads);
		// One thread: listeners see results one at a time, in commit order.
		dispatcher = Executors.newSingleThreadExecutor(threads);
	}

	/**
	 * @return false when a listener with the same bind serial is registered
	 */
	public boolean addListener(ITaskListener listener) {
		synchronized (listeners) {
			// The listener registered first keeps the serial.
			return listeners.putIfAbsent(listener.getBindSerial(), listener) == null;
		}
	}

	public ITaskListener removeListener(int bindSerial) {
		synchronized (listeners) {
			return listeners.remove(bindSerial);
		}
	}

	public void setTimeoutHandler(TimeoutHandler timeoutHandler) {
		this.timeoutHandler = timeoutHandler;
	}

	/**
	 * Runs the task after its setDelay delay (none by default).
	 */
	public boolean requestService(Task task, int bindSerial) {
		return requestService(task, task.delay, bindSerial);
	}

	/**
	 * The flag changes nothing: same as requestService(task, bindSerial).
	 */
	public boolean requestService(Task task, boolean flag, int bindSerial) {
		return requestService(task, bindSerial);
	}

	public boolean requestService(Task task, long delayMillis, int bindSerial) {
		// Results and failures go first to the listener with this bind serial.
		task.setListenSerial(bindSerial);
		return schedule(task, delayMillis);
	}

	/**
	 * Requests the task again with its listen serial, retry limit and timeout. x is not used.
	 */
	public boolean requestServiceRetry(Task task, int x) {
		// task.retry is not called here. The retry count and done flag stay as the caller left
		// them.
		return schedule(task, task.delay);
	}

	public IoTask<?> requestService(IoSession<?> session, IoFilter filter, Object msg) {
		// Serial 0 binds no listener, so results go to the listeners in order.
		return requestService(session, filter, msg, 0);
	}

	public IoTask<?> requestService(IoSession<?> session, IoFilter filter, Object msg, int bindSerial) {
		return requestService(session, filter, msg, bindSerial, 0L);
	}

	/**
	 * Writes msg after delayMillis.
	 */
	public IoTask<?> requestService(IoSession<?> session, IoFilter filter, Object msg, int bindSerial, long delayMillis) {
		return requestService(session, filter, msg, bindSerial, false, 0, 0L, delayMillis);
	}

	public IoTask<?> requestService(IoSession<?> session, IoFilter filter, Object msg, int bindSerial, boolean flag,
			int maxRetry, long timeoutMillis) {
		return requestService(session, filter, msg, bindSerial, flag, maxRetry, timeoutMillis, 0L);
	}

	/**
	 * Writes msg (encoded through filter) to the session after delayMillis. With a timeout,
	 * the TimeoutHandler hears of the task when it is not done in time. flag is not used.
	 */
	public IoTask<?> requestService(IoSession<?> session, IoFilter filter, Object msg, int bindSerial, boolean flag,
			int maxRetry, long timeoutMillis, long delayMillis) {
		SocketTask task = new SocketTask(session, filter, msg);
		Task t = task; // retry limit and timeout are fields of this package
		t.maxRetry = maxRetry;
		t.timeout = timeoutMillis;
		requestService(task, delayMillis, bindSerial);
		return task;
	}

	/**
	 * Session control: op 8 closes the session after delayMillis, without
	 * an error event. b is not used.
	 */
	public boolean requestService(IoSession<?> session, int op, boolean b, long delayMillis) {
		// Any other op is refused with false.
		if (op != 8)
			return false;
		// Runs on the timer thread. IoSession.reset closes the connection, and CSocketTask then
		// stops reading without an error event.
		timer.schedule(() -> session.reset(), delayMillis, TimeUnit.MILLISECONDS);
		return true;
	}

	/**
	 * Dispatches result to ioHandle, stamped with listenSerial.
	 */
	public void commitResult(ITaskResult result, int listenSerial) {
		if (result instanceof AbstractResult)
			((AbstractResult) result).setListenSerial(listenSerial);
		dispatch(result, listenSerial, false);
	}

	/**
	 * Dispatches a failed task or session to exceptionCaught.
	 */
	public void commitException(ITaskResult result, int listenSerial) {
		dispatch(result, listenSerial, true);
	}

	/**
	 * Stops every thread; the service takes no more requests.
	 */
	protected void stop() {
		timer.shutdownNow();
		pool.shutdownNow();
		blocker.shutdownNow();
		dispatcher.shutdownNow();
	}

	private boolean schedule(Task task, long delayMillis) {
		// After stop, requests are refused with false.
		if (timer.isShutdown())
			return false;
		// Set before the run, so commitResult inside run reaches this service.
		task.scheduleService = this;
		timer.schedule(() -> {
			// initTask runs before the executor is chosen, so isBloker set there decides the
			// queue.
			task.initTask();
			(task.isBloker ? blocker : pool).execute(() -> execute(task));
		}, delayMillis, TimeUnit.MILLISECONDS);
		if (task.timeout > 0) {
			// The count at request time lets the check tell this round from a later retry.
			int retry = task.getCurRetry();
			// The timeout counts from the end of the delay: delay 500 and timeout 3000 check at
			// 3500 ms.
			timer.schedule(() -> {
				TimeoutHandler handler = timeoutHandler;
				// a retried task has its own timeout
				if (!task.done && task.getCurRetry() == retry && handler != null)
					handler.doTimeout(task);
			}, delayMillis + task.timeout, TimeUnit.MILLISECONDS);
		}
		return true;
	}

	private void execute(Task task) {
		Exception error = null;
		try {
			task.run();
		} catch (Exception e) {
			error = e;
		}
		// finishTask runs before done is set, so done means finishTask has returned.
		task.finishTask();
		task.done = true;
		if (error != null) {
			// The error is set before onInvalid and dispatch, so both see it.
			task.setError(error);
			TimeoutHandler handler = timeoutHandler;
			if (task.timeout > 0 && handler != null)
				handler.onInvalid(task);
			// Only failures are committed here. A successful task commits its own results.
			commitException(task, task.getListenSerial());
		}
	}

	private void dispatch(ITaskResult result, int listenSerial, boolean error) {
		dispatcher.execute(() -> {
			ITaskListener bound;
			ITaskListener[] all;
			synchronized (listeners) {
				// A snapshot taken under the lock. Listeners run outside it and may add or remove
				// listeners meanwhile.
				bound = listeners.get(listenSerial);
				all = listeners.values().toArray(new ITaskListener[0]);
			}
			// A disabled bound listener is skipped, and the others are still tried.
			boolean handled = bound != null && enabled(bound) && handle(bound, result, error);
			for (int i = 0; !handled && i < all.length; i++) {
				// The bound listener is not asked twice.
				if (all[i] != bound && enabled(all[i]))
					handled = handle(all[i], result, error);
			}
			// failed tasks are not disposed: callers request them again
			if (!error && result.isDisposable())
				result.dispose();
		});
	}

	private boolean handle(ITaskListener listener, ITaskResult result, boolean error) {
		return error ? listener.exceptionCaught(result, this) : listener.ioHandle(result, this);
	}

	private static boolean enabled(ITaskListener listener) {
		// Listeners not derived from AbstractListener are always enabled.
		return !(listener instanceof AbstractListener) || ((AbstractListener) listener).enabled;
	}
}
