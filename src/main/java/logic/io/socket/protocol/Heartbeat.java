/*
 * Byte-protocol command number 0 with an empty payload. ProtocolFilter returns the shared instance
 * for any header that announces zero chunks.
 */
package logic.io.socket.protocol;

/**
 * 心跳包
 */
public class Heartbeat extends Command {
	public static final int COMMAND = 0;

	public Heartbeat() {
		super(Heartbeat.COMMAND);
	}

	@Override
	public void decodec(byte[] out) {
	}

	@Override
	public byte[] encodec() {
		return null;
	}
	private static Heartbeat oneX = new Heartbeat();

	public static Heartbeat getOne() {
		return oneX;
	}
}
