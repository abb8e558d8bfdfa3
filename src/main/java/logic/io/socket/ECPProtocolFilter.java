/*
 * Encodes ECPCommand objects into "@"-framed, comma-separated text packets and decodes "@@"-framed
 * packets from a byte stream back into ECPCommand objects. encode encrypts the command text,
 * splits bodies over 4095 characters into numbered segments, and fill2Buf appends each framed
 * packet to toWrite, which encode then flips and returns. decode keeps its progress in an
 * ECPContext stored as the session tag, reads a 6-byte head to learn the total length, and gathers
 * bytes across calls until the packet is complete. It then splits the packet into fields for
 * parserCMD, which joins segments by msgId in segmentsMap before decrypting and building the
 * command. The builders, packets and toWrite are per filter instance, not per session.
 */
package logic.io.socket;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.io.IoFilter;
import com.norsavik.base.io.IoSession;
import com.norsavik.base.io.IoUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.Packet;
import logic.io.socket.protocol.enums.Type;
import logic.io.socket.protocol.util.EncryptUtil;
import logic.util.logutil.ECPLog;

public class ECPProtocolFilter extends IoFilter {
	public static final String post_head = "@";
	public static final String post_tail = "!@";
	public static final String rcv_head = "@@";
	/**
	 * Two header bytes plus four more that hold the length digits and, for lengths under 1000, the
	 * comma after them.
	 */
	private static final int rcv_minHeadLength = 6;
	
	public static final String rcv_tail = "!@@";
	final static int rcv_tail_length = rcv_tail.length();
	final static int post_tail_length = rcv_tail.length();

	IECPCommandFactory commandFactory;
	StringBuilder rcvBuilder = new StringBuilder(4096);
	StringBuilder postBuilder = new StringBuilder(4096);

	/**
	 * Maps a msgId to the encrypted body text joined from the segments received so far.
	 */
	HashMap<String, String> segmentsMap = new HashMap<String, String>(6);
	/***
	 * 解码数据
	 */
	private final Packet toDecode = new Packet(false);
	/***
	 * 编码数据
	 */
	private final Packet toEncode = new Packet(true);
	/**
	 * fill2Buf may swap this for a larger buffer, so the reference encode returns can change
	 * between calls.
	 */
	private ByteBuffer toWrite = ByteBuffer.allocate(65535);

	public static IoFilter ioFilterFactory(IECPCommandFactory commandFactory) {
		ECPProtocolFilter protocolFilter = new ECPProtocolFilter("socketProtocol");
		protocolFilter.commandFactory = commandFactory;
		return protocolFilter;
	}

	/*******************************************************************
	 * 构造方法
	 * 
	 * @param name
	 *            当前Filter的名称
	 ******************************************************************/
	public ECPProtocolFilter(String name) {
		super(name);
	}

	@Override
	public ResultType preEncode(Task task, IoSession<?> session, Object object) {
		if (object == null) {
			return ResultType.NOT_OK;
		}

		if (object instanceof ECPCommand) {
			return ResultType.HANDLED;
		}
		return ResultType.OK;
	}

	@Override
	public ResultType preDecode(Task task, IoSession<?> session, Object object) {
		if (object == null) {
			return ResultType.NOT_OK;
		}
		
		if (!(object instanceof byte[]) && !(object instanceof ByteBuffer)) {
			return ResultType.NOT_OK;
		}

		return ResultType.OK;
	}

