/*
 * Four-digit version-type code strings, labeled by the notes above, plus the VER_LOGIN version
 * string.
 */
package logic.shared.local.data;

// 0000:专版
// 0001：测试版
// 0002:预装版
// 0006:s例行版
public final class VersionType
{
	public static final String COMMON = "0000";

	public static final String TEST="0001";

	public static final String PREASSEMBLE = "0002";

	public static final String ENTERPRISE = "0006";

    public static final String VER_LOGIN = "2.1";
}
