/*
 * Frames outgoing chunks into byte messages and parses incoming bytes back into chunks for the
 * socket filter chain. On encode, each frame is a 4-byte head stamp, a header-length byte, the
 * header bytes (version, property, chunk count), and then, for each chunk, a 2-byte length, a
 * command byte and its data. On decode, a per-session Context held in the session tag drives two
 * states: state 0 gathers the header across calls, and state 1 gathers at most one chunk per call.
 */
package logic.io.socket;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.io.IoFilter;
import com.norsavik.base.io.IoSession;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import logic.io.socket.protocol.Chunk;
import logic.io.socket.protocol.Header;
import logic.io.socket.protocol.Heartbeat;

public class ProtocolFilter extends IoFilter {
	/**
	 * Evaluated once at class load from Header.Length, which is 3 then, giving 65546; later writes
	 * to Header.Length do not change it.
	 */
	static int BUFFER_SIZE = 65543 + Header.Length;
	/**
	 * The single Chunk that decode fills and returns, so each decoded chunk overwrites the one
	 * before it.
	 */
	private final Chunk chunk = new Chunk();
	/**
	 * Shared by headerFactory while encoding and by decodeHeader while decoding, across all
	 * sessions.
	 */
	private final Header header = new Header();
	// not thread safe
	private Chunk toEncode;
	// not thread safe
	private Chunk[] toEncodes;
	// not thread safe
	private ByteBuffer toWrite = ByteBuffer.allocate(65538);

	public ProtocolFilter(String name) {
		super(name, true);
	}

	@Override
	public ResultType preEncode(Task task, IoSession<?> session, Object message) {
		// A Chunk or Chunk[] is only stored here. The next encode call writes it and ignores its
		// own message argument, so preEncode must come first.
		if (message == null)
			return ResultType.NOT_OK;
		else if (message instanceof Chunk) {
			toEncode = (Chunk) message;
			return ResultType.HANDLED;
		} else if (message instanceof Chunk[]) {
			toEncodes = (Chunk[]) message;
			return ResultType.HANDLED;
		} else
			return ResultType.OK;
	}

	@Override
	public ResultType preDecode(Task task, IoSession<?> session, Object message) {
		if (message instanceof byte[] || message instanceof ByteBuffer)
			return ResultType.OK;
		else
			return ResultType.NOT_OK;
	}

	@Override
	public Object encode(Task task, IoSession<?> session, Object message) throws Exception {
		((Buffer) toWrite).clear();
		// If preEncode stored nothing, neither branch runs, and clear followed by flip returns an
		// empty buffer.
		if (toEncode != null) {
			Chunk chunk = toEncode;
			// A command of 0 gives a chunk count of 0 and no chunk bytes, so the frame is 4 + 1 +
			// 3 = 8 bytes. Command 5 with 10 data bytes adds 2 + 1 + 10, for 21 bytes.
			Header header = headerFactory(chunk.command != 0 ? 1 : 0);
			toWrite.putInt(Header.HeadStamp);
			toWrite.put((byte) header.length);
			toWrite.put((byte) header.version);
			toWrite.put((byte) header.getProperty());
			toWrite.put((byte) header.chunkCount);
			if (chunk.command != 0) {
				toWrite.putShort((short) chunk.length);
				toWrite.put((byte) chunk.command);
				if (chunk.length > 0)
					toWrite.put(chunk.data);
			}
			toEncode = null;
		} else if (toEncodes != null) {
			Chunk[] chunks = toEncodes;
			Header header = headerFactory(chunks.length);

			// Each chunk adds its length plus 3, and the header adds header.length plus 5 for the
			// stamp and length byte. For example, chunks of 10 and 20 bytes give 13 + 23 + 3 + 5 =
			// 44. A larger total replaces toWrite, and the new buffer is kept for later calls.
			int len = 0;
			for (int i = 0; i < chunks.length; i++)
				len += (chunks[i].length + 3);
			len += header.length + 5;
			if (len > BUFFER_SIZE)
				toWrite = ByteBuffer.allocate(len);
			toWrite.putInt(Header.HeadStamp);
			toWrite.put((byte) header.length);
			toWrite.put((byte) header.version);
			toWrite.put((byte) header.getProperty());
			toWrite.put((byte) header.chunkCount);
			for (int i = 0; i < chunks.length; i++) {
				toWrite.putShort((short) chunks[i].length);
				toWrite.put((byte) chunks[i].command);
				if (chunks[i].length > 0)
					toWrite.put(chunks[i].data);
			}
			toEncodes = null;
		}
		((Buffer) toWrite).flip();
		return toWrite;
	}

	@Override
	public Object decode(Task task, IoSession<?> session, Object message) throws Exception {
		Object output = null;
		// Created on the first decode for a session, the Context carries all partial-frame
		// progress between calls.
		if (session.getTag() == null)
			session.setTag(new Context());
		Context context = (Context) session.getTag();
		ByteBuffer buffer;
		if (message instanceof byte[])
			buffer = ByteBuffer.wrap((byte[]) message);
		else
			buffer = (ByteBuffer) message;
		// state 0: header, state 1: chunks
		if (context.decoderState == 0)
			switch (decodeHeader(context, buffer)) {
			// A header with zero chunks decodes as the shared Heartbeat, and NEED_DATA returns
			// null. NEXT_STEP falls through, so chunk decoding can start on the same buffer.
			case OK:
				return Heartbeat.getOne();
			case NEED_DATA:
				return output;
			}
		if (context.decoderState == 1)
			switch (decodeChunk(context, buffer)) {
			case OK:
			case NEXT_STEP:
				output = chunk;
			}
		return output;
	}

