/*
 * Converts outgoing Command objects, single or in an array, into Chunk objects, and turns incoming
 * Chunk objects back into Command objects within an IoFilter chain. preEncode only records the
 * command in a field and returns HANDLED, and encode then reads that field, so the two must be
 * called in that order on the same instance. A single command reuses one shared Chunk, while an
 * array gets a fresh Chunk per element. decode passes Heartbeat objects through unchanged and uses
 * the factory from setFactory to build and fill a Command from the chunk's code and data.
 */
package logic.io.socket;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.base.io.IoFilter;
import com.norsavik.base.io.IoSession;

import logic.io.socket.protocol.Chunk;
import logic.io.socket.protocol.Command;
import logic.io.socket.protocol.Heartbeat;

public class CommandFilter extends IoFilter {
	/**
	 * Must be set through setFactory before decode receives a Chunk, because decode calls it
	 * without a null check.
	 */
	private ICommandFactory commandFactory;

	/***
	 * 待编码包
	 */
	private	Command toEncode;
	/***
	 * 待编码包（多个）
	 */
	private	Command[] toEncodes;

	/***
	 * 编码结果（单个命令时复用）
	 */
	private final Chunk chunk;
	
	/**
	 * linkAfter places this filter directly after preFilter in the chain.
	 */
	CommandFilter(String name, IoFilter preFilter) {
		super(name, true);
		linkAfter(preFilter);
		chunk = new Chunk();
	}


	@Override
	public ResultType preEncode(Task task, IoSession<?> session, Object object) {
		if (object == null) {
			return ResultType.NOT_OK;
		}
		
		if (object instanceof Command) {
			// Stored for the encode call that follows; HANDLED tells the chain that this filter
			// will do the encoding.
			toEncode = (Command) object;
			return ResultType.HANDLED;
		} else if (object instanceof Command[]) {
			toEncodes = (Command[]) object;
			return ResultType.HANDLED;
		}

		return ResultType.OK;
	}

	@Override
	public ResultType preDecode(Task task, IoSession<?> session, Object object) {
		if (object == null) {
			return ResultType.NOT_OK;
		}

		if (object instanceof Heartbeat || object instanceof Chunk) {
			return ResultType.HANDLED;
		}
		return ResultType.OK;
	}

	@Override
	public Object encode(Task task, IoSession<?> session, Object object)	throws Exception {
		Object result = null;

		if (toEncode != null) {
			// The command code is narrowed to a byte, so for example 300 becomes 44, and decode
			// restores only the range 0 to 255.
			chunk.command = (byte)toEncode.command;
			byte[] data = toEncode.encodec();
			// Null data is accepted only when the command byte is 0; any other command needs a
			// payload.
			if (data == null && chunk.command != 0) {
				throw new NullPointerException();
			}
			
			chunk.setData(data);
			
			// The same chunk instance is returned on every single-command encode, so a caller
			// holding an earlier result will see it overwritten.
			result = chunk;
			toEncode = null;
		} else if (toEncodes != null) {
			Chunk[] chunks = new Chunk[toEncodes.length];
			result = chunks;
			
			for (int i=0; i<toEncodes.length; i++) {
				// Each element gets its own Chunk, and here null data is rejected whatever the
				// command byte is.
				chunks[i] = new Chunk();
				chunks[i].command = (byte) toEncodes[i].command;
				
				byte[] data = toEncodes[i].encodec();
				if (data == null) {
					throw new NullPointerException();
				}
				chunks[i].setData(data);
			}
			
			toEncode = null;
		}
		return result;
	}

	@Override
	public Object decode(Task task, IoSession<?> session, Object object)	throws Exception {
		Object result;
		if (object instanceof Heartbeat) {
			// A heartbeat is returned as it is, cast to ITaskResult.
			result = (ITaskResult) object;
		} else {

			Chunk chunk = (Chunk) object;
			// Masking with 0xff turns the signed byte back into 0 to 255, so byte -1 becomes code
			// 255.
			Command command = commandFactory.makeCommand(chunk.command & 0xff);
			// If the factory returns null for an unknown code, decode returns null instead of a
			// command.
			if (command != null) {
				command.decodec(chunk.data);
			}

			result = command;
		}
		return result;
	}


	public void setFactory(ICommandFactory factory) {
		this.commandFactory = factory;
	}
}
