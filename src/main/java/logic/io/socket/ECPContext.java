/*
 * Holds one session's ECP decode progress: the bytes taken so far of the current packet and a
 * 65535-byte accumulation buffer.
 */
package logic.io.socket;

import com.norsavik.base.core.task.infc.IDisposable;

import java.nio.ByteBuffer;

/**
 * desc:协议解析上下文
 */
public class ECPContext implements IDisposable {
    public int decodingIndex;
    public ByteBuffer buffer = ByteBuffer.allocate(65535);

    @Override
    public final void dispose() {
        buffer = null;
    }

    @Override
    public final boolean isDisposable() {
        return true;
    }
}
