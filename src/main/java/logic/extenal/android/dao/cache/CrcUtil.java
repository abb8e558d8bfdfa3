/*
 * Keeps a process-wide map from CRC strings to message ids, shared by static methods under one
 * lock. getInstance creates the singleton and calls init on every call, but init loads the map
 * from message history only while it is empty and the user id is non-empty. After that, single
 * entries or whole maps are added, findCRC looks ids up, and clear empties the map so the next
 * getInstance reloads it.
 */
package logic.extenal.android.dao.cache;

import com.obtenex.android.ecp.KernelService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import logic.extenal.android.dao.Message_History_Dao;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class CrcUtil {
	private static ReentrantLock cacheLock = new ReentrantLock();
	private static Map<String, Integer> crc_map;
	static {
		crc_map = new HashMap<String, Integer>();
		
	}
	
	private static CrcUtil instance;
	private  CrcUtil(){
	}
	public static CrcUtil getInstance(KernelService bService, String user_id){
		if(instance==null)
			instance = new CrcUtil();
		init(bService, user_id);
		return   instance;
	}
	
	
	
	private static void init(KernelService bService, String user_id){
		// The empty-map check lets later getInstance calls skip the database until clear runs.
		if(crc_map != null && crc_map.size() == 0 && Util.isNotEmpty(user_id)){
			Message_History_Dao msgDao = new Message_History_Dao(bService);
			cacheLock.lock();
			try {
				crc_map.putAll(msgDao.FindMsgCrc(user_id));
				ECPLog.d("CRC", "crc_map size = "+crc_map.size());	
			} finally {
				cacheLock.unlock();
			}
		}
	}
	
	public static void addCRC(String crc, int id){	
		cacheLock.lock();
		try {
			crc_map.put(crc, id);
			ECPLog.d("CRC", "crc_map size = "+crc_map.size());	
		} finally {
			cacheLock.unlock();
		}
		
    }
	
	public static void addCRCForMap(HashMap<String, Integer> crc_list){	
		cacheLock.lock();
		try {
			crc_map.putAll(crc_list);
			ECPLog.d("CRC", "crc_map size = "+crc_map.size());			
		} finally {
			cacheLock.unlock();
		}
    }
	
	/**
	 * For a missing key, get returns null and unboxing it throws; the catch turns that into -1.
	 */
	public static int findCRC (String crc){
		int id = -1;
		try {
			
			if(crc_map !=null  )
				id = crc_map.get(crc);
		} catch (Exception e) {
			id = -1;
		}
		return id;		
		
	}
	
	public static void clear(){
		cacheLock.lock();
		try {
			
			 if(crc_map!=null)
				 crc_map.clear();
		} finally {
			cacheLock.unlock();
		}
	}
}
