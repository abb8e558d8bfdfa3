/*
 * Packs command 8 as a fixed 12-byte frame: a 4-byte version number followed by an 8-byte time
 * value, which decodec reads back in the same order.
 */
package logic.io.net.protocol;

import com.norsavik.base.io.IoUtil;

import java.nio.ByteBuffer;

import logic.io.socket.protocol.Command;

public class RequestNodesList extends Command {
	public static final int COMMAND=8;
	
	public int versionNum;
	public  long UTCTime;
	
	public RequestNodesList(int versionNum,long UTCTime){
		super(COMMAND);
		this.versionNum=versionNum;
		this.UTCTime=UTCTime;
	}
	@Override
	public void decodec(byte[] muti_msg) {
		// Arrays shorter than 12 bytes make ByteBuffer throw BufferUnderflowException.
		ByteBuffer buf=ByteBuffer.wrap(muti_msg);
		this.versionNum=buf.getInt();
		this.UTCTime=buf.getLong();
	}

	@Override
	public byte[] encodec() {
		int len=4+8;
		byte[] b=new byte[len];
		int index=0;
		
		index+=IoUtil.writeInt(versionNum,b,index);
		index+=IoUtil.writeLong(UTCTime,b,index);
		
		return b;
	}
}
