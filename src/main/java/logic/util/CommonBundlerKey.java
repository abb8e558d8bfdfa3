package logic.util;

/**
 * 静态工具类, 存放公用Key
 */
public final class CommonBundlerKey {

	/** 发送消息 发送的文本内容 */
	public static final String SEND_MESSAGE_TEXT = "sendMessageText";

	/** 发送消息 发送目标人 */
	public static final String SEND_MESSAGE_NUMBERS = "sendMessageNumbers";

	/** 发送消息 是否成功 */
	public static final String SEND_MESSAGE_IS_OK = "sendMessageIsOk";

	/** 获取通讯录 查询条件 */
	public static final String QUERY_CONTRACTS_CONDITION = "queryContractsCondition";

	/** 获取通讯录 查询结果 */
	public static final String QUERY_CONTRACTS_RESULT = "queryContractsResult";

}
