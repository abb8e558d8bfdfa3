package logic.util;

/**
 * 
 * 版本定义
 */
public final class VersionType {
	/** 通用版本 */
	public static final String COMMON = "0000";
	/** 测试版本 */
	public static final String TEST = "0001";
	/** 预装版本 */
	public static final String PREASSEMBLE = "0002";
	/** 企业版本 */
	public static final String ENTERPRISE = "0006";
}
