package logic.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.external.android.contacts.phone.PhoneUtil;
import com.obtenex.android.ecp.customview.BaseAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logic.extenal.android.bean.Group;
import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.bean.enums.ECP_Network_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.bean.enums.Store_UrlType_enum;
import logic.io.net.protocol.cmd.handler.GmimItem;
import logic.io.socket.protocol.util.EncryptUtil;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.model.ServiceCapabilityHistory;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.MoonUtil;
import logic.ui.util.ScreenUtil;
import logic.util.logutil.ECPLog;

/**
 * 界面、图片、存储、号码校验、权限与消息解析等通用方法
 */
public class CommonUtil {

	private static final String TAG = "CommonUtil";

	/** 外部存储根目录 */
	public static String DATA_ROOT_PATH = Environment.getExternalStorageDirectory().getPath();

	/** 拍照/选图另存时文件名中的时间戳 */
	public static SimpleDateFormat imageFileSD = new SimpleDateFormat("yyyyMMddHHmmss");

	/** 应用自己的数据目录名，与 getSimplePackageName 相同 */
	private static final String APP_DIR = "ecp";

	private static final String PREF_LAUNCHER = "launcher";

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 固话：区号 0 开头 3-4 位，可带 '-'，号码 7-8 位 */
	private static final Pattern TELEPHONE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");
	/**
	 * No spaces or '-' are allowed, so "138 1234 5678" fails.
	 */
	private static final Pattern PHONE_NUM = Pattern.compile("^\\+?\\d{3,20}$");
	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	private static final Pattern WEB = Pattern.compile("^(?i)(https?://)?([A-Za-z0-9-]+\\.)+[A-Za-z]{2,}(:\\d+)?(/\\S*)?$");
	private static final Pattern SPECIAL = Pattern.compile(
			"[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\"\\\\！￥…（）—【】‘’；：“”。，、？]");
	/** PC 端长消息中的内嵌图片标记 */
	private static final Pattern PC_IMAGE = Pattern.compile("\\{ecp/image_[^}]*\\}");

	/*============================== 界面 ==============================*/

	public static Toast makeToast(Context context, String text) {
		return Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}

