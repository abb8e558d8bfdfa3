/*
 * Constants shared through an interface: version strings, database name and version, a favorites
 * limit, package name and provider authority, the hessian service URL and twelve socket target
 * addresses. SharedStatic copies hessianHttpUrl and the first tarAddrs entry into its mutable
 * fields at class load.
 */
package logic.shared.local.data;

public interface NoFormateConsts {
    public static final String version = "1.0.121.0.1";
    public static final String svnVersion = "7997";
    public static final int dbVersion = 1;
    public static final String dbName = "yllh.db";
    public static final int favoriteLimit = 8;

    public static final String PACKAGENAME = "com.obtenex.android.ecp";
    /**
     * A compile-time concatenation with PACKAGENAME, so changing the package name changes the
     * authority too.
     */
    public static final String AUTHORITY = PACKAGENAME + ".PROVIDER_AUTHORITY";

    public static final String hessianHttpUrl = "http://digital.example:6091/Digital_Server/hessian/DigitalService"; //hessian协议的http地址

     public static final String[] tarAddrs = {"socket://203.0.113.10:6002/", "socket://203.0.113.11:6002/", "%tarAddr2%", "%tarAddr3%", "%tarAddr4%", "%tarAddr5%",
             "%tarAddr6%", "%tarAddr7%", "%tarAddr8%", "%tarAddr9%", "%tarAddr10%", "%tarAddr11%"};
}
