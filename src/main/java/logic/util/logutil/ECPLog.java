package logic.util.logutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * 日志输出。d 与各开发者的 *_d 只在调试包 (isApplicationDebug 读到 debuggable) 时输出；e 与 *_e 总是输出。
 */
public class ECPLog {

	private static final String TAG = "ECP";

	/**
	 * Off until isApplicationDebug is called, so d output is dropped before that.
	 */
	private static boolean debug = false;

	private static Thread.UncaughtExceptionHandler oldHandler;

	private static boolean handlerInstalled = false;

	/**
	 * 读取应用的 debuggable 标志，并以此打开或关闭调试日志
	 */
	public static boolean isApplicationDebug(Context context) {
		// Each call overwrites the flag with this context's value.
		debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		return debug;
	}

	/**
	 * 安装未捕获异常处理（只装一次）：记录日志后交给原来的处理者
	 */
	public static void onError(Context context) {
		// A second call is ignored, so the handler never wraps itself and never chains back to
		// itself.
		if (handlerInstalled) {
			return;
		}
		oldHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Kept in a final local, so the installed handler still reaches the original after destroy
		// clears oldHandler.
		final Thread.UncaughtExceptionHandler previous = oldHandler;
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
				// Passing the exception on keeps the earlier behaviour, such as the platform's
				// crash handling. With no previous handler the exception is only logged.
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
			}
		});
		handlerInstalled = true;
	}

	/**
	 * 移除 onError 安装的处理，恢复原来的处理者
	 */
	public static void destroy() {
		if (handlerInstalled) {
			// Restores whatever was set before onError, which may be null.
			Thread.setDefaultUncaughtExceptionHandler(oldHandler);
			oldHandler = null;
			handlerInstalled = false;
		}
	}

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (debug) {
			Log.d(tag, msg, tr);
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}

	public static void Lz_d(String msg) {
		d("Lz", msg);
	}

	public static void Lz_e(String msg, Throwable tr) {
		e("Lz", msg, tr);
	}

	public static void lhh_d(String msg) {
		d("lhh", msg);
	}

	public static void lhh_e(String msg, Throwable tr) {
		e("lhh", msg, tr);
	}

	public static void dzp_d(String msg) {
		d("dzp", msg);
	}

	public static void fw_d(String msg) {
		d("fw", msg);
	}

	public static void zcc_d(String msg) {
		d("zcc", msg);
	}

	public static void Liu_d(String msg) {
		d("Liu", msg);
	}
}
