package logic.io.socket.protocol.enums;

/**
 * 
 * <p>
 * 功能：终端类型
 * </p>
 * 
 */
public enum ECPTerminal {
	/** 电脑端 */
	PC("pc");

	/**
	 * Sent as the presence terminal attribute.
	 */
	private String value;

	private ECPTerminal(String value) {
		// This is the wire string, and it differs in case from the constant name.
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
