package logic.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import logic.util.logutil.ECPLog;

/**
 * 字符串、文件等通用小工具
 */
public class Util {

	private static final String TAG = "Util";

	/**
	 * null 或 "" 为空；只有空格的串不算空
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/**
	 * null 变成 ""，其它取 toString()
	 */
	public static String NullToString(Object o) {
		return o == null ? "" : o.toString();
	}

	/**
	 * "" 变成 null（写库前用），其它原样
	 */
	public static String EmptyToNUll(String s) {
		return isEmpty(s) ? null : s;
	}

	/**
	 * 非空且全是 0-9
	 */
	public static boolean isNumeric(String s) {
		if (isEmpty(s)) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Only ASCII digits count, so signs, spaces and other-script digits fail. A true
			// result does not mean the value fits in a long.
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * 去掉开头和结尾的 sep（连续的也去掉），例如 (",a,,b,", ",") 得到 "a,,b"；null 原样返回
	 */
	public static String replaceAllStartEnd(String s, String sep) {
		// An empty sep would never shorten s and would loop forever, hence the early return.
		if (s == null || isEmpty(sep)) {
			return s;
		}
		// For example (",,a,", ",") strips twice at the start and once at the end, giving "a". A
		// string made only of sep ends as "".
		while (s.startsWith(sep)) {
			s = s.substring(sep.length());
		}
		while (s.endsWith(sep)) {
			s = s.substring(0, s.length() - sep.length());
		}
		return s;
	}

	/**
	 * null、"" 或只由空格、回车换行组成时为 true
	 */
	public static boolean isStringOnlyContainSpaceAndEnter(String s) {
		if (s == null) {
			return true;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Tabs and other whitespace count as content and give false.
			if (c != ' ' && c != '\n' && c != '\r') {
				return false;
			}
		}
		return true;
	}

	/**
	 * 当前时间按 pattern 格式化，例如 "yyyyMMddHHmmssSSS"
	 */
	public static String getFormatTime(String pattern) {
		// SimpleDateFormat is not thread-safe, so each call makes its own. It uses the default
		// locale and time zone.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * 解析 long；为空、不是数字或小于 min 时返回 def
	 */
	public static long getLong(String s, int min, long def) {
		if (isEmpty(s)) {
			return def;
		}
		try {
			// Whitespace is trimmed first, so " 42 " gives 42. min is checked after parsing, so
			// getLong("5", 10, -1) returns -1.
			long value = Long.parseLong(s.trim());
			return value < min ? def : value;
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * 音频时长（毫秒）；无法打开时为 0
	 */
	public static int getMediaLen(Context context, File file) {
		// MediaPlayer.create returns null when the file cannot be opened or prepared.
		MediaPlayer player = MediaPlayer.create(context, Uri.fromFile(file));
		if (player == null) {
			return 0;
		}
		int len = player.getDuration();
		// The duration is read before release, which frees the native player.
		player.release();
		return len;
	}

	/**
	 * 把 data 写入 file（目录不在时先建）；成功返回 file，失败返回 null
	 */
	public static File getByteForFile(File file, byte[] data) {
		FileOutputStream out = null;
		try {
			File dir = file.getParentFile();
			// If the directories cannot be made, opening the stream throws and the method returns
			// null.
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			out = new FileOutputStream(file);
			// An existing file is overwritten, not appended to.
			out.write(data);
			return file;
		} catch (IOException e) {
			ECPLog.e(TAG, "write " + file, e);
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					ECPLog.e(TAG, "close " + file, e);
				}
			}
		}
	}

	/**
	 * 读出整个文件；失败返回 null
	 */
	public static byte[] getFileForByte(File file) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// The size is taken once, before reading. read may return fewer bytes than asked,
			// hence the loop.
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n == -1) {
					break;
				}
				off += n;
			}
			return data;
		} catch (IOException e) {
			ECPLog.e(TAG, "read " + file, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					ECPLog.e(TAG, "close " + file, e);
				}
			}
		}
	}

	public static Bitmap getBitmap(byte[] data) {
		// Returns null when the bytes do not decode to an image. A null array throws.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 是否有需互斥的另一版本客户端在运行：别的应用声明了接收互斥退出广播
	 * (MainFrontActivity.ExitOrLoginECPReceiver.ACTION_SEND_EXIT_ECP = "exit_lh_ecp")，且它有进程在跑
	 */
	public static boolean isExitMutexSoftware(Context context) {
		PackageManager pm = context.getPackageManager();
		// Finds receivers for the mutex broadcast action in any installed app.
		List<ResolveInfo> receivers = pm.queryBroadcastReceivers(new Intent("exit_lh_ecp"), 0);
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// If either list is unavailable the answer is false.
		if (receivers == null || processes == null) {
			return false;
		}
		for (ResolveInfo ri : receivers) {
			String pkg = ri.activityInfo.packageName;
			// Our own receiver is skipped, so only another package counts.
			if (pkg.equals(context.getPackageName())) {
				continue;
			}
			for (ActivityManager.RunningAppProcessInfo p : processes) {
				// A process can host several packages, and any entry in pkgList counts.
				if (p.pkgList != null && Arrays.asList(p.pkgList).contains(pkg)) {
					return true;
				}
			}
		}
		return false;
	}
}