	@Override
	public Object encode(Task task, IoSession<?> session, Object object)	throws Exception {
		((Buffer) toWrite).clear();

		ECPCommand cmd = (ECPCommand) object;
		String cmdContent = cmd.encodec();
		ECPLog.d("packout", "[msg]:" + cmdContent);
		// Fields other than the body, length, timestamp and verify keep whatever values toEncode
		// already holds.
		toEncode.encryptMsgBody = EncryptUtil.doEncryptByEncryptType(toEncode.encrypt, cmdContent,
				"ENCRYPTION_KEY_PLACEHOLDER");
		toEncode.encryptBodyLength = toEncode.encryptMsgBody.length();
		toEncode.timeStamp = Packet.mSimpleDateFormat.format(new Date());
		// Example: a 10000-character body gives typeTotal 3 and segments [0,4095), [4095,8190) and
		// [8190,10000), the last one 1810 characters long.
		if (toEncode.encryptBodyLength > 4095) {//需要拆包
			int encryptMsgBodyStart = 0;
			int encryptMsgBodyEnd = 4095;
			int typePos = 1;
			int typeTotal = (int) Math.ceil(toEncode.encryptBodyLength / 4095.0);
			while (encryptMsgBodyEnd <= toEncode.encryptBodyLength) {
				// Each segment is a clone, so toEncode keeps the full body for slicing.
				Packet mOutPacket = toEncode.clone();
				// The type field carries the segment position and the total after a slash, which
				// parserCMD reads back to detect the last segment.
				mOutPacket.type = String.valueOf(Type.cmdAndCmd.getValue() + typePos + "/" + typeTotal);
				++typePos;
				String myEncryptMsgBody = toEncode.encryptMsgBody.substring(encryptMsgBodyStart, encryptMsgBodyEnd);
				mOutPacket.encryptBodyLength = encryptMsgBodyEnd - encryptMsgBodyStart;
				mOutPacket.encryptMsgBody = myEncryptMsgBody;
				// The check value is computed per segment over that segment's body slice only.
				String myVerify = mOutPacket.computeVerify(mOutPacket.type, mOutPacket.msgId, mOutPacket.transfer, mOutPacket.compress, mOutPacket.encrypt, mOutPacket.sessionID, mOutPacket.encryptMsgBody, mOutPacket.timeStamp);
				mOutPacket.verify = myVerify;
				encryptMsgBodyStart = encryptMsgBodyEnd;
				fill2Buf(mOutPacket);
				// Stops once the slice reaches the end; otherwise the next end is capped at the
				// body length, so the last segment can be shorter.
				if (encryptMsgBodyStart >= toEncode.encryptBodyLength) {
					break;
				}
				encryptMsgBodyEnd = encryptMsgBodyStart + 4095;
				if (encryptMsgBodyEnd > toEncode.encryptBodyLength) {
					encryptMsgBodyEnd = toEncode.encryptBodyLength;
				}
			}
		} else { //无需拆包
			toEncode.verify = toEncode.computeVerify(toEncode.type, toEncode.msgId, toEncode.transfer, toEncode.compress, toEncode.encrypt, toEncode.sessionID, toEncode.encryptMsgBody, toEncode.timeStamp);
			fill2Buf(toEncode);
		}
		((Buffer) toWrite).flip();
		return toWrite;
	}

	public void fill2Buf(Packet packet) {
		postBuilder.setLength(0);
		postBuilder.append(post_head).append(',')
				.append(packet.encryptBodyLength).append(',')
				.append(packet.type).append(',')
				.append(packet.msgId).append(',')
				.append(packet.transfer).append(',')
				.append(packet.compress).append(',')
				.append(packet.encrypt).append(',')
				.append('{').append(packet.encryptMsgBody).append('}').append(',')
				.append(packet.sessionID).append(',')
				.append(packet.timeStamp).append(',')
				.append(packet.verify).append(post_tail);
		// Counts bytes in the platform default charset, not characters.
		int len = postBuilder.toString().getBytes().length;//这个长度是实际长度
		int n = String.valueOf(len).length();
		// The length field counts its own digits. With a 98-byte rest, n is 2 and 100 reaches
		// 10^2, so len becomes 101 because the field now needs three digits. With a 50-byte rest,
		// len becomes 52.
		if (len + n >= Math.pow(10, n)) {
			len = len + n + 1;
		} else {
			len = len + n;
		}
		packet.length = len;//这个长度包含了长度字段自身的位数
		// Inserted right after "@", so the frame starts with "@<length>,<bodyLength>,".
		postBuilder.insert(1, packet.length);

		//3.转成字节
		byte[] bodyByteArray = postBuilder.toString().getBytes();

		//4.写入buffer
		if (toWrite.remaining() < bodyByteArray.length) {
			// Grows to double the capacity or to exactly what is needed, whichever is larger; flip
			// and put copy the segments already written into the new buffer.
			ByteBuffer bigger = ByteBuffer.allocate(Math.max(toWrite.capacity() * 2, toWrite.position() + bodyByteArray.length));
			((Buffer) toWrite).flip();
			bigger.put(toWrite);
			toWrite = bigger;
		}
		toWrite.put(bodyByteArray);
	}

