package logic.io.socket.protocol.enums;

/**
 * 
 * <p>
 * 功能：透传
 * </p>
 * 
 */
public enum Transfer {//转发
	/** 同步发送消息 */
	synchronous("0"),
	/** 异步发送消息 */
	asynchronous("1");

	/**
	 * Sent as "0" for synchronous and "1" for asynchronous delivery.
	 */
	private String value;

	private Transfer(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
