package logic.io.socket.protocol.enums;

/**
 * 
 * <p>
 * 功能：在线状态
 * </p>
 * 
 */
public enum ECPState {
	/** 在线 */
	Online("online"),
	/** 离线 */
	Offline("offline");

	/**
	 * Sent as the login after status and the presence content.
	 */
	private String value;

	private ECPState(String value) {
		// This is the wire string. It is lower case, unlike the constant names.
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
