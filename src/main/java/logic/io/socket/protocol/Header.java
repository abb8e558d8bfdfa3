/*
 * Wire header fields. The property byte packs the flags: bit 7 is stream compression, bits 4 to 6
 * are encryption, and bits 0 to 3 are client type.
 */
package logic.io.socket.protocol;

/**
 * 包头
 */
public class Header {
	/**
	 * 帧头
	 */
	public static final int HeadStamp = 2029566669;
	/**
	 * 包头数据长度，不包含帧头帧长
	 */
	public static int Length = 3;

	public static int ProtocolVersion = 4;
	/** 最高位表示是否为流压缩 */
	public static final int QuickLzMask = 0x80;
	/** 4~6bit位表示加密 */
	public static final int EncryptMask = 0x70;
	/** 0~3bit位表示客户端类型 */
	public static final int ClientTypeMask = 0x0F;

	public int clientType;
	public int chunkCount;
	public boolean isQuickLz;
	public boolean isEncrypt;
	public int encryptType;
	public int property;
	public int length;
	public int version;
	public int headStamp;

	/**
	 * 包头状态解析
	 */
	public void headerDecodecProperty() {
		isQuickLz = (property & QuickLzMask) != 0;
		isEncrypt = (property & EncryptMask) != 0;
		// Kept as masked bits, not shifted, so a property of 0x30 gives an encryptType of 0x30.
		encryptType = (property & EncryptMask);
		clientType = (property & ClientTypeMask);
	}

	/**
	 * 包头状态构建
	 */
	public void headerPropertyBuild() {
		// The flags are ORed into the existing property, so bits already set are never cleared.
		// From 0, with isQuickLz true and clientType 2, the result is 0x82.
		if (isQuickLz)
			property = (property | QuickLzMask);
		if (isEncrypt)
			property = (property | EncryptMask);
		property = (property | clientType);
	}

	public void setProperty(byte property) {
		this.property = (property & 0xff);
		headerDecodecProperty();
	}

	public int getProperty() {
		this.headerPropertyBuild();
		return property;
	}
}
