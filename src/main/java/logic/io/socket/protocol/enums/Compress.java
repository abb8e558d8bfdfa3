/*
 * Maps each compression choice to the string code carried for it: "0" or "zip".
 */
package logic.io.socket.protocol.enums;

/**
 * 
 * <p>
 * 功能：压缩算法
 * </p>
 * 
 */
public enum Compress {
	/** 无压缩算法 */
	none("0"),
	/** ZIP压缩算法 */
	zip("zip");

	private String value;

	private Compress(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