	public static Toast makeToast(Context context, int resId) {
		return Toast.makeText(context, resId, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, String text) {
		makeToast(context, text).show();
	}

	public static void showToast(Context context, int resId) {
		makeToast(context, resId).show();
	}

	public static ProgressDialog showProgressDialog(String msg, Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setIndeterminate(true);
		dialog.show();
		return dialog;
	}

	public static String getProgressMsg(Context context, int resId) {
		return context.getString(resId);
	}

	/**
	 * 显示只有“确定”按钮的提示框（点按钮即关闭）
	 */
	public static BaseAlertDialog showAlertDialog(String msg, Context context, boolean cancelable) {
		BaseAlertDialog dialog = new BaseAlertDialog.Builder(context).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", null).create();
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}

	public static void hideInputMethodManager(InputMethodManager imm, View view) {
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 让输入框取得焦点并弹出软键盘，返回 InputMethodManager 供之后收起
	 */
	public static InputMethodManager showInputMethodManager(Context context, EditText editText) {
		// Focus comes first, because showSoftInput acts on a view that has focus.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		editText.requestFocus();
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		return imm;
	}

	/**
	 * 把文字中的表情符号显示为图片
	 */
	public static void identifyFaceExpression(Context context, TextView textView, String value) {
		MoonUtil.identifyFaceExpression(context, textView, value);
	}

	public static void showNetErrorTipView(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public static void startWirelessSettingsActivity(Context context) {
		// No FLAG_ACTIVITY_NEW_TASK is added, so context must be an Activity.
		context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	/*============================== 通知与进程 ==============================*/

	public static void showNotification(Context context, int icon, Intent intent, CharSequence text, String title,
			int id) {
		// id is both the request code and the notification id. The same id replaces the earlier
		// notification and, with FLAG_UPDATE_CURRENT, its intent extras.
		PendingIntent pi = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification n = new Notification.Builder(context).setSmallIcon(icon).setTicker(text)
				.setContentTitle(title).setContentText(text).setContentIntent(pi).setAutoCancel(true)
				.setWhen(System.currentTimeMillis()).build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, n);
	}

	public static void cancelNotification(Context context, int id) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(id);
	}

	private static ComponentName getTopActivity(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the front-most task is asked for. A null or empty list means the top is unknown.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty()) {
			return null;
		}
		return tasks.get(0).topActivity;
	}

	/**
	 * 最前面任务顶部 Activity 的类名；取不到时为 ""
	 */
	public static String getLastestTask(Context context) {
		ComponentName top = getTopActivity(context);
		return top == null ? "" : top.getClassName();
	}

	/**
	 * 最前面的任务不属于本应用时为 true
	 */
	public static boolean isRunBackGround(Context context) {
		ComponentName top = getTopActivity(context);
		return top == null || !context.getPackageName().equals(top.getPackageName());
	}

	/**
	 * 前台界面已不在（没有本应用的任务）时为 true
	 */
	public static boolean isOver(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// MAX_VALUE asks for every task. Any task whose base activity is in this package means the
		// app is still there.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);
		if (tasks != null) {
			for (ActivityManager.RunningTaskInfo task : tasks) {
				if (task.baseActivity != null && context.getPackageName().equals(task.baseActivity.getPackageName())) {
					return false;
				}
			}
		}
		return true;
	}

	/*============================== 图片 ==============================*/

	public static Bitmap byteToBitmap(byte[] data) {
		// Empty data returns null without calling the decoder.
		if (data == null || data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 解码头像并缩放到 width x height；无数据时为 null
	 */
	public static Bitmap getUserHeadImg(byte[] data, int width, int height) {
		Bitmap bm = byteToBitmap(data);
		if (bm == null) {
			return null;
		}
		// The bitmap is stretched to exactly width x height; the aspect ratio is not kept.
		return Bitmap.createScaledBitmap(bm, width, height, true);
	}

	/**
	 * 圆角图片；bitmap 为 null 时返回 null
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		if (bitmap == null) {
			return null;
		}
		// ARGB_8888 keeps an alpha channel, so the cut corners stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		// Order matters here. The rounded rectangle is drawn first as a mask, then SRC_IN keeps
		// bitmap pixels only where the mask is opaque. pixels is the corner radius on both axes.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 本地联系人头像：ContactsContract.Data 中 _id 为 photoId、属于 contactId 的一行的照片
	 */
	public static Bitmap getLocalPhoto(int photoId, int contactId, ContentResolver resolver) {
		Cursor c = resolver.query(ContactsContract.Data.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO },
				ContactsContract.Data._ID + "=? AND " + ContactsContract.Data.CONTACT_ID + "=?",
				new String[] { String.valueOf(photoId), String.valueOf(contactId) }, null);
		if (c == null) {
			return null;
		}
		try {
			// Only the first matching row is used. The cursor is closed even if reading throws.
			return c.moveToFirst() ? byteToBitmap(c.getBlob(0)) : null;
		} finally {
			c.close();
		}
	}

	public static Bitmap getImageInSdcard(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 以 JPEG 写入 path
	 */
	public static void saveBitmap(String path, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// JPEG has no alpha, so transparent areas are not kept.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			ECPLog.e(TAG, "saveBitmap " + path, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					ECPLog.e(TAG, "saveBitmap " + path, e);
				}
			}
		}
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * 2 的幂的最大采样倍数，使最长边仍不小于 maxSide
	 */
	private static int sampleSize(BitmapFactory.Options bounds, int maxSide) {
		int longest = Math.max(bounds.outWidth, bounds.outHeight);
		int sample = 1;
		// Example: 3000x2000 with maxSide 800 gives 2, since 1500 ≥ 800 but 750 < 800. The decode
		// is 1500x1000, and its longest side is never shorter than maxSide.
		while (longest / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		return sample;
	}

	private static BitmapFactory.Options readBounds(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		return opts;
	}

	/**
	 * 按最长边约 maxSide 采样解码；路径为空或无法解码时为 null
	 */
	public static Bitmap scaleImageByPath(String path, int maxSide) {
		if (Util.isEmpty(path)) {
			return null;
		}
		BitmapFactory.Options opts = readBounds(path);
		opts.inSampleSize = sampleSize(opts, maxSide);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 图片最长边超过屏幕短边时需要缩放
	 */
	public static boolean isNeedScaleImage(String path) {
		BitmapFactory.Options opts = readBounds(path);
		// An undecodable file leaves outWidth at -1, so the result is false.
		return Math.max(opts.outWidth, opts.outHeight) > ScreenUtil.screenMin;
	}

	/**
	 * 把 src 缩到最长边不超过 maxSide，以 JPEG 写到 dst。rotate：按 src 的 EXIF 方向转正；
	 * filter：缩放时做像素过滤；recycle：写完后回收用过的 Bitmap。
	 */
	public static void scaleImageWithFilter(File src, File dst, int maxSide, boolean rotate, boolean filter,
			boolean recycle) {
		BitmapFactory.Options opts = readBounds(src.getPath());
		opts.inSampleSize = sampleSize(opts, maxSide);
		opts.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(src.getPath(), opts);
		if (bm == null) {
			return;
		}
		// This never enlarges. Example: a 1500x1000 decode with maxSide 800 gives 0.533, which is
		// about 800x533.
		float scale = Math.min(1.0F, maxSide / (float) Math.max(bm.getWidth(), bm.getHeight()));
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// The JPEG written by saveBitmap carries no EXIF, so the orientation has to be baked in
		// here when wanted.
		if (rotate) {
			matrix.postRotate(getExifDegrees(src));
		}
		Bitmap out = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, filter);
		saveBitmap(dst.getPath(), out);
		// createBitmap may return bm itself when nothing changes. The isRecycled check in
		// recycleBitmap makes the second call harmless.
		if (recycle) {
			recycleBitmap(bm);
			recycleBitmap(out);
		}
	}

	private static int getExifDegrees(File file) {
		try {
			int orientation = new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Flipped, transposed, missing or unreadable orientations all give 0.
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				return 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				return 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				return 270;
			}
		} catch (IOException e) {
			ECPLog.e(TAG, "exif " + file, e);
		}
		return 0;
	}

	/**
	 * JPEG 压缩，从 quality 起每次降 10，直到不超过 limitSize 字节（或质量已降到 10）
	 */
	public static byte[] getImageDataByLimitSize(Bitmap bitmap, int quality, int limitSize) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// The loop stops once quality is 10 or below, so the result can still exceed limitSize.
		// Example: starting at 95 the steps are 85, 75, … 15, 5.
		while (out.size() > limitSize && quality > 10) {
			quality -= 10;
			// reset is needed here; otherwise each attempt would be appended after the last one.
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return out.toByteArray();
	}

	/*============================== 存储与路径 ==============================*/

	public static boolean isSDcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 没有 SD 卡或可用空间不足 needMB 兆时为 true，tip 为 true 时提示用户。
	 * 第三个参数（调用处为 0 或 1）不影响判断。
	 */
	public static boolean isSDCardSapceForWriteWithTip(Context context, int needMB, int type, boolean tip) {
		String msg = null;
		// Space is compared in long: needMB 2048 is 2147483648 bytes, which is past the int range.
		if (!isSDcardExist()) {
			msg = "没有SD卡，无法保存文件";
		} else if (new File(DATA_ROOT_PATH).getUsableSpace() < needMB * 1024L * 1024L) {
			msg = "SD卡空间不足";
		}
		if (msg != null && tip) {
			showToast(context, msg);
		}
		// true means writing is not possible.
		return msg != null;
	}

	/**
	 * 应用在 SD 卡上可写的文件路径 DATA_ROOT_PATH/ecp/fileName（目录不在时先建）；没有 SD 卡时为 null
	 */
	public static String getWritePathIgnoreError(String fileName) {
		if (!isSDcardExist()) {
			return null;
		}
		File dir = new File(DATA_ROOT_PATH, APP_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Example: "//a.jpg" becomes "a.jpg", so it is joined to dir as a relative name.
		while (fileName.startsWith(File.separator)) {
			fileName = fileName.substring(1);
		}
		return new File(dir, fileName).getPath();
	}

	/**
	 * 可读的文件路径：path 存在时用它，否则找 getWritePathIgnoreError 目录下的 fileName；都没有时为 ""
	 */
	public static String getReadPath(String fileName, String path) {
		if (Util.isNotEmpty(path) && new File(path).exists()) {
			return path;
		}
		if (Util.isNotEmpty(fileName)) {
			// This is the same directory as getWritePathIgnoreError, but here it is not created
			// and leading separators are not stripped.
			File file = new File(new File(DATA_ROOT_PATH, APP_DIR), fileName);
			if (file.exists()) {
				return file.getPath();
			}
		}
		return "";
	}

	private static String getDataDir(Context context, String name) {
		// This uses getSimplePackageName, not APP_DIR. The two directories coincide only when the
		// package name ends in ".ecp".
		File dir = new File(DATA_ROOT_PATH + File.separator + getSimplePackageName(context), name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath() + File.separator;
	}

	/** 收到的语音文件目录，以分隔符结尾 */
	public static String getAudioPath(Context context) {
		return getDataDir(context, "audio");
	}

	/** 收到的图片文件目录，以分隔符结尾 */
	public static String getImagePath(Context context) {
		return getDataDir(context, "image");
	}

	/**
	 * 包名最后一段，例如 "ecp"
	 */
	public static String getSimplePackageName(Context context) {
		String pkg = context.getPackageName();
		// A name without '.' is returned whole, since lastIndexOf gives -1.
		return pkg.substring(pkg.lastIndexOf('.') + 1);
	}

	/**
	 * url 下载到本地后的文件 DATA_ROOT_PATH/download/文件名；url 为空时为 null
	 */
	public static File getFile(String url) {
		if (Util.isEmpty(url)) {
			return null;
		}
		// A url ending in '/' gives an empty name, so the File is the download directory itself.
		return new File(DATA_ROOT_PATH + "/download", getName(url));
	}

	/**
	 * url 最后一个 '/' 之后的部分；null 为 ""
	 */
	public static String getName(String url) {
		if (url == null) {
			return "";
		}
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * 把下载地址中的存储服务器 host:port 换成当前运营商对应的一个（StoreAction 按 type+运营商后缀缓存在
	 * SharedStatic.store_url_map）。地址不是已知的存储服务器或没有对应缓存时原样返回。
	 */
	public static String checkRightDownloadUrl(Store_UrlType_enum type, Context context, String url) {
		byte op = NetworkUtil.getNetworkOperators(context);
		// Any operator other than CMCC or Unicom, including an unknown one, is treated as CTC.
		Store_UrlType_enum carrier = Store_UrlType_enum.CTC_TYPE;
		if (op == NetworkUtil.OPERATOR_CMCC) {
			carrier = Store_UrlType_enum.CMCC_TYPE;
		} else if (op == NetworkUtil.OPERATOR_UNICOM) {
			carrier = Store_UrlType_enum.UNICOM_TYPE;
		}
		String right = SharedStatic.store_url_map.get(type.getValue() + carrier.getValue());
		if (Util.isEmpty(right)) {
			return url;
		}
		try {
			URL u = new URL(url);
			// getPort is -1 when the url names no port. That gives "host:-1", the same form the
			// cache uses.
			String current = u.getHost() + ":" + u.getPort();
			Store_UrlType_enum[] carriers = { Store_UrlType_enum.CTC_TYPE, Store_UrlType_enum.CMCC_TYPE,
					Store_UrlType_enum.UNICOM_TYPE };
			for (Store_UrlType_enum c : carriers) {
				// Only urls that already point at one of the three cached servers for this type
				// are rewritten.
				if (current.equals(SharedStatic.store_url_map.get(type.getValue() + c.getValue()))) {
					// 缓存中无端口的写成 "host:-1"
					String authority = right.endsWith(":-1") ? right.substring(0, right.length() - 3) : right;
					int start = url.indexOf(u.getAuthority());
					return url.substring(0, start) + authority + url.substring(start + u.getAuthority().length());
				}
			}
		} catch (MalformedURLException e) {
			ECPLog.e(TAG, "checkRightDownloadUrl " + url, e);
		}
		return url;
	}

	/*============================== 号码、网络与权限 ==============================*/

	/**
	 * SIM 卡的 IMSI；无卡或无权读取时为 null
	 */
	public static String getImsi(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Without permission to read phone state this throws SecurityException, which is
			// returned as null.
			return tm.getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	private static boolean matches(Pattern pattern, String s) {
		// null gives false instead of a NullPointerException.
		return s != null && pattern.matcher(s).matches();
	}

	/**
	 * 大陆手机号：11 位，1 开头，第二位 3-9
	 */
	public static boolean isMobile(String s) {
		return matches(MOBILE, s);
	}

	/**
	 * 固定电话：0 开头的 3-4 位区号，可带 '-'，再加 7-8 位号码，例如 021-12345678
	 */
	public static boolean isTelephoneNumber(String s) {
		return matches(TELEPHONE, s);
	}

	/**
	 * 手机号或固定电话
	 */
	public static boolean isTelNumber(String s) {
		return isMobile(s) || isTelephoneNumber(s);
	}

	/**
	 * 可拨打的号码：3-20 位数字，可带开头的 '+'
	 */
	public static boolean isPhoneNum(String s) {
		return matches(PHONE_NUM, s);
	}

	public static boolean checkIsEmail(String s) {
		return matches(EMAIL, s);
	}

	/**
	 * 网址：可带 http:// 或 https://，域名至少两段
	 */
	public static boolean checkIsWeb(String s) {
		return matches(WEB, s);
	}

	/**
	 * 含特殊符号（标点等，'-'、'_' 与空格除外）时为 true
	 */
	public static boolean isSpecialCharcter(String s) {
		// find() needs only one such character anywhere in s.
		return s != null && SPECIAL.matcher(s).find();
	}

	/**
	 * 去掉 "+"、开头的 86、空格和 '-'，只留数字
	 */
	public static String filterTelNum(String phone) {
		return PhoneUtil.formatPhone(phone);
	}

	/** 电话会议 (CTC) 权限 */
	public static boolean isHaveCtcPermission() {
		return PermissionUtil.isHavePermission(PermissionIndex.TELPHONR_CONFERENCE_PERMISSION_INDEX);
	}

	/** 全球眼权限 */
	public static boolean isGlobalEyePermission() {
		return PermissionUtil.isHavePermission(PermissionIndex.GLOBAL_EYE_PERMISSION_INDEX);
	}

	/** 普通一对一呼叫权限 */
	public static boolean isHaveCallPhonePermission() {
		return PermissionUtil.isHavePermission(PermissionIndex.COMMON_CALL_PERMISSION_INDEX);
	}

	/** 普通短信权限 */
	public static boolean isHaveSendSMSPermission() {
		return PermissionUtil.isHavePermission(PermissionIndex.COMMON_SMS_PERMISSION_INDEX);
	}

	/**
	 * 当前接入点是电信 ctwap（上次 NetworkUtil.getCurrentNetType 的结果），需经代理访问
	 */
	public static boolean isNeedSetProxyForNetRequest() {
		return SharedStatic.lastNetInfoType == NetworkUtil.NET_CTWAP;
	}

	/**
	 * 网络不可用时为 true，tip 为 true 时提示用户
	 */
	public static boolean isNetAvailableWithTip(Context context, boolean tip) {
		if (NetworkUtil.isNetAvailable(context)) {
			return false;
		}
		if (tip) {
			showToast(context, "网络不可用，请检查网络设置");
		}
		return true;
	}

	/**
	 * 连接状态变化时要提示的文字：掉线时给出提示，其它状态为 ""
	 */
	public static String checkConnectionStatus(Context context, String status) {
		if (ECP_Network_enum.OffLine.getValue().equals(status)) {
			return "网络连接已断开";
		}
		return "";
	}

	/*============================== 消息 ==============================*/

	/**
	 * 图片、语音或音乐附件
	 */
	public static boolean isMultiMedia(MsgAttachment attachment) {
		return attachment != null && (C.MimeType.isImageType(attachment.mimeType)
				|| C.MimeType.isAudioType(attachment.mimeType) || C.MimeType.isMusicType(attachment.mimeType));
	}

	/**
	 * 群、讨论组的 IM、短信与群系统消息
	 */
	public static boolean isGroupMsgType(String msgType) {
		return Msg_type_enum.gpim.getValue().equals(msgType) || Msg_type_enum.tgpim.getValue().equals(msgType)
				|| Msg_type_enum.gpsms.getValue().equals(msgType) || Msg_type_enum.tgpsms.getValue().equals(msgType)
				|| Msg_type_enum.gpsystem.getValue().equals(msgType);
	}

	/**
	 * 字符串 UTF-8 字节的 CRC32（CRC32 类的算法），用于消息 ID 去重和 WAP 推送号码比对
	 */
	public static int getCRC(String s) {
		CRC32 crc = new CRC32();
		crc.initHashTable();
		// UTF-8 is fixed so the same string gives the same value on every device, whatever the
		// default charset.
		byte[] data = s.getBytes(Charset.forName("UTF-8"));
		return crc.crcCode(data, data.length);
	}

	public static Date getCST(String time, DateFormat df) throws ParseException {
		return df.parse(time);
	}

	/**
	 * 音乐消息的附件描述，即发送时 fileDesc2Xml 写回的标签：
	 * &lt;cid&gt;&lt;music&gt;&lt;singer&gt;&lt;size&gt;&lt;imageUrl&gt;（值为收到时的 XML 原文）
	 */
	public static String assembleFileDesc(String cid, String music, String singer, String fileSize, String imageUrl) {
		return SimpleXmlHelper.buildStrByTagAndValue("cid", cid)
				+ SimpleXmlHelper.buildStrByTagAndValue("music", music)
				+ SimpleXmlHelper.buildStrByTagAndValue("singer", singer)
				+ SimpleXmlHelper.buildStrByTagAndValue("size", fileSize)
				+ SimpleXmlHelper.buildStrByTagAndValue("imageUrl", imageUrl);
	}

	/**
	 * 音乐消息体中的描述标签；fileDesc 已是 assembleFileDesc 的标签串，null 为 ""
	 */
	public static String fileDesc2Xml(String fileDesc) {
		return fileDesc == null ? "" : fileDesc;
	}

	/**
	 * 把含 {ecp/image_…} 标记的 PC 长消息切成依次的文字段和图片标记；只有空白的文字段略去
	 */
	private static ArrayList<String> splitPcLongIM(String content) {
		ArrayList<String> parts = new ArrayList<String>();
		Matcher m = PC_IMAGE.matcher(content);
		int last = 0;
		// The parts come in order: text before each marker, the marker, then the tail. Example:
		// "a{ecp/image_1} {ecp/image_2}b" gives "a", both markers and "b". The blank between the
		// markers is dropped.
		while (m.find()) {
			addTextPart(parts, content.substring(last, m.start()));
			parts.add(m.group());
			last = m.end();
		}
		addTextPart(parts, content.substring(last));
		return parts;
	}

	private static void addTextPart(ArrayList<String> parts, String text) {
		// The trim is only for the test; kept parts keep their surrounding whitespace.
		if (text.trim().length() > 0) {
			parts.add(text);
		}
	}

	private static boolean isPcImage(String part) {
		// matches() needs the whole part to be a single marker. [^}]* stops at the first '}', so
		// adjacent markers are split one by one.
		return PC_IMAGE.matcher(part).matches();
	}

	/**
	 * 把 PC 长消息拆成附件列表：文字段 mimeType 为 txt/txt、fileName 为文字；图片段 mimeType 为 image/jpeg、
	 * fileName 为“图片”。各段的 msg_recv_id 为 tid_序号。得不到任何一段时为 false。
	 */
	public static boolean parsePcLongIM(String content, ArrayList<MsgAttachment> list, String tid) {
		int index = 0;
		for (String part : splitPcLongIM(content)) {
			MsgAttachment att = new MsgAttachment();
			// index grows only for added parts, so ids run tid_0, tid_1 … without gaps.
			att.msg_recv_id = tid + "_" + index++;
			if (isPcImage(part)) {
				att.mimeType = "image/jpeg";
				att.fileName = Message_History.msg_type_image;
			} else {
				att.mimeType = C.MimeType.PC_LONG_MSG;
				att.fileName = part;
			}
			list.add(att);
		}
		// Empty or blank content adds nothing to list and gives false.
		return index > 0;
	}

	/**
	 * 群历史中的 PC 长消息：content 为消息体（XML 时取 &lt;content&gt;）。每段生成一个 GmimItem 加入
	 * containItem.pcImList（copyForPC 复制 id、发送者、类型）：文字段附件为 txt/txt 且 content 为文字，
	 * 图片段附件为 image/jpeg、fileName 为标记。
	 */
	public static void parseMsgBodyForPC(String content, GmimItem containItem) {
		String text = content;
		if (content.startsWith("<?xml")) {
			// The text is unescaped before splitting, so parts hold plain characters rather than
			// entities.
			text = SimpleXmlHelper.xmlUnEscape(SimpleXmlHelper.getTagValue(content, "content"));
		}
		for (String part : splitPcLongIM(text)) {
			GmimItem item = new GmimItem();
			item.serviceCapabilityHistory = new ServiceCapabilityHistory();
			item.copyForPC(containItem);
			MsgAttachment att = new MsgAttachment();
			att.fileName = part;
			if (isPcImage(part)) {
				att.mimeType = "image/jpeg";
			} else {
				att.mimeType = C.MimeType.PC_LONG_MSG;
				// Only text parts set content. An image part carries its marker in fileName.
				item.serviceCapabilityHistory.content = part;
			}
			item.serviceCapabilityHistory.attachment = att;
			containItem.pcImList.add(item);
		}
	}

	/**
	 * 解析群历史消息体（Base64 解码后的文字）。XML 体取 &lt;content&gt;（encrypt="1" 时先解密）为正文，
	 * name 为称呼；普通文字整体为正文。正文含 PC 图片标记时按段生成新消息加入 list（图片段内容为“图片”），
	 * 并返回 false 表示 message 本身不再加入；否则填好 message 返回 true。解密失败返回 false。
	 */
	public static boolean parseMsgBody(ArrayList<Message_History> list, String body, Message_History message) {
		if (!body.startsWith("<?xml")) {
			// Plain bodies are neither unescaped nor decrypted, and dest_name is left as it is.
			message.content = body;
			return true;
		}
		String text = SimpleXmlHelper.xmlUnEscape(SimpleXmlHelper.getTagValue(body, "content"));
		if ("1".equals(SimpleXmlHelper.getPropValue(body, "encrypt"))) {
			try {
				// Decryption runs on the unescaped text, using the charset named by the encoding
				// attribute.
				text = EncryptUtil.unEncryptIm(text, SimpleXmlHelper.getPropValue(body, "encoding"));
			} catch (UnsupportedEncodingException e) {
				ECPLog.e(TAG, "parseMsgBody", e);
				return false;
			}
		}
		String name = SimpleXmlHelper.getPropValue(body, "name");
		if (Util.isNotEmpty(name)) {
			message.dest_name = name;
		}
		// One marker anywhere is enough to split the whole message.
		if (!PC_IMAGE.matcher(text).find()) {
			message.content = text;
			return true;
		}
		for (String part : splitPcLongIM(text)) {
			Message_History item = new Message_History();
			// Each part copies only these three fields, so all parts share one created_time. Every
			// other field keeps its Message_History default.
			item.dest_id = message.dest_id;
			item.dest_name = message.dest_name;
			item.created_time = message.created_time;
			item.content = isPcImage(part) ? Message_History.msg_type_image : part;
			list.add(item);
		}
		return false;
	}

	/**
	 * 通话记录时间（毫秒数字符串）的显示：今天 "HH:mm"，昨天 "昨天 HH:mm"，更早 "yyyy-MM-dd HH:mm"
	 */
	public static String getTimeByDuration(String millis) {
		// A null or non-numeric millis throws NumberFormatException.
		Date date = new Date(Long.parseLong(millis));
		Calendar day = Calendar.getInstance();
		// This is midnight today in the default time zone. Times in the future also count as
		// today.
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		long today = day.getTimeInMillis();
		if (date.getTime() >= today) {
			// New formatters on each call avoid sharing a SimpleDateFormat, which is not
			// thread-safe, across threads.
			return new SimpleDateFormat("HH:mm").format(date);
		}
		// Subtracting a calendar day handles month and year boundaries.
		day.add(Calendar.DAY_OF_MONTH, -1);
		if (date.getTime() >= day.getTimeInMillis()) {
			return "昨天 " + new SimpleDateFormat("HH:mm").format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	/**
	 * 选中圈子的名称，以 "," 连接；没有时为 ""
	 */
	public static String handleCircleNameShow(ArrayList<Group> groups) {
		StringBuilder sb = new StringBuilder();
		if (groups != null) {
			for (Group g : groups) {
				// The comma goes only between names: ["A","B"] gives "A,B". A null group_name
				// appends "null".
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(g.group_name);
			}
		}
		return sb.toString();
	}

	/*============================== 资源与启动 ==============================*/

	/**
	 * 资源数组中各项引用的资源 id（如表情图片）
	 */
	public static int[] getIntArray(Context context, int resId) {
		TypedArray array = context.getResources().obtainTypedArray(resId);
		int[] ids = new int[array.length()];
		for (int i = 0; i < ids.length; i++) {
			// Entries that are not resource references give 0.
			ids[i] = array.getResourceId(i, 0);
		}
		// The array is recycled only after every id is read. The TypedArray is unusable
		// afterwards.
		array.recycle();
		return ids;
	}

	public static String[] getStringArray(Context context, int resId) {
		return context.getResources().getStringArray(resId);
	}

	/**
	 * 引导页是否已经看过（LauncherPage 看完后 setLuncher(true)）
	 */
	public static boolean getLauncher(Context context) {
		// This is false until setLuncher stores a value.
		return context.getSharedPreferences(ECPSharedPreferencesUtil.ECPPrefsFileName, Context.MODE_PRIVATE)
				.getBoolean(PREF_LAUNCHER, false);
	}

	public static void setLuncher(Context context, boolean shown) {
		// commit writes synchronously, so the value is on disk when this returns.
		context.getSharedPreferences(ECPSharedPreferencesUtil.ECPPrefsFileName, Context.MODE_PRIVATE).edit()
				.putBoolean(PREF_LAUNCHER, shown).commit();
	}

	/**
	 * 给当前帐号设定录音格式：MPEG-4 容器、AAC 编码（与 .mp4 文件和 audio/mp4 类型一致）
	 */
	public static void updateAudioFormatAndEncoder(Context context) {
		// SharedStatic.user must already be set. The format is stored per account.
		ECPSharedPreferencesUtil.getInstance(context, SharedStatic.user.getString("account"))
				.setAudioFormatAndEncoder(MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.AudioEncoder.AAC);
	}
}
