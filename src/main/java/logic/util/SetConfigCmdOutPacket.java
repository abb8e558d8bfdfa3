/*
 * Holds the four string-coded settings of a set-config command, together with the values each
 * setting may take.
 */
package logic.util;

/**
 * 
 * 设置配置命令的参数封装
 */
public class SetConfigCmdOutPacket {
	/**
	 * Search codes run the other way from the others: 0 allows and 2 forbids, while push, SMS push
	 * and nominate use 1 to allow.
	 */
	public static final String SEARCH_FORBID = "2";
	public static final String SEARCH_URI = "1";
	public static final String SEARCH_ALLOW = "0";
	public static final String SMSPUSH_FORBID = "0";
	public static final String SMSPUSH_ALLOW = "1";
	public static final String PUSH_ALLOW = "1";
	public static final String PUSH_FORBID = "0";
	public static final String NOMINATE_ALLOW = "1";
	public static final String NOMINATE_FORBID = "0";
	public String searchAllow;
	public String smsPush;
	public String push;
	public String nominate;
}
