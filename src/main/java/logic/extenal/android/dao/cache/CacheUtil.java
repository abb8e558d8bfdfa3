package logic.extenal.android.dao.cache;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;

import com.norsavik.external.android.contacts.phone.PhoneUtil;
import com.obtenex.android.ecp.MainFrontActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

import logic.extenal.android.bean.ContractContact;
import logic.extenal.android.ui.actions.UpdatePhotoCacheAction;
import logic.util.CommonUtil;

/**
 * 缓存联系人数据
 *
 */
public class CacheUtil {
	/** 全局锁 */
	private static ReentrantLock cacheLock = new ReentrantLock();
	/** 缓存联系人数据 */
	private static SparseArray<ContractContact> contact_cache_map = new SparseArray<ContractContact>(7);
	/**
	 * 手机号码的最小匹配 和 联系人ID的关系 键:最小匹配 值:ID
	 */
	public static HashMap<String, Integer> lookupKey2ContactMap = new HashMap<String, Integer>(
			7);

	/**
	 * 用户名(软电话号码) 关联 联系人id
	 */
	public static HashMap<String, Integer> accToContactMap = new HashMap<String, Integer>(
			7);
	/**
	 * Created lazily from the first non-null activity passed to FindPhoto, then reused for every
	 * later photo request.
	 */
	private static UpdatePhotoCacheAction updatePhotoCacheAction;  

	/**
	 * 添加缓存联系人数据
	 * 
	 * @param contract
	 *            数据
	 */
	public static void addContact(ContractContact contract) {
		cacheLock.lock();
		try {
			// Keyed by contact_Id, so adding a contact with an existing id replaces the cached
			// entry.
			contact_cache_map.put(contract.contact_Id, contract);
		} finally {
			cacheLock.unlock();
		}
	}

	/**
	 * 清除联系人缓存
	 */
	public static void clear() {
		cacheLock.lock();

		try {
			// Each cached contact is disposed before the maps are cleared, so no entry stays
			// reachable after dispose.
			int size = contact_cache_map.size();
			for (int i = 0; i < size; i++) {
				ContractContact dcc = contact_cache_map.valueAt(i);
				if (dcc != null)
					dcc.dispose();				
			}
			// 清除手机号、用户名与联系人ID的键值对
			lookupKey2ContactMap.clear();
			accToContactMap.clear();
						
			
			contact_cache_map.clear();
		} finally {
			cacheLock.unlock();
		}
	}

	/**
	 * 根据联系人ID 获取创建 联系人实体， 给数据库用
	 * 
	 * @param contactID
	 *            联系人id
	 * @return 联系人实体
	 */
	public static ContractContact getContactForDao(int contactID) {
		// Reads under cacheLock, but the new object is not added to the cache, so
		// repeated calls for an uncached id each return a fresh instance.
		ContractContact cc = getContactForId(contactID);
		if (cc == null) {
			cc = new ContractContact();
			cc.contact_Id = contactID;
		}
		return cc;
	}

	/**
	 * 根据联系人ID获取联系人数据 不去加载图片集
	 * 
	 * @param contactID
	 *            联系人id
	 * @return 联系人实体
	 */
	public static ContractContact getContactForId(int contactID) {
		cacheLock.lock();
		try {
			return contact_cache_map.get(contactID);
		} finally {
			cacheLock.unlock();
		}
	}


	/**
	 * 根据联系人ID获取联系人数据 去加载图片集
	 * 
	 * @param act
	 *            ui
	 * @param contactID
	 *            联系人id
	 * @return 联系人实体
	 */
	public static ContractContact getContactForId(MainFrontActivity act,
			int contactID) {
		ArrayList<Integer> id_array = new ArrayList<Integer>();
		ContractContact cc = getContactForId(contactID);
		// A photo is requested only for a cached contact that has no photo and has not already
		// been marked by doPhoto.
		if (act != null && cc != null && cc.photo == null && !cc.doPhoto) {
			id_array.add(contactID);
		}
		// Called even with an empty list so the photo action can be created from this activity;
		// nothing starts unless the list has ids.
		FindPhoto(act, id_array);

		return cc;
	}

	private static void FindPhoto(MainFrontActivity act,
			ArrayList<Integer> id_array) {
		// If no activity was ever supplied and the list is non-empty, updatePhotoCacheAction is
		// still null when start is called below.
		if(updatePhotoCacheAction == null && act!=null )
			updatePhotoCacheAction = new UpdatePhotoCacheAction(act);
		if (id_array.size() > 0) {
			Bundle data = new Bundle();
			data.putIntegerArrayList("id_array", id_array);
			updatePhotoCacheAction.start(data);
		}
	}

	/**
	 * 根据联系人ID集合 加载缺少图片的联系人头像
	 * 
	 * @param act
	 *            ui
	 * @param idArrayList
	 *            联系人id集合
	 */

	public static void getContactForId(MainFrontActivity act,
			ArrayList<Integer> idArrayList) {
		ArrayList<Integer> id_array = new ArrayList<Integer>();
		for (int contactID : idArrayList) {
			ContractContact cc = getContactForId(contactID);
			if (act != null && cc != null && cc.photo == null && !cc.doPhoto) {
				id_array.add(contactID);
			}
		}
		FindPhoto(act, id_array);
	}

