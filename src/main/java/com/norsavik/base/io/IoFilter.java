package com.norsavik.base.io;

import com.norsavik.base.core.task.Task;

/**
 * One link of a codec chain. The head turns bytes into objects (decode, head to tail);
 * encoding runs from the tail back to the head, which yields the ByteBuffer to write.
 * Filters keep state: the chain is used by one thread at a time (IoTask locks the head).
 */
public abstract class IoFilter {
	public enum ResultType {
		/** not this filter's object: pass it on (decode: still decode it) */
		OK,
		/** refuse: stop */
		NOT_OK,
		/** this filter's object: code it */
		HANDLED
	}

	protected final String name;
	/** stored only */
	protected final boolean flag;
	/**
	 * Set only by linkAfter. The head has no prev and the tail no next.
	 */
	IoFilter prev, next;

	public IoFilter(String name) {
		this(name, false);
	}

	public IoFilter(String name, boolean flag) {
		this.name = name;
		this.flag = flag;
	}

	/**
	 * Puts this filter after previous, towards the tail.
	 */
	public void linkAfter(IoFilter previous) {
		// previous's old next is not relinked, so linking two filters after one filter drops the
		// first from the forward chain.
		previous.next = this;
		prev = previous;
	}

	/**
	 * NOT_OK makes IoTask.encode throw, HANDLED encodes, and OK passes msg on unchanged.
	 */
	public abstract ResultType preEncode(Task task, IoSession<?> session, Object object);

	/**
	 * In decoding only NOT_OK matters: it ends the pass. OK and HANDLED both decode.
	 */
	public abstract ResultType preDecode(Task task, IoSession<?> session, Object object);

	public abstract Object encode(Task task, IoSession<?> session, Object object) throws Exception;

	/**
	 * @return the decoded object, or null when more data is needed
	 */
	public abstract Object decode(Task task, IoSession<?> session, Object object) throws Exception;
}
