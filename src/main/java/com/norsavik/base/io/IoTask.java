package com.norsavik.base.io;

import com.norsavik.base.core.task.AbstractResult;
import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.infc.ITaskResult;

import java.nio.ByteBuffer;

/**
 * A task on a connection of type T; runs the filter chains.
 */
public abstract class IoTask<T extends IConnection> extends Task {

	public IoTask() {
		// Task ignores the thread id.
		super(0);
	}

	/**
	 * Encodes msg from the tail of head's chain back to head. Call with head locked.
	 *
	 * @return what head made of it, the ByteBuffer to write
	 */
	protected Object encode(IoSession<?> session, IoFilter head, Object msg) throws Exception {
		IoFilter f = head;
		// Encoding starts at the tail.
		while (f.next != null)
			f = f.next;
		for (; f != null; f = f.prev) {
			switch (f.preEncode(this, session, msg)) {
			case NOT_OK:
				// One refusal aborts the whole encode.
				throw new IllegalArgumentException(f.name + " refused " + msg);
			case HANDLED:
				msg = f.encode(this, session, msg);
				break;
			case OK:
				break;
			}
		}
		return msg;
	}

	/**
	 * Decodes buf through the chain from head, one packet a pass, while bytes remain, and
	 * commits each ITaskResult the chain yields with the listen serial it carries (the one
	 * the command factory stamped, else 0). Call with head locked.
	 */
	protected void decode(IoSession<?> session, IoFilter head, ByteBuffer buf) throws Exception {
		int start;
		do {
			start = buf.position();
			Object o = buf;
			for (IoFilter f = head; f != null && o != null; f = f.next) {
				// NOT_OK ends this pass, and o as it stands is still checked below.
				if (f.preDecode(this, session, o) == IoFilter.ResultType.NOT_OK)
					break;
				// A null here ends the pass with no result.
				o = f.decode(this, session, o);
			}
			// Anything that is not an ITaskResult, such as the buffer itself, is dropped.
			if (o instanceof ITaskResult)
				commitResult((ITaskResult) o, CommitAction.WAKE_UP,
						o instanceof AbstractResult ? ((AbstractResult) o).getListenSerial() : 0);
		} while (buf.hasRemaining() && buf.position() != start);
	}
}
