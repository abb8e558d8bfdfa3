/*
 * Mutable holder for one chunk: its command byte, payload and payload length.
 */
package logic.io.socket.protocol;

public class Chunk {
	public byte command;
	public byte[] data;
	public int length;

	public void setData(byte[] data) {
		if (data == null)
			this.length = 0;
		else {
			this.data = data;
			this.length = data.length;
		}
	}
}
