package com.norsavik.base.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norsavik.base.core.task.infc.ITaskResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class TaskServiceTest {
	final TaskService service = new TaskService("test");
	final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

	@After
	public void stop() {
		service.stop();
	}

	class Result extends AbstractResult {
		final int serial;
		volatile boolean disposed;

		Result(int serial, boolean disposable) {
			this.serial = serial;
			// disposable decides whether the service calls dispose once dispatch is done.
			this.disposable = disposable;
		}

		@Override
		public int getSerialNum() {
			return serial;
		}

		@Override
		public void dispose() {
			disposed = true;
		}
	}

	/** records each call as name:io|ex:serial and answers handles */
	class Listener extends AbstractListener {
		final String name;
		final boolean handles;

		Listener(String name, boolean handles) {
			this.name = name;
			this.handles = handles;
			// Registering in the constructor adds listeners in creation order, which the routing
			// test depends on.
			service.addListener(this);
		}

		@Override
		public boolean ioHandle(ITaskResult r, TaskService s) {
			events.add(name + ":io:" + r.getSerialNum());
			return handles;
		}

		@Override
		public boolean exceptionCaught(ITaskResult r, TaskService s) {
			events.add(name + ":ex:" + r.getSerialNum() + ":" + r.getError());
			return handles;
		}
	}

	class CommitTask extends Task {
		final ITaskResult result;

		CommitTask(ITaskResult result) {
			super(0);
			this.result = result;
		}

		@Override
		public int getSerialNum() {
			// Negative serial belongs to the task itself. Listeners see the committed result's
			// serial.
			return -5;
		}

		@Override
		public void run() {
			commitResult(result, CommitAction.WAKE_UP);
		}
	}

	String next() throws InterruptedException {
		// Gives null after five seconds, so a missing event fails the assert instead of hanging
		// the test.
		return events.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void routesToBoundListenerThenToTheOthersInOrder() throws Exception {
		new Listener("a", false);
		new Listener("b", true);
		new Listener("c", true);
		Listener bound = new Listener("d", false);
		Listener off = new Listener("e", true);
		off.enabled = false;
		Result r = new Result(7, true);
		// d is bound, so it gets the result first even though it does not handle it. Then the
		// others follow in registration order until b handles it. c never sees it, and the
		// disabled e is skipped.
		assertTrue(service.requestService(new CommitTask(r), bound.getBindSerial()));
		assertEquals("d:io:7", next());
		assertEquals("a:io:7", next());
		assertEquals("b:io:7", next());
		// serial 0: no bound listener, straight to the others
		service.requestService(new CommitTask(new Result(8, true)), 0);
		assertEquals("a:io:8", next());
		assertEquals("b:io:8", next());
		// Nothing more arrives: c and e stay silent for both results.
		assertEquals(null, events.poll(200, TimeUnit.MILLISECONDS));
		// The result records the serial of the bound listener it was routed to.
		assertEquals(bound.getBindSerial(), r.getListenSerial());
	}

	@Test
	public void failedTaskGoesToExceptionCaught() throws Exception {
		Listener l = new Listener("a", true);
		Exception boom = new Exception("boom");
		Task task = new Task(0) {
			@Override
			public int getSerialNum() {
				return -9;
			}

			@Override
			public void run() throws Exception {
				// The error reaches exceptionCaught, and getError holds the same instance.
				throw boom;
			}
		};
		service.requestService(task, false, l.getBindSerial());
		assertEquals("a:ex:-9:java.lang.Exception: boom", next());
		assertSame(boom, task.getError());
		assertTrue(task.isDone());
	}

	@Test
	public void blockersRunOneAtATimeInOrder() throws Exception {
		List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
		int[] running = { 0 };
		for (int i = 0; i < 5; i++) {
			int n = i;
			service.requestService(new Task(0) {
				@Override
				public void initTask() {
					// Every task is a blocker, so the service must run them one after another.
					isBloker = true;
					super.initTask();
				}

				@Override
				public int getSerialNum() {
					return -1;
				}

				@Override
				public void run() throws Exception {
					synchronized (running) {
						running[0]++;
					}
					Thread.sleep(30);
					// Records -1 if another task overlapped, so any overlap or reordering breaks
					// the list equality.
					order.add(running[0] == 1 ? n : -1);
					synchronized (running) {
						running[0]--;
					}
					// Only the last task signals. The earlier ones are checked through order.
					if (n == 4)
						events.add("done");
				}
			}, 0);
		}
		assertEquals("done", next());
		assertEquals(List.of(0, 1, 2, 3, 4), order);
	}

	@Test
	public void disposableResultsAreDisposedAfterDispatch() throws Exception {
		Listener l = new Listener("a", true);
		Result kept = new Result(1, false);
		Result dropped = new Result(2, true);
		service.requestService(new CommitTask(kept), l.getBindSerial());
		service.requestService(new CommitTask(dropped), l.getBindSerial());
		next();
		next();
		// dispose runs after the listener returns, so wait briefly before checking.
		Thread.sleep(100);
		assertFalse(kept.disposed);
		assertTrue(dropped.disposed);
	}

	@Test
	public void unfinishedTaskIsReportedAfterItsTimeout() throws Exception {
		List<Task> timedOut = Collections.synchronizedList(new ArrayList<Task>());
		service.setTimeoutHandler(new TaskService.TimeoutHandler() {
			@Override
			public void doTimeout(Task task) {
				timedOut.add(task);
			}

			@Override
			public void onInvalid(Task task) {
			}
		});
		Task slow = new Task(0) {
			@Override
			public int getSerialNum() {
				return -3;
			}

			@Override
			public void run() throws Exception {
				Thread.sleep(300);
				events.add("ran");
			}
		};
		// A 50 ms timeout against a 300 ms run: the handler fires while the task is still running,
		// and the task still completes.
		slow.timeout = 50;
		slow.maxRetry = 1;
		service.requestService(slow, 0);
		assertEquals("ran", next());
		assertEquals(List.of(slow), timedOut);
		// maxRetry 1 allows exactly one retry.
		assertTrue(slow.canRetry());
		slow.retry();
		assertFalse(slow.canRetry());
	}
}
