/*
 * Process-wide mutable state held in static fields: the user bundle, caches of IM messages, upload
 * files and network packets, connection flags, addresses, ids and heartbeat intervals. Components
 * read and write these directly. Scalar fields are volatile, making each single write visible to
 * other threads, but the collections are plain HashMap, ArrayList and SparseArray with no locking,
 * and no lock groups related fields. clearAll, clearIm and clearIp each reset a different subset,
 * so callers must pick the method covering the state they need dropped.
 */
package logic.shared.local.data;

import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logic.extenal.android.dao.cache.CrcUtil;

/**
 * 静态变量容器
 */

public class SharedStatic {
	
    public static Bundle user;
    public static Map<String, String> store_url_map = new HashMap<String, String>();//网盘缓存映射对象>>图标

	public static Map<String, Object> tmp_map = new HashMap<String, Object>();//临时变量
    public static List<Pair<String, String>> permissions = new ArrayList<Pair<String, String>>();//彩监订购权限缓存
	/**
	 * Keys are strings for im_map but integers for file_map and tcp_package; clearIm and clearAll
	 * empty the first two but never tcp_package.
	 */
	public static Map<String, Bundle> im_map = new HashMap<String, Bundle>();//缓存所有IM消息对象
	public static Map<Integer, Bundle> file_map = new HashMap<Integer, Bundle>();//缓存所有上行文件数据
	public static Map<Integer , Bundle> tcp_package = new HashMap<Integer,Bundle>(); //缓存所有网络请求包
    public static SparseArray<Bundle> action_map = new SparseArray<Bundle>();//缓存所有IM消息对象进度值
    public static Map<Integer, String> skydrive_store = new HashMap<Integer, String>();//网盘操作KEY缓存
    public static Map<String, Integer> ips = new HashMap<String, Integer>();//动态IP列表
    public static boolean isLocked = false;//是否锁定界面    
    
    public static boolean isFirstDoRosterGroup = true;
    
    //增加同步IM状态的字段.
    public static boolean isSync = false;
    
    public static int smsdoid;
    
    public static volatile String imei;

    //布尔字段
    public static volatile boolean isAllocIng;
    /**
     * isAllocIng and isAllocOk are reset together by clearIp, which also empties ips.
     */
    public static volatile boolean isAllocOk;
    public static volatile boolean networkOk;
    public static volatile boolean isLogin;
    public static volatile boolean isPendingConnect;
    public static volatile boolean isManualDis;
    public static volatile boolean isOnline;
    public static volatile boolean isWifi;
    public static volatile boolean isApConnected;
    public static volatile boolean reloadWifiMac;
    public static volatile boolean reloadImsi;

    public static volatile boolean readLocalOk;

    //String字段
    public static volatile String tarAddr = NoFormateConsts.tarAddrs[0];
    /** The hessian DigitalService address, NoFormateConsts.hessianHttpUrl unless set otherwise. */
    public static volatile String hessianHttpUrl = NoFormateConsts.hessianHttpUrl;
    /** The CTWAP gateway's HTTP proxy (WapGetPhoneTask on a ctwap APN), 10.0.0.200:80 unless set otherwise. */
    public static volatile String ctwapProxyHost = "10.0.0.200";
    public static volatile int ctwapProxyPort = 80;
    public static volatile String clientId;//每次分配到的客户端动态编号
    public static volatile String imsi;    
    public static volatile String deviceID;
    public static volatile String device;
    public static volatile String wifiMac;
    public static volatile String buletoothMac;
    public static volatile String nickName;
    /**
     * Starts null and is separate from NoFormateConsts.tarAddrs; only tarAddr defaults to that
     * array's first entry.
     */
    public static volatile String[] tarAddrs;
    public static volatile String lastSuccessAddr;

    //int字段
    public static volatile int lastNetInfoType = -1;
    public static volatile int profilesVersion;
    public static volatile int configVersion;
    public static volatile int reloginTime;
    public static volatile int tarAddrRank;
    public static volatile int logAddrRank;
    public static volatile int lastAccountID;
    public static volatile int attribute;
    public static volatile long lastCommitInfoTime;
    public static volatile String selfPhoneNum;
    public static volatile int imDoGap = 60;  //socket层后台运行时心跳间隔
    public static volatile int heartBeatGap = 115; //socket层非后台心跳间隔
    public static volatile int apiAddrRank;
    public static volatile String version;
    
    

    public static final String ECP_ACCOUNT = "ecp_account";
    public static final String ECP_NUMBER = "ecp_number";
    public static final String ECP_REALNAME = "ecp_realname";
    public static final String ECP_NICKNAME = "ecp_nickname";
    public static final String ECP_IMG = "ecp_img";
    
    /**
     * 清空所有集合分配的缓存
     */
    public static void clearAll(){
    	// Empties six collections in place rather than replacing them, so code holding a reference
    	// sees them empty; tcp_package, skydrive_store, ips and all scalar fields keep their
    	// values.
    	if (null != tmp_map){
    		tmp_map.clear();
    	}
    	
        if (null != permissions) {
            permissions.clear();
        }
    	
        if (null != im_map) {
            im_map.clear();
        }
        
        if (null != file_map) {
        	file_map.clear();
        }
        
        if (null != action_map) {
            action_map.clear();
        }
        
        if (null != store_url_map) {
            store_url_map.clear();
        }
        
        // user is the only field set to null here, so readers of SharedStatic.user must handle
        // null after this call.
        if (null != user) {
        	user.clear();
        	user = null;
        }
    }
    
    /**
     * 清空IM交互缓存
     */
    public static void clearIm(){
    	// Unlike clearAll, this also resets the CrcUtil cache, while leaving action_map, tmp_map,
    	// permissions and store_url_map intact.
    	if (null != im_map){
    		im_map.clear();
    	}
    	if (null != file_map){
    		file_map.clear();
    	}
        CrcUtil.clear();
    }
    
    /**
     * 清空动态缓存IP列表
     */
    public static void clearIp(){
    	// Clearing both flags lets a new address allocation start from scratch along with the
    	// emptied ips map.
    	SharedStatic.isAllocIng = false;
    	SharedStatic.isAllocOk = false;
    	if (null != SharedStatic.ips){
    		SharedStatic.ips.clear();
    	}
    }
}