	/**
	 * Only the protocol filter is returned; the command filter built here receives it in its
	 * constructor and is not referenced again.
	 */
	public static IoFilter ioFilterFactory(ICommandFactory fatory) {
		ProtocolFilter protocolFilter = new ProtocolFilter("socketProtocol");
		(new CommandFilter("command", protocolFilter)).setFactory(fatory);
		return protocolFilter;
	}

	private DecodeResult decodeHeader(Context context, ByteBuffer buffer) {
		if (!buffer.hasRemaining())
			return DecodeResult.NEED_DATA;
		// Phase one collects 5 bytes, the stamp and the header-length byte, possibly over several
		// calls. Short input is copied whole and counted so the next call resumes where this one
		// stopped.
		if (context.decodingIndex < 5) {
			int need = 5 - context.decodingIndex;
			if (buffer.remaining() < need) {
				context.decodingIndex += buffer.remaining();
				context.buffer.put(buffer);
				return DecodeResult.NEED_DATA;
			}
			for (; context.decodingIndex < 5; context.decodingIndex++)
				context.buffer.put(buffer.get());
			((Buffer) context.buffer).flip();
			// On a stamp mismatch the collected 5 bytes are dropped and the header state restarts;
			// the rest of this buffer stays unread in this call.
			if (context.buffer.getInt() != Header.HeadStamp) {
				context.decodingIndex = 0;
				((Buffer) context.buffer).clear();
				return DecodeResult.NEED_DATA;
			}
			// The position is now 5, so widening the limit back to capacity makes the following
			// header bytes land at indexes 5 onward.
			header.length = context.buffer.get() & 0xff;
			((Buffer) context.buffer).limit(context.buffer.capacity());
		}
		// A header.length of 0 makes the required total 5, which trips this check; with
		// header.length 3 the header ends after byte 8.
		if (context.decodingIndex >= header.length + 5)
			throw new IllegalStateException();
		int need = header.length + 5 - context.decodingIndex;
		if (buffer.remaining() < need) {
			context.decodingIndex += buffer.remaining();
			context.buffer.put(buffer);
			return DecodeResult.NEED_DATA;
		}

		for (; context.decodingIndex < header.length + 5; context.decodingIndex++)
			context.buffer.put(buffer.get());
		// These fields are read by absolute index, so header.length must be at least 3; any
		// further header bytes are skipped.
		header.version = context.buffer.get(5) & 0xff;
		header.setProperty(context.buffer.get(6));
		header.chunkCount = context.buffer.get(7) & 0xff;
		context.setChunkCount(header.chunkCount);
		context.decodingIndex = 0;
		((Buffer) context.buffer).clear();
		if (header.chunkCount > 0) {
			context.decoderState = 1;
			return DecodeResult.NEXT_STEP;
		} else {
			return DecodeResult.OK;
		}
	}

	private DecodeResult decodeChunk(Context context, ByteBuffer buffer) {
		if (!buffer.hasRemaining())
			return DecodeResult.NEED_DATA;
		// A chunk totals chunkLen + 3 bytes: a 2-byte unsigned length, a command byte and the
		// data.
		if (context.decodingIndex < 2) {
			int need = 2 - context.decodingIndex;
			if (buffer.remaining() < need) {
				context.decodingIndex += buffer.remaining();
				context.buffer.put(buffer);
				return DecodeResult.NEED_DATA;
			}
			for (; context.decodingIndex < 2; context.decodingIndex++)
				context.buffer.put(buffer.get());
			((Buffer) context.buffer).flip();
			context.chunkLen = context.buffer.getShort() & 0xffff;
			((Buffer) context.buffer).limit(context.buffer.capacity());
		}
		if (context.decodingIndex >= context.chunkLen + 3)
			throw new IllegalStateException();
		int need = context.chunkLen + 3 - context.decodingIndex;
		if (buffer.remaining() < need) {
			context.decodingIndex += buffer.remaining();
			context.buffer.put(buffer);
			return DecodeResult.NEED_DATA;
		}
		// The whole chunk is gathered first, then the buffer is flipped and read again from index
		// 0: length, command, data.
		for (; context.decodingIndex < context.chunkLen + 3; context.decodingIndex++)
			context.buffer.put(buffer.get());
		((Buffer) context.buffer).flip();
		chunk.length = context.buffer.getShort() & 0xffff;
		chunk.command = context.buffer.get();
		// With a length of 0, setData is skipped and chunk.data keeps the previous chunk's array.
		if (chunk.length > 0) {
			byte[] data = new byte[chunk.length];
			context.buffer.get(data);
			chunk.setData(data);
		}
		context.decodingChunkIndex++;
		context.chunkLen = 0;
		context.decodingIndex = 0;
		((Buffer) context.buffer).clear();
		// The frame's last chunk returns the decoder to state 0 for the next header; with
		// chunkCount 2, the second chunk ends the frame.
		if (context.decodingChunkIndex == context.chunkCount) {
			context.decoderState = 0;
			return DecodeResult.NEXT_STEP;
		} else
			return DecodeResult.OK;
	}

	/**
	 * Resets and returns the shared header field instead of a new object, and also writes 3 into
	 * the static Header.Length.
	 */
	Header headerFactory(int count) {
		Header header = this.header;
		header.headStamp = Header.HeadStamp;
		header.length = Header.Length = 3;
		header.version = Header.ProtocolVersion;
		header.setProperty((byte) 0);
		header.clientType = 0;
		header.encryptType = 0;
		header.isEncrypt = false;
		header.isQuickLz = false;
		header.chunkCount = count;
		return header;
	}

	enum DecodeResult {
		OK, NEED_DATA, NEXT_STEP
	}
}