	@Override
	public Object decode(Task task, IoSession<?> session, Object object)	throws Exception {
		// The context is created on first use and kept on the session, so partial packets survive
		// across calls.
		ECPContext ctx = (ECPContext) session.getTag();
		if (ctx == null) {
			session.setTag(ctx = new ECPContext());

		}

		ByteBuffer src;
		if (object instanceof byte[]) {
			src = ByteBuffer.wrap((byte[]) object);
		} else {
			src = (ByteBuffer) object;
		}

		ECPCommand command = null;
		// Empty input returns null without changing any state.
		if (src.hasRemaining() != true) {
			return null;
		}

		//1.1读长度
		if (ctx.decodingIndex < rcv_minHeadLength) {
			int rest = rcv_minHeadLength - ctx.decodingIndex;
			// Too few bytes for the head: keep what arrived and wait for the next call.
			if (src.remaining() < rest) {//不能一次读完，把 src 数据都取干净
				ctx.decodingIndex += src.remaining();
				ctx.buffer.put(src);
				return null;
			} else {
				while (ctx.decodingIndex < rcv_minHeadLength) {
					ctx.buffer.put(src.get());
					ctx.decodingIndex++;
				}

				((Buffer) ctx.buffer).flip();
				// Reads the two header bytes as one big-endian short.
				int head = ctx.buffer.getShort();
				//首先校验消息头
				if (head != 16448) {//0x4040，即消息头 "@@"
					// On a bad header, the bytes taken so far are dropped and parsing restarts
					// with the next input.
					ctx.decodingIndex = 0;
					((Buffer) ctx.buffer).clear();//清除缓冲区
					return null;
				}

				byte[] of = new byte[4];
				ctx.buffer.get(of);
				int of_length = 0;
				// Counts the length digits up to the first comma.
				for (byte b : of) {
					if (b == ',') {
						break;
					}
					of_length += 1;
				}

				// With a two-digit length such as "85,", of_length is 2 and src steps back one
				// byte, so the byte read past the comma is read again.
				if (of_length < 3) {
					/**
					 * 长度字段位数不固定，读多了的字节需要让解析游标回退
					 */
					((Buffer) src).position(src.position() - 3 + of_length);
				}
				// This is the full packet length, head included, and it is compared against
				// decodingIndex.
				toDecode.length = Integer.parseInt(new String(of, 0, of_length));
				((Buffer) ctx.buffer).clear();
			}
		}

		//2.2拼装剩余数据
		if (ctx.decodingIndex < toDecode.length) {//readAll
			int rest = toDecode.length - ctx.decodingIndex;
			// The packet is incomplete: store the rest of src and return null until more bytes
			// come.
			if (src.remaining() < rest) {//不能一次读完，把 src 数据都取干净
				ctx.decodingIndex += src.remaining();
				ctx.buffer.put(src);
				return null;
			} else {//一次读完
				while (ctx.decodingIndex < toDecode.length) {
					ctx.buffer.put(src.get());//读字节
					ctx.decodingIndex++;//下标
				}

				//3.从buffer中取值
				((Buffer) ctx.buffer).flip();
				// Leaves out the 6 head bytes, which were already cleared from the buffer.
				byte[] content = new byte[toDecode.length - rcv_minHeadLength];
				ctx.buffer.get(content);

				//去掉尾部标志后按逗号拆分各字段
				String packl = new String(content);
				// Cuts at the '!' searched for from the start of the tail, which removes "!@@".
				packl = packl.substring(0, packl.indexOf('!', packl.length() - rcv_tail_length));
				String[] arrayOfString = packl.split(",");
				int i = 0;
				//拆分结果可能以空字段开头，需跳过
				if (arrayOfString[i].trim().equals("")) {
					i += 1;
				}
				String encryptBodyLength = arrayOfString[i++];
				// Removes any "@" left in the first numeric field before it is parsed.
				encryptBodyLength = IoUtil.replace("@", "", encryptBodyLength);
				toDecode.encryptBodyLength = Integer.valueOf(encryptBodyLength);
				toDecode.type = arrayOfString[i++];
				toDecode.msgId = arrayOfString[i++];
				toDecode.transfer = arrayOfString[i++];
				toDecode.compress = arrayOfString[i++];
				toDecode.encrypt = arrayOfString[i++];
				toDecode.encryptMsgBody = arrayOfString[i++];
				//去掉{}
				toDecode.encryptMsgBody = toDecode.encryptMsgBody.substring(1, toDecode.encryptMsgBody.length() - 1);
				toDecode.sessionID = arrayOfString[i++];
				toDecode.timeStamp = arrayOfString[i++];

				toDecode.verify = arrayOfString[i++];

				//4.根据command进行处理
				command = parserCMD(toDecode);

				//5.初始化
				ctx.decodingIndex = 0;
				((Buffer) ctx.buffer).clear();
			}
		}
		// Null while a packet is incomplete, and also when parserCMD returns no command.
		return command;
	}

