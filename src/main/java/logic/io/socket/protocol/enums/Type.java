package logic.io.socket.protocol.enums;

/**
 * 
 * <p>
 * 功能：包类型
 * </p>
 * 
 */
public enum Type {
	/** 完整的命令包 */
	cmd("0"),
	/** 完整的数据包 */
	data("1"),
	/** 拆分包的前缀，两个字符，后接 "序号/总数" */
	cmdAndCmd("00");

	/**
	 * The value is the wire string of the frame's type field.
	 */
	private String value;

	private Type(String value) {
		// cmdAndCmd is two characters long, while the complete packet types are one.
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
