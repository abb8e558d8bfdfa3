/*
 * Command 4 is a one-byte key-exchange reply. The high nibble of that byte selects the RESULT, and
 * encodec sends the byte back unchanged.
 */
package logic.io.net.protocol;

import logic.io.socket.protocol.Command;

public class SymmetricKeyClientOn extends Command {
	public static final int COMMAND=4;
	public enum RESULT{
		SUCCESS,//交换密钥成功
		NUM_NOTMATCH_ERROR,
		FINGER_NOTMATCH_ERROR,
		NET_ERROR,//网络错误
		UNKNOW_ERROR;//未知错误
	}
	public byte attribute;
	public RESULT result;
	public SymmetricKeyClientOn(byte attribute)
	{
		super(COMMAND);
		this.attribute=attribute;
	}
	public SymmetricKeyClientOn()
	{
		super(COMMAND);
	}
	@Override
	public void decodec(byte[] muti_msg) {
		// An empty array throws ArrayIndexOutOfBoundsException here.
		attribute=muti_msg[0];
		// Only the high four bits count: 0x1F and 0x10 both mean SUCCESS, while 0x00 or 0x50 give
		// UNKNOW_ERROR.
		switch (attribute & 0xf0) {
		case 0X10:
			result=RESULT.SUCCESS;
			break;
		case 0X20:
			result=RESULT.NUM_NOTMATCH_ERROR;
			break;
		case 0X30:
			result=RESULT.FINGER_NOTMATCH_ERROR;
			break;
		case 0X40:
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
		byte data[]=new byte[length];
		data[0]=attribute;
		return data;
	}
	@Override
	public void dispose() {
		result=null;
		super.dispose();
	}
}