	/**
	 * A complete packet is decrypted directly. A segment is added to the text stored under its
	 * msgId and is decrypted only when its position equals the total; earlier segments are stored
	 * back and return null.
	 */
	public ECPCommand parserCMD(Packet inPacket) {
		boolean isCompletePakcet = inPacket.isCompletePacket();//判定解包完整性
		ECPCommand cmdToExecute = null;
		String myDecryptMsgBody = null;
		if (isCompletePakcet) { //若是组包完整
			myDecryptMsgBody = EncryptUtil.doUnEncryptByEncryptType(inPacket.encrypt,inPacket.encryptMsgBody,
					"ENCRYPTION_KEY_PLACEHOLDER");
		} else {
			String preMsgBody = segmentsMap.remove(inPacket.msgId);
			rcvBuilder.setLength(0);
			if (preMsgBody != null && !preMsgBody.trim().equals("")) {
				rcvBuilder.append(preMsgBody);
			}
			rcvBuilder.append(inPacket.encryptMsgBody);
			// Skips the first two characters of type and splits "position/total", so "3/3" marks
			// the last segment.
			String[] temp = inPacket.type.substring(2).split("/");
			if (temp[0].equals(temp[1])) {
				isCompletePakcet = true;
				myDecryptMsgBody = EncryptUtil.doUnEncryptByEncryptType(inPacket.encrypt,rcvBuilder.toString(),
						"ENCRYPTION_KEY_PLACEHOLDER");
			} else {
				segmentsMap.put(inPacket.msgId, rcvBuilder.toString());
			}
		}
		if (isCompletePakcet) { //分包完毕则执行指令
			cmdToExecute = commandFactory.makeCommand(myDecryptMsgBody);
			// Clears any leftover entry for this msgId once a command has been built.
			if (!segmentsMap.isEmpty()) {
				segmentsMap.remove(inPacket.msgId);
			}
		}
		return cmdToExecute;
	}
}
