/*
 * Carries a version number and a text payload, parsed as JSON on receipt, as command 9. encodec
 * lays out a 4-byte int, a 2-byte length and the payload bytes. decodec reads the same layout back
 * through a big-endian ByteBuffer, so the two must change together.
 */
package logic.io.net.protocol;

import com.norsavik.base.io.IoUtil;

import java.nio.ByteBuffer;

import logic.io.socket.protocol.Command;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNodesList extends Command{
	public static final int COMMAND=9;
	
	public int portVersion;
	public String portMsg;
	
	public JSONObject jsonPortMsg;
	
	public PushNodesList(int portVersion,String portMsg){
		super(COMMAND);
		this.portMsg=portMsg;
		this.portVersion=portVersion;
	}

	public PushNodesList() {
		super(COMMAND);
	}
	
	

	@Override
	public void dispose() {
		portMsg=null;
		jsonPortMsg=null;
		super.dispose();
	}

	@Override
	public void decodec(byte[] muti_msg) {
		ByteBuffer buffer=ByteBuffer.wrap(muti_msg);
		
		portVersion=buffer.getInt();
		// Masking with 0xffff reads the length as unsigned, so lengths from 0 to 65535 work; for
		// example, a short of -1 becomes 65535.
		int len=(buffer.getShort()&0xffff);
		byte port_msg[]=new byte[len];
		buffer.get(port_msg);
		try {
			portMsg=new String(port_msg);
			// If the text is not valid JSON, the exception is swallowed: portMsg is still set and
			// jsonPortMsg keeps its earlier value.
			jsonPortMsg=new JSONObject(portMsg);
		} catch (JSONException e) {
			
		}
	}

	@Override
	public byte[] encodec() {
		/*
		 * 域版本号	免密放行码长度
		 */
		int len=4+2;
		// portMsg must be set before encoding, and the length field counts its platform-default
		// bytes; for example, a 10-byte payload gives a 16-byte frame.
		byte pm[]=portMsg.getBytes();
		len+=pm.length;
		byte[] bo=new byte[len];
		int index=0;
		index+=IoUtil.writeInt(portVersion,bo,index);
		
		index+=IoUtil.writeShort(pm.length,bo,index);
		index+=IoUtil.write(pm,0,bo,index,pm.length);
		
		return bo;
	}

}
