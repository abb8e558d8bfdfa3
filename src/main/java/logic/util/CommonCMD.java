package logic.util;

/**
 * 静态工具类, 存放公用CMD
 */
public final class CommonCMD {
	
	/** 发送聊天消息 等各种消息 */
	public static final int SEND_MESSAGE = 0x1001;
	
	/** 查询用户通信录 */
	public static final int QUERY_CONTRACTS = 0x2001;
	
}
