/*
 * Command 2 has no payload: decodec ignores its input and encodec returns null. The protected
 * constructor limits creation to this package and to subclasses.
 */
package logic.io.net.protocol;

import logic.io.socket.protocol.Command;

public class SymmetricKeyEncrypted extends Command {
	public static final int COMMAND=2;
	protected SymmetricKeyEncrypted() {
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
