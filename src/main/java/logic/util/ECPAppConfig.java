/*
 * Holds process-wide client settings as static members: server addresses and ports for allocation
 * and access, fixed build and version strings, device details read from android.os.Build, and a
 * set of final feature switches. The switches and version strings are constants, so their getters
 * return the same value for the life of the process. A few values can be changed through static
 * setters: the current allocation server address and port, the debug access server address and
 * port, the QAS init flag and the last allocation network type. Whatever one caller sets is what
 * every later getter sees.
 */
package logic.util;

import android.os.Build;

public class ECPAppConfig {

    // 新的分配服务器地址
    private static String ecpAllocServerIP = "";
    /**
     * Empty string and port 0 until setEcpAllocServerIp and setEcpAllocServerPort are called, so
     * callers must set both before the getters return a usable endpoint.
     */
    private static int ecpAllocServerPort = 0;

    // 内网分配服务器地址(电信)(debug版本使用)
    private static String debugEcpCtcAllocServerIP = "203.0.113.1";
    /**
     * The debug and release allocation endpoints below are grouped by carrier and have getters
     * only, so although they are not final they keep these values unless edited here.
     */
    private static int debugEcpCtcAllocServerPort = 6013;

    // 内网分配服务器地址(联通)(debug版本使用)
    private static String debugEcpUniAllocServerIP = "203.0.113.2";
    private static int debugEcpUniAllocServerPort = 6005;

    // 内网分配服务器地址(移动)(debug版本使用)
    private static String debugEcpCmccAllocServerIP = "203.0.113.3";
    private static int debugEcpCmccAllocServerPort = 6005;

    // 外网分配服务器地址(电信)-(release版本使用)
    private static String releaseEcpCtcAllocServerIP = "203.0.113.4";
    private static int releaseEcpCtcAllocServerPort = 6002;

    // 外网分配服务器地址(联通)-(release版本使用)
    private static String releaseEcpUniAllocServerIP = "203.0.113.2";
    private static int releaseEcpUniAllocServerPort = 6005;

    // 外网分配服务器地址(移动)-(release版本使用)
    private static String releaseEcpCmccAllocServerIP = "203.0.113.3";
    private static int releaseEcpCmccAllocServerPort = 6005;

    // 是否启用qas理数据
    private static boolean isInitQas = false;

    // 外网ecp接入网关地址（电信）
    private static String releaseEcpServerIP = "203.0.113.4";
    /**
     * Access gateway endpoint read through getReleaseEcpServerIP and getReleaseEcpServerPort; no
     * setter exists for either.
     */
    private static int releaseEcpServerPort = 6002;

    // Common Config
    public static final String SDKVERSION = Build.VERSION.SDK;
    /**
     * MODEL and MANUFACTURER are read once, when the class is initialized, from the Build fields
     * of the running device.
     */
    public static final String MODEL = Build.MODEL;
    public static final String MANUFACTURER = Build.MANUFACTURER;

    /**
     * curApkVersion and versionType are returned unchanged by getCurApkVersion and getVersionType.
     */
    private static final String curApkVersion = "1.1.2.0";
    private static final String svnVersion = "7688";
    private static final String versionType = "0006";

    /**
     * A fixed value, distinct from ECPPropertiesUtil.KEY_CHANNELTYPE, which is the key name used
     * to look up the channel type in a properties file.
     */
    public static final String KEY_CHANNELTYPE = "GW0261";

    // 是否启用内部数据，在测试阶段使用
    public static boolean isInternalData() {

        int osActVer = Build.VERSION.SDK_INT;
        if (osActVer >= 14) {
        }

        return false;
    }

    /**
     * Overwrites the shared allocation address for every later caller of getEcpAllocServerIp;
     * nothing is validated, so null or an empty string is stored as given.
     */
    public static void setEcpAllocServerIp(String str_) {
        ecpAllocServerIP = str_;
    }

    public static void setEcpAllocServerPort(int port_) {
        ecpAllocServerPort = port_;
    }

    public static String getEcpAllocServerIp() {
        return ecpAllocServerIP;
    }

    public static int getEcpAllocServerPort() {
        return ecpAllocServerPort;
    }

    public static String getDebugEcpCtcAllocServerIP() {
        return debugEcpCtcAllocServerIP;
    }

    public static int getDebugEcpCtcAllocServerPort() {
        return debugEcpCtcAllocServerPort;
    }

    public static String getDebugEcpUniAllocServerIP() {
        return debugEcpUniAllocServerIP;
    }

    public static int getDebugEcpUniAllocServerPort() {
        return debugEcpUniAllocServerPort;
    }

    public static String getDebugEcpCmccAllocServerIP() {
        return debugEcpCmccAllocServerIP;
    }

