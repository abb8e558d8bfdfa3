/*
 * Packet metadata whose option fields hold string values taken from enums. A timestamp is set at
 * construction, and a message id is generated only for packets that are being sent. computeVerify
 * joins the fields with commas, appends the MD5 of a fixed key, and returns the MD5 of the whole
 * string.
 */
package logic.io.socket.protocol;

import java.text.SimpleDateFormat;
import java.util.Date;

import logic.io.socket.protocol.enums.Compress;
import logic.io.socket.protocol.enums.Encrypt;
import logic.io.socket.protocol.enums.Transfer;
import logic.io.socket.protocol.enums.Type;
import logic.io.socket.protocol.util.EncryptUtil;
import logic.io.socket.protocol.util.IDGenerater;

/**
 * 数据包类
 */
public class Packet {
	/** 一次软发送的最大包体长度 */
	public static final int MAX_BODY_LENGTH = 0xfff;
	public static final char msgBodyLeft = '{';
	public static final char msgBodyRight = '}';
	/** 包结构中各字段的分隔符 */
	public static final char separator = ',';

	/** 压缩 */
	public String compress = Compress.none.getValue();

	/**
	 * One SimpleDateFormat, which is not thread-safe, is shared by every Packet constructor and
	 * gives a 14-digit timestamp.
	 */
	public static SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	/** 时间戳 */
	public String timeStamp = Packet.mSimpleDateFormat.format(new Date());

	/** 包体长度 */
	public int length;
	/** 加密包体长度 */
	public int encryptBodyLength;
	/** 会话ID */
	public String sessionID;
	/** 消息包Id */
	public String msgId;
	/** 验证码 */
	public String verify;
	/** 传输 */
	public String transfer = Transfer.synchronous.getValue();
	/** 加密 */
	public String encrypt = Encrypt.customize.getValue();
	public String type = Type.cmd.getValue();
	/** 加密后的消息体 */
	public String encryptMsgBody;

	public Packet(boolean isSend) {
		if (isSend) {
			msgId = IDGenerater.getUUID();
		}
	}

	/**
	 * 计算消息体的Verify
	 */
	public String computeVerify(String msgType,
		String msgId,
		String transferType,
		String compressMethod,
		String encryptMethod,
		String sessionId,
		String msgBody,
		String timestamp) {
		StringBuilder sb = new StringBuilder();
		// msgBody is appended before sessionId, although the parameters list sessionId first; the
		// check depends on this order.
		sb.append(msgType).append(separator)
				.append(msgId).append(separator)
				.append(transferType).append(separator)
				.append(compressMethod).append(separator)
				.append(encryptMethod).append(separator)
				.append(msgBody).append(separator)
				.append(sessionId).append(separator)
				.append(timestamp).append(separator)
				.append(EncryptUtil.getMD5("VERIFY_KEY_PLACEHOLDER"));

		return EncryptUtil.getMD5(sb.toString());

	}

	public boolean isCompletePacket() {
		return type.equals(Type.cmd.getValue()) || type.equals(Type.data.getValue());
	}

	@Override
	public Packet clone() {
		// Passing false keeps a new id from being generated. The length fields, verify and
		// encryptMsgBody are not copied, and the fresh timestamp is overwritten with the source's.
		Packet cloneObj = new Packet(false);
		cloneObj.msgId = msgId;
		cloneObj.transfer = transfer;
		cloneObj.encrypt = encrypt;
		cloneObj.compress = compress;
		cloneObj.sessionID = sessionID;
		cloneObj.timeStamp = timeStamp;
		cloneObj.type = type;
		return cloneObj;
	}

}
