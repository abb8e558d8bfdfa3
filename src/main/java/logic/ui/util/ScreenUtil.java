package logic.ui.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸，由 GetInfo 在主界面启动时填入
 */
public class ScreenUtil {

	public static int screenWidth;
	public static int screenHeight;
	/** 宽高中较小的一边 */
	public static int screenMin;
	/**
	 * It defaults to 1.0, so dip2px returns the dip value rounded until GetInfo runs.
	 */
	public static float density = 1.0F;

	public static void GetInfo(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		screenMin = Math.min(screenWidth, screenHeight);
		density = dm.density;
	}

	public static int dip2px(float dipValue) {
		// Adding 0.5 rounds positive values half up. For example, 3 dip at density 1.5 gives 4.5,
		// which becomes 5 px.
		return (int) (dipValue * density + 0.5F);
	}
}
