/*
 * Keeps traffic counters for each user in a SharedPreferences file, split into today and this
 * month and into WiFi and GPRS. updateStatData adds a byte count to the counters for the current
 * network and resets them when the day or month changes. getStatString reads and formats the four
 * values, and showStatDialog shows them with a button that calls clearStatData. All four methods
 * open the same file named by STAT_ECP plus the user number, so they must be given the same
 * userNumber to see each other's data.
 */
package logic.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.format.Formatter;

import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.BaseAlertDialog;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 
 *流量统计辅助计算类
 */
public class StatUtil {

	public static HashMap<String, Long> packetTotalLength = new HashMap<String, Long>();

	private static final String STAT_ECP = "stat_ecp_";

	/**
	 * These hold the Calendar day-of-year and the 0-based Calendar.MONTH of the last update; -1
	 * means nothing has been recorded yet.
	 */
	private static final String STAT_CUR_DAY = "stat_cur_day";
	private static final String STAT_CUR_MONTH = "stat_cur_month";

	private static final String STAT_TRAF_TODAY_WIFI = "stat_traf_today_wifi";
	private static final String STAT_TRAF_TODAY_GPRS = "stat_traf_today_gprs";
	private static final String STAT_TRAF_MONTH_WIFI = "stat_traf_month_wifi";
	private static final String STAT_TRAF_MONTH_GPRS = "stat_traf_month_gprs";

	/**
	 * Argument order: today GPRS, today WiFi, month GPRS, month WiFi; each value is formatted as a
	 * byte size.
	 */
	private static final String STAT_STRING = "本日统计\n流量：GPRS %s，WIFI %s\n本月统计\n流量：GPRS %s，WIFI %s\n";

	public static String getStatString(Context ctx, String userNumber) {
		SharedPreferences p = ctx.getSharedPreferences(STAT_ECP + userNumber,
				Context.MODE_PRIVATE);
		long statTrafTodayGprs = p.getLong(STAT_TRAF_TODAY_GPRS, 0);
		long statTrafTodayWifi = p.getLong(STAT_TRAF_TODAY_WIFI, 0);
		long statTrafMonthWifi = p.getLong(STAT_TRAF_MONTH_WIFI, 0);
		long statTrafMonthGprs = p.getLong(STAT_TRAF_MONTH_GPRS, 0);
		return String
				.format(STAT_STRING,
						Formatter.formatFileSize(ctx, statTrafTodayGprs),
						Formatter.formatFileSize(ctx, statTrafTodayWifi),
						Formatter.formatFileSize(ctx, statTrafMonthGprs),
						Formatter.formatFileSize(ctx, statTrafMonthWifi));
	}

	public static void updateStatData(Context ctx, String userNumber,
			long statTrafCount) {
		Calendar calendar = Calendar.getInstance();
		int curDay = calendar.get(Calendar.DAY_OF_YEAR);
		int curMonth = calendar.get(Calendar.MONTH);
		SharedPreferences p = ctx.getSharedPreferences(STAT_ECP + userNumber,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = p.edit();
		// The -1 default means the first call on a new file always takes the reset branches.
		int savedDay = p.getInt(STAT_CUR_DAY, -1);
		int savedMonth = p.getInt(STAT_CUR_MONTH, -1);
		// Any network not reported as WiFi is counted as GPRS.
		boolean isWifi = NetworkUtil.isWifi(ctx);
		// On a new day both daily counters are reset; the current network type starts with this
		// traffic and the other type starts at zero.
		if (curDay == savedDay) {
			// Example: with saved day 40 and 1000 bytes of WiFi today, a call of 500 on WiFi on
			// day 40 stores 1500; the same call on day 41 stores WiFi 500 and GPRS 0.
			if (isWifi) {
				editor.putLong(STAT_TRAF_TODAY_WIFI,
						p.getLong(STAT_TRAF_TODAY_WIFI, 0) + statTrafCount);
			} else {
				editor.putLong(STAT_TRAF_TODAY_GPRS,
						p.getLong(STAT_TRAF_TODAY_GPRS, 0) + statTrafCount);
			}
		} else {
			editor.putInt(STAT_CUR_DAY, curDay);
			if (isWifi) {
				editor.putLong(STAT_TRAF_TODAY_WIFI, statTrafCount);
				editor.putLong(STAT_TRAF_TODAY_GPRS, 0L);
			} else {
				editor.putLong(STAT_TRAF_TODAY_GPRS, statTrafCount);
				editor.putLong(STAT_TRAF_TODAY_WIFI, 0L);
			}
		}

		if (curMonth == savedMonth) {
			if (isWifi) {
				editor.putLong(STAT_TRAF_MONTH_WIFI,
						p.getLong(STAT_TRAF_MONTH_WIFI, 0) + statTrafCount);
			} else {
				editor.putLong(STAT_TRAF_MONTH_GPRS,
						p.getLong(STAT_TRAF_MONTH_GPRS, 0) + statTrafCount);
			}
		} else {
			// Same reset as for the day: both monthly counters restart, the active network's
			// with this traffic.
			editor.putInt(STAT_CUR_MONTH, curMonth);
			if (isWifi) {
				editor.putLong(STAT_TRAF_MONTH_WIFI, statTrafCount);
				editor.putLong(STAT_TRAF_MONTH_GPRS, 0L);
			} else {
				editor.putLong(STAT_TRAF_MONTH_GPRS, statTrafCount);
				editor.putLong(STAT_TRAF_MONTH_WIFI, 0L);
			}
		}

		// The day and month changes are written together in one commit.
		editor.commit();
	}

	public static void clearStatData(Context ctx, String userNumber) {
		SharedPreferences p = ctx.getSharedPreferences(STAT_ECP + userNumber,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = p.edit();
		// Setting the saved day and month back to -1 makes the next updateStatData start fresh,
		// just as it would on a new file.
		editor.putInt(STAT_CUR_DAY, -1);
		editor.putLong(STAT_TRAF_TODAY_WIFI, 0L);
		editor.putLong(STAT_TRAF_TODAY_GPRS, 0L);
		editor.putInt(STAT_CUR_MONTH, -1);
		editor.putLong(STAT_TRAF_MONTH_WIFI, 0L);
		editor.putLong(STAT_TRAF_MONTH_GPRS, 0L);
		editor.commit();
	}

	public static void showStatDialog(final Context ctx,
			final String userNumber) {
		// The message is read once when the dialog is built, so it does not refresh while the
		// dialog is open.
		new BaseAlertDialog.Builder(ctx)
				.setTitle(R.string.traf_stat)
				.setMessage(getStatString(ctx, userNumber))
				.setPositiveButton(R.string.stat_clear,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The clear button wipes all six stored values for this user.
								clearStatData(ctx, userNumber);
							}
						})
				.setNegativeButton(R.string.stat_sure,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}
}
