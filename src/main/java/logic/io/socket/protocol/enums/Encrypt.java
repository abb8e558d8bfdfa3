package logic.io.socket.protocol.enums;

/**
 * 
 * <p>
 * 功能：加密算法
 * </p>
 * 
 */
public enum Encrypt {
	/** 无加密算法 */
	none("0"),
	/** 自定义加密算法 */
	customize("1"),
	/** MD5加密算法 */
	md5("md5");

	/**
	 * The value is the wire string; "0" means no encryption and "1" the custom algorithm.
	 */
	private String value;

	private Encrypt(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
