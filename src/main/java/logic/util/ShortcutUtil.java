package logic.util;

import android.content.Context;
import android.content.Intent;

import com.obtenex.android.ecp.MainFrontActivity;

/**
 * 桌面快捷方式。点击时打开 MainFrontActivity，extra "shortcut" 带页面类名，由它切换到对应页面。
 */
public class ShortcutUtil {

	/**
	 * Both broadcasts go to whichever launcher listens for these actions.
	 */
	private static final String ACTION_INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final String ACTION_UNINSTALL = "com.android.launcher.action.UNINSTALL_SHORTCUT";

	public static void create4ClsName(Context context, String className, String label, int iconRes) {
		Intent intent = shortcutIntent(context, className, label);
		intent.setAction(ACTION_INSTALL);
		// Asks the launcher not to add a second shortcut with the same name and intent.
		intent.putExtra("duplicate", false);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, iconRes));
		context.sendBroadcast(intent);
	}

	public static void delete4ClsName(Context context, String className, String label, int iconRes) {
		Intent intent = shortcutIntent(context, className, label);
		// Built by the same shortcutIntent, so label and className must equal the values given to
		// create4ClsName for the launcher to find the shortcut.
		intent.setAction(ACTION_UNINSTALL);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, iconRes));
		context.sendBroadcast(intent);
	}

	/**
	 * 安装/卸载广播共用的部分：名称和点击后启动的 Intent
	 */
	private static Intent shortcutIntent(Context context, String className, String label) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.setClass(context, MainFrontActivity.class);
		// MainFrontActivity reads this extra to pick the page, so the key must stay "shortcut".
		launch.putExtra("shortcut", className);
		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
		return intent;
	}
}
