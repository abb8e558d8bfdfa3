/*
 * Carries command 6, the answer to a redirect: one status byte that maps to RESULT, plus a 4-byte
 * seconds value only for codes 1 and 3. encodec writes the byte and, for those two codes, the
 * seconds. decodec reads them back and sets result, which encodec does not use.
 */
package logic.io.net.protocol;

import com.norsavik.base.io.IoUtil;

import java.nio.ByteBuffer;

import logic.io.socket.protocol.Command;

public class ResponseRedirect extends Command{
	public static final int COMMAND=6;
	public enum RESULT{
		SUCCESS,//重定向成功
		DELAYED_SUCCESS,//延时成功
		ACTION_REFUSE,//执行动作被拒绝
		LINK_SHUT,//链接被关闭
		NET_ERROR,//网络错误
		UNKNOW_ERROR;//未知错误
	}
	public byte jump;
	public RESULT result;
	public int seconds;
	public ResponseRedirect(byte jump, int seconds) {
		super(COMMAND);
		this.jump=jump;
		this.seconds=seconds;
	}
	public ResponseRedirect()
	{
		super(COMMAND);
	}
	@Override
	public void decodec(byte[] muti_msg) {
		ByteBuffer buffer=ByteBuffer.wrap(muti_msg);
		this.jump=buffer.get();
		// Codes above 4, and any negative byte (masked to 128–255), fall through to UNKNOW_ERROR.
		switch (jump & 0xff) {
		case 0://成功
			result=RESULT.SUCCESS;
			break;
		case 1://延时成功
			result=RESULT.DELAYED_SUCCESS;
			seconds=buffer.getInt();
			break;
		case 2:
			result=RESULT.ACTION_REFUSE;
			break;
		case 3:
			result=RESULT.LINK_SHUT;
			seconds=buffer.getInt();
			break;
		case 4:
			result=RESULT.NET_ERROR;
			break;
		default:
			result=RESULT.UNKNOW_ERROR;
			break;
		}
	}
	@Override
	public byte[] encodec() {
		int length=1;
		byte data[];
		// The frame is 5 bytes for codes 1 and 3 and 1 byte otherwise; for example, jump=1 with
		// seconds=30 gives the status byte followed by the int 30.
		switch (jump & 0xff) {
		case 1:
			length+=4;
			data=new byte[length];
			data[0]=jump;
			IoUtil.writeInt(seconds, data, 1);
			break;
		case 3:
			length+=4;
			data=new byte[length];
			data[0]=jump;
			IoUtil.writeInt(seconds, data, 1);
			break;
		default:
			data=new byte[length];
			data[0]=jump;
			break;
		}
		return data;
	}
	@Override
	public void dispose() {
		result=null;
		super.dispose();
	}

}
