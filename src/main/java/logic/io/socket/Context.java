/*
 * Holds per-connection decoding state for a chunk protocol: the header-parsing stage, a reusable
 * 65538-byte buffer, chunk counters and header flags. reset restores the header fields between
 * messages, and dispose drops the buffer.
 */
package logic.io.socket;

import com.norsavik.base.core.task.infc.IDisposable;

import java.nio.ByteBuffer;

public final class Context implements IDisposable{

	/**
	 * 解析头阶段
	 */
	public static final int DECODING_HEAD = 0;
	/**
	 * 头解析完成
	 */
	public static final int DECODED_HEAD = 1;

	public int version;

	public int decoderState = DECODING_HEAD;
	public ByteBuffer buffer = ByteBuffer.allocate(65538);
	
	public int chunkLen;
	public int decodingChunkIndex;
	public int decodingIndex;
	public int chunkCount;
	
	public boolean isQuickLz;
	public boolean isEncrypt;
	public int clientType;
	public int encryptType;
	
	/**
	 * Starting a new chunk count also restarts the chunk index at 0.
	 */
	public final void setChunkCount(int count){
		chunkCount = count;
		decodingChunkIndex = 0;
	}
	
	/**
	 * Leaves buffer, chunkLen and decodingIndex as they are, so callers that need those cleared
	 * must do it separately.
	 */
	public final void reset() {
		decoderState = DECODING_HEAD;
		decodingChunkIndex = 0;
		chunkCount = 0;
		version = 0;
		isQuickLz = false;
		isEncrypt = false;
		clientType = 0;
		encryptType = 0;
	}

	@Override
	public final void dispose() {
		// After dispose, any further decoding with this context fails on the null buffer.
		buffer = null;
	}

	@Override
	public final boolean isDisposable() {
		return true;
	}
}