	/**
	 * 获取联系人ID 根据手机号或者用户名
	 * 
	 * @param phoneOraccount
	 *            手机或者用户名
	 * @return 联系人ID
	 */
	private static int getContactID(String phoneOraccount) {
		// 如果是手机 则格式化 截取最小匹配 去查找
		String lookupKey = PhoneUtil.getMinMatchKey(PhoneUtil
				.reversePhone(phoneOraccount));
		// -1 means not found; the phone lookup key takes priority over the account map.
		int contactID = -1;
		if (lookupKey2ContactMap.get(lookupKey) != null) {
			contactID = lookupKey2ContactMap.get(lookupKey);
		} else if (accToContactMap.get(phoneOraccount) != null)
			contactID = accToContactMap.get(phoneOraccount);
		return contactID;
	}

	/**
	 * 根据手机号 获取联系人名字
	 * 
	 * @param dnumber
	 *            手机号
	 * @param noName
	 *            默认名字
	 * @return 联系人名字
	 */
	public static String getName(String dnumber, String noName) {
		// 如果是手机 则格式化 截取最小匹配 去查找
		String lookupKey = PhoneUtil.getMinMatchKey(PhoneUtil
				.reversePhone(PhoneUtil.formatPhone(dnumber)));
		String name = noName;
		if (lookupKey2ContactMap.get(lookupKey) != null) {
			int contactID = lookupKey2ContactMap.get(lookupKey);
			ContractContact dcc = getContactForId(contactID);
			if (dcc != null)
				name = dcc.showName;
		}
		return name;
	}

	/**
	 * 根据用户名 获取联系人名字
	 * 
	 * @param account
	 *            用户名
	 * @param noName
	 *            默认名字
	 * @return 联系人名字
	 */
	public static String getNameForRoster(String account, String noName) {
		String name = noName;
		if (accToContactMap.get(account) != null) {
			int contactID = accToContactMap.get(account);
			ContractContact dcc = getContactForId(contactID);
			if (dcc != null)
				name = dcc.showName;
		}
		return name;
	}

	/**
	 * 根据 手机号或者用户名
	 * 
	 * @param phoneOraccount
	 *            手机号或者用户名
	 * @param noName
	 *            默认名字
	 * @return 联系人名字
	 */
	public static String getNameFroAll(String phoneOraccount, String noName) {
		int contactID = getContactID(phoneOraccount);
		String name = noName;
		if (contactID != -1) {
			// 获取联系人数据 不主动查找图片

			ContractContact dcc = getContactForId(contactID);
			if (dcc != null)
				name = dcc.showName;
		}

		return name;
	}

	/**
	 * 根据手机号 或者用户名 获取联系人头像
	 * 
	 * @param phoneOraccount
	 *            手机号
	 */

	public static Drawable getPhoto(String phoneOraccount) {
		int contactID = getContactID(phoneOraccount);
		if (contactID != -1) {
			// 获取联系人数据，不主动查找图片
			ContractContact dcc = getContactForId(contactID);
			if (dcc != null)
				return dcc.photo;
		}
		return null;
	}

	/**
	 * 根据手机号 获取联系人头像
	 * 
	 * @param phoneOraccount
	 *            手机号或者用户名
	 */

	public static Drawable getPhoto(MainFrontActivity act, String phoneOraccount) {
		int contactID = getContactID(phoneOraccount);
		if (contactID != -1) {
			// 获取联系人数据，主动查找图片
			ContractContact dcc = getContactForId(act,contactID);
			if (dcc != null)
				return dcc.photo;
		}
		return null;
	}

	/**
	 * 根据手机号 获取联系人
	 * 
	 * @param phoneOraccount
	 *            手机号或者用户名
	 */
	public static ContractContact getContractContact(String phoneOraccount) {

		int contactID = getContactID(phoneOraccount);
		if (contactID != -1) {
			// 获取联系人数据 不主动查找图片
			return getContactForId(contactID);
		}
		return null;
	}

	/**
	 * 根据手机号 获取联系人
	 * 
	 * @param phoneOraccount
	 *            手机号或者用户名
	 */
	public static ContractContact getContractContact(MainFrontActivity act,
			String phoneOraccount) {

		int contactID = getContactID(phoneOraccount);
		if (contactID != -1) {
			// 获取联系人数据 主动查找图片
			return getContactForId(act, contactID);
		}
		return null;
	}

	/**
	 * 根据手机号集合 加载缺少图片的联系人头像
	 * 
	 * @param act
	 *            ui
	 * @param phoneOraccountList
	 *            电话或者用户名集合
	 */

	public static void getContractContact(MainFrontActivity act,
			ArrayList<String> phoneOraccountList) {
		ArrayList<Integer> id_array = new ArrayList<Integer>();
		// The contacts are resolved without photo loading, and all missing ids are sent in a
		// single photo request.
		for (String phoneOraccount : phoneOraccountList) {
			ContractContact cc = getContractContact(phoneOraccount);
			if (act != null && cc != null && cc.photo == null && !cc.doPhoto) {
				id_array.add(cc.contact_Id);
			}
		}

		FindPhoto(act, id_array);

	}

	/**
	 * 添加联系人图片
	 * 
	 * @param contact_id
	 *            联系人id
	 * @param PhotoBit
	 *            图片byte[]
	 */
	public static void addPhoto(int contact_id, byte[] PhotoBit) {
		if (PhotoBit != null) {
			ContractContact cc = getContactForId(contact_id);
			if (cc != null) {
				// doPhoto is set before the drawable is built, so the contact is not queued again.
				cc.doPhoto = true;
				// The bytes are scaled to 48 by 48 and given a corner radius of 5 before being
				// wrapped.
				cc.photo = new BitmapDrawable(CommonUtil.toRoundCorner(
						CommonUtil.getUserHeadImg(PhotoBit, 48, 48), 5));
				// Put back through addContact so the update happens under the lock.
				addContact(cc);
			}
		}
	}

}
