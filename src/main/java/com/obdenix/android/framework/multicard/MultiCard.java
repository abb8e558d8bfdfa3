package com.obdenix.android.framework.multicard;

import cn.zalsara.yiliao.dial.model.mode.PhoneManager;

/**
 * Dual-SIM support: picks the phone model's dialer (PhoneManager) once at start-up.
 */
public class MultiCard {

	/**
	 * Static use only.
	 */
	private MultiCard() {
	}

	public static void init() {
		// The result is dropped. The call only makes PhoneManager build its instance.
		PhoneManager.getInstatnce();
	}
}
