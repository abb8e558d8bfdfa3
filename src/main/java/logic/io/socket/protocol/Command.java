/*
 * Abstract base for byte-payload commands whose command number doubles as the serial number.
 * Subclasses decode from and encode to raw bytes, and use the two helpers to map between charset
 * names and the numeric codes defined here.
 */
package logic.io.socket.protocol;

import com.norsavik.base.core.task.AbstractResult;

public abstract class Command extends AbstractResult {
	/** utf-8 */
	public static final int CHARSET_UTF_8 = 1;
	/** utf-16，高位在前(utf-16be)，低位在前(utf-16le) */
	public static final int CHARSET_UTF_8_NB = 2;
	/** utf-16be */
	public static final int CHARSET_UTC_BE = 3;
	/** utf-16le */
	public static final int CHARSET_UTC_LE = 4;
	/** GBK字符集 */
	public static final int CHARSET_GBK = 5;
	/** GB2312 */
	public static final int CHARSET_GB2312 = 6;
	/** GB18030 */
	public static final int CHARSET_GB18030 = 7;
	/** ISO-8859-1 */
	public static final int CHARSET_ISO_8859_1 = 8;

	public String charset = "UTF-8";

	public int command;

	protected Command(int commnad) {
		super();
		this.command = commnad;
	}

	@Override
	public int getSerialNum() {
		return command;
	}

	public abstract void decodec(byte[] out);

	public abstract byte[] encodec();

	/**
	 * Only the low 4 bits are used, so 0x23 maps to 3 and gives UTF-16BE. Codes with no case, such
	 * as 0 or 9, fall back to UTF-8.
	 */
	protected String getCharset(byte b) {
		int code = b & 0xf;
		String charset = "UTF-8";
		switch (code) {
		case CHARSET_ISO_8859_1:
			charset = "ISO-8859-1";
			break;
		case CHARSET_GB18030:
			charset = "GB18030";
			break;
		case CHARSET_GB2312:
			charset = "GB2312";
			break;
		case CHARSET_GBK:
			charset = "GBK";
			break;
		case CHARSET_UTF_8:
			charset = "UTF-8";
			break;
		case CHARSET_UTF_8_NB:
			charset = "UTF-16";
			break;
		case CHARSET_UTC_BE:
			charset = "UTF-16BE";
			break;
		case CHARSET_UTC_LE:
			charset = "UTF-16LE";
			break;
		}
		return charset;
	}

	/**
	 * Names are matched exactly and case-sensitively, and an unmatched name yields code 1 (UTF-8).
	 * The charset argument must be non-null, and dispose sets the field to null.
	 */
	protected int getCharsetCode(String charset) {
		int code = CHARSET_UTF_8;
		if (charset.equals("UTF-8"))
			code = CHARSET_UTF_8;
		else if (charset.equals("UTF-16"))
			code = CHARSET_UTF_8_NB;
		else if (charset.equals("UTF-16BE"))
			code = CHARSET_UTC_BE;
		else if (charset.equals("UTF-16LE"))
			code = CHARSET_UTC_LE;
		else if (charset.equals("GBK"))
			code = CHARSET_GBK;
		else if (charset.equals("GB2312"))
			code = CHARSET_GB2312;
		else if (charset.equals("GB18030"))
			code = CHARSET_GB18030;
		else if (charset.equals("ISO-8859-1"))
			code = CHARSET_ISO_8859_1;
		return code;
	}

	@Override
	public void dispose() {
		charset = null;
	}
}
