/*
 * Encodes command 5, a redirect order: a type byte, the raw address bytes, then two ints. On
 * decode the type byte sets the address width: 4 bytes for type 0 and 16 for type 1. encodec
 * writes whatever length IPAddress has, so the address string must hold exactly that many bytes
 * for encode and decode to agree.
 */
package logic.io.net.protocol;

import com.norsavik.base.io.IoUtil;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import logic.io.socket.protocol.Command;

public class Redirect extends Command {
	public static final int COMMAND=5;
	
	
	public byte IPType;// IPV4为0，IPV6为1
	public int delaySecond;// 延迟跳转的时间，单位是秒
	public String IPAddress;// 重定向的网络地址
	public int second;
	public Redirect(byte IPType,String IPAddress,int second,int delaySecond){
		super(COMMAND);
		this.IPAddress=IPAddress;
		this.IPType=IPType;
		this.second=second;
		this.delaySecond=delaySecond;
	}
	public Redirect() {
		super(COMMAND);
	}
	
	
	
	@Override
	public void dispose() {
		IPAddress=null;
		super.dispose();
	}
	@Override
	public void decodec(byte[] muti_msg) {
		ByteBuffer buffer=ByteBuffer.wrap(muti_msg);
		this.IPType=buffer.get();
		switch (IPType & 0xff) {
		case 0:// ipv4
			byte ipin4[]=new byte[4];
			buffer.get(ipin4);
			// ISO_8859_1 maps each byte to one char, so the raw address bytes pass through the
			// String unchanged.
			IPAddress=new String(ipin4,StandardCharsets.ISO_8859_1);
			this.second=buffer.getInt();
			this.delaySecond=buffer.getInt();
			break;
		case 1:// ipv6
			byte ipin6[]=new byte[16];
			buffer.get(ipin6);
			IPAddress=new String(ipin6,StandardCharsets.ISO_8859_1);
			this.second=buffer.getInt();
			this.delaySecond=buffer.getInt();
			break;
		default :
			// An unknown type leaves second and delaySecond as they were.
			IPAddress=null;
			break;
		}
	}
	@Override
	public byte[] encodec() {
		// Frame size is 9 plus the address length; for example, a 4-byte IPv4 address gives 13
		// bytes.
		int len=1+4+4;//1个字节的类型int因为重定向时间 int 因为延迟时间
		byte pm[]=IPAddress.getBytes(StandardCharsets.ISO_8859_1);
		len+=pm.length;
		byte[] bo=new byte[len];
		bo[0]=IPType;
		int index=1;
		
		index+=IoUtil.write(pm,0,bo,index,pm.length);
		
		// second is written before delaySecond, the same order decodec reads them in.
		index+=IoUtil.writeInt(second,bo,index);
		
		index+=IoUtil.writeInt(delaySecond,bo,index);
		
		return bo;
	}

}
