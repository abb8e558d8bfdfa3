package cn.zalsara.yiliao.dial.model.mode;

import android.content.Context;

/**
 * 工厂模式的product
 *
 */
public interface IPhone {

	/**	
	 * @param context
	 * @param phoneNum  拨打号码
	 * @param simType   拨打卡类型    1   2
	 */
	public void dial(Context context, String phoneNum, int simType);
	
	/**
	 * 
	 * @param context
	 * @return  可用的sim卡数量
	 */
	public int getEnabledSims(Context context);
	
	/**
	 * Dual-SIM classes sum both radios' values; the single-SIM class returns 0.
	 */
	public int getNetworkType();
}
