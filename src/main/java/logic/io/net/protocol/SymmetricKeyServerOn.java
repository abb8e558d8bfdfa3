/*
 * Command 3 has no payload: decodec ignores its input and encodec returns null instead of a byte
 * array.
 */
package logic.io.net.protocol;

import logic.io.socket.protocol.Command;

public class SymmetricKeyServerOn extends Command {
	public static final int COMMAND=3;
	public SymmetricKeyServerOn()
	{
		super(COMMAND);
	}
	@Override
	public void decodec(byte[] muti_msg) {

	}
	@Override
	public byte[] encodec() {
		return null;
	}
}
