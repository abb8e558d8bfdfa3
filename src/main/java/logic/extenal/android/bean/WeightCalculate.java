/*
 * Groups the recent-contact weight steps for SMS, call, favourite and photo events, a day length
 * of 86400000 ms (24×60×60×1000), a Contact_Dao reference and the current-time source. Entry
 * points take a CallLogProfile or PhoneProfile, and some also take a date type.
 */
package logic.extenal.android.bean;

import com.norsavik.external.android.contacts.calllog.CallLogProfile;
import com.norsavik.external.android.contacts.phone.PhoneProfile;

import logic.extenal.android.dao.Contact_Dao;

public class WeightCalculate {
	/**
	 * Set only by the one-argument constructor; after the no-argument constructor it stays null.
	 */
	private Contact_Dao roster_Dao;
	
	public WeightCalculate(){}
	
	public WeightCalculate(Contact_Dao contact_Dao){
		this.roster_Dao = contact_Dao;
	}
	
	/** 发送短信，双向，加权重值 */
	public static final int WEIGHT_SENDSMS_VALUE = 5;
	/** 接受短信（未读状态），双向，加权重值 */
	public static final int WEIGHT_UNREADSMS_VALUE = 3;
	/** 短信已读，双向，加权重值 */
	public static final int WEIGHT_READEDSMS_VALUE = 2;
	/** 去电，双向，加权重值 */
	public static final int WEIGHT_CALLOUT_VALUE = 5;
	/** 来电，双向，加权重值 */
	public static final int WEIGHT_CALLIN_VALUE = 2;
	/** 未接来电，双向，加权重值 */
	public static final int WEIGHT_CALLMISS_VALUE = 3;
	
	/** 添加到收藏夹中 */
	public static final int WEIGHT_FAVORITES_VALUE = 13;
	/** 添加头像 */
	public static final int WEIGHT_PHOTO_VALUE = 8;
	
	/** 一天的毫秒数 */
	public static final long ONEDAY_MILLIS = 86400000L;

	/** 最近联系人第一类增加权重值 */
	public int addWeightValueForProfile(CallLogProfile mCallLogProfile, int dateType) {
		int addValue;
		switch (dateType) {
			default:
				break;
		}
		addValue = 0;
		return addValue;
	}
	
	/** 最近联系人第二类增加权重值 */
	public int addWeightValueForContact(PhoneProfile mPhoneProfile) {
		int addValue;
		if (mPhoneProfile.isFavorite) {
			
		}
		
		if (-1 != mPhoneProfile.photoID) {
			
		}
		
		addValue = 0;
		return addValue;
	}
	
	/** 直接减权重值 */
	public int reduceWeightValue(PhoneProfile mPhoneProfile, int dateType) {
		int reduceValue;
		switch (dateType) {
			default:
				break;
		}
		reduceValue = 0;
		return reduceValue;
	}
	
	/** 获取当前时间 */
	public long getCurrentTime() {
		// Returns epoch milliseconds, the same unit as ONEDAY_MILLIS, so dividing a time
		// difference by that constant gives whole days.
		return System.currentTimeMillis();
	}
}