    public static int getDebugEcpCmccAllocServerPort() {
        return debugEcpCmccAllocServerPort;
    }

    public static String getReleaseEcpCtcAllocServerIP() {
        return releaseEcpCtcAllocServerIP;
    }

    public static int getReleaseEcpCtcAllocServerPort() {
        return releaseEcpCtcAllocServerPort;
    }

    public static String getReleaseEcpUniAllocServerIP() {
        return releaseEcpUniAllocServerIP;
    }

    public static int getReleaseEcpUniAllocServerPort() {
        return releaseEcpUniAllocServerPort;
    }

    public static String getReleaseEcpCmccAllocServerIP() {
        return releaseEcpCmccAllocServerIP;
    }

    public static int getReleaseEcpCmccAllocServerPort() {
        return releaseEcpCmccAllocServerPort;
    }

    // Debug Config
    /**
     * 使用新分配方式
     */
    private static final boolean isAllocNew = true;

    /**
     * Constant returned by isStoreNewMode; like the other final switches in this block, changing
     * it means editing the code.
     */
    private static final boolean isStoreNew = true;

    private static final boolean isFeedback = false;

    /**
     * NIO/BIO方式
     */
    private static final boolean isBIO = false;

    /**
     * ThreadPool/AsyncTask方式
     */
    private static final boolean isThreadPool = true;

    /**
     * 多线程处理Monkey Test Crash方式
     */
    private static final boolean is4MonkeyTest = false;

    /**
     * 动态权限方式
     */
    private static final boolean isPermitted = true;
    
    /**
     * 使用新的流量计时方式
     */
    private static final boolean isNetStat = true;

    private static final int SCREEN_ORIENTATION_PORTRAIT = 1;// ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    public static final int ISFIRSTLOGIN = 1;

    // upgrade
    private static final String UPGRADE_CONFIG_URL = "https://wap.update.example/download/mobile/android/ECPAndroid.html";
    private static final String defaultApkFileName = "ECP_android.apk";

    // debug ecpFw
    private static String debugEcpServerIP = "203.0.113.1";
    /**
     * Debug access server endpoint; unlike the release one it can be replaced at run time through
     * setDebugEcpServerIP and setDebugEcpServerPort.
     */
    private static int debugEcpServerPort = 6013;

    // Debug 开关
    private static final boolean isDebug = false;

    /**
     * Public and also wrapped by a getter and setter, so it can be written directly or through
     * setLastAllocNetType; it is 0 until first set.
     */
    public static byte lastAllocNetType; // 上次分配的网络类型

    // 使用新的分配策略
    public static boolean isAllocNewMode() {
        return isAllocNew;
    }

    public static boolean isStoreNewMode() {
        return isStoreNew;

    }

    public static boolean isFeedbackMode() {
        return isFeedback;
    }

    // 是否使用BIO
    public static boolean isBIOMode() {
        return isBIO;
    }

    // 是否使用ThreadPool
    public static boolean isThreadPoolMode() {
        return isThreadPool;
    }

    public static boolean is4MonkeyTestMode() {
        return is4MonkeyTest;
    }

    public static boolean isPermittedMode() {
        return isPermitted;
    }
    
    public static boolean isNetStatMode() {
        return isNetStat;
    }

    /**
     * Reflects only the last value passed to setQasInitStatus, and is false before any call.
     */
    public static boolean getQasInitStatus() {
        return isInitQas;
    }

    public static void setQasInitStatus(boolean str_) {
        isInitQas = str_;
    }

    public static String getCurApkVersion() {
        return curApkVersion;
    }

    public static String getSvnVersion() {
        return "7997";
    }

    public static String getVersionType() {
        return versionType;
    }

    public static int getScreenOrientation() {
        return SCREEN_ORIENTATION_PORTRAIT;
    }

    public static String getReleaseEcpServerIP() {
        return releaseEcpServerIP;
    }

    public static int getReleaseEcpServerPort() {
        return releaseEcpServerPort;
    }

    public static String getDebugEcpServerIP() {
        return debugEcpServerIP;
    }

    public static void setDebugEcpServerIP(String str_) {
        debugEcpServerIP = str_;
    }

    public static int getDebugEcpServerPort() {
        return debugEcpServerPort;
    }

    public static void setDebugEcpServerPort(int port_) {
        debugEcpServerPort = port_;
    }

    public static byte getLastAllocNetType() {
        return lastAllocNetType;
    }

    public static void setLastAllocNetType(byte type_) {
        lastAllocNetType = type_;
    }

    public static String getUpgradeConfigUrl() {
        return UPGRADE_CONFIG_URL;
    }

    public static String getDefaultApkFileName() {
        return defaultApkFileName;
    }

    /**
     * Always returns false because isDebug is a final constant.
     */
    public static boolean isDebugMode() {
        return isDebug;
    }

}
