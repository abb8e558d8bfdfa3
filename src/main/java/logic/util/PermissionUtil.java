/*
 * Turns a bracketed permission string into (start, end) time windows written as four-digit HHmm
 * strings, and also fills a list of 36 default windows. isHavePermission checks the current local
 * time against the entry at an index in SharedStatic.permissions; that entry may be one Pair or a
 * List of Pairs. Windows are only checked when ECPAppConfig.isPermittedMode() is true, and
 * otherwise every index is granted.
 */
package logic.util;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import logic.shared.local.data.SharedStatic;

/**
 * 
 * 权限检测
 */
public class PermissionUtil {

	/**
	 * 解析权限的时间段
	 * 
	 * @param permissionString
	 */
	public static List<Pair<String, String>> getPermissions(
			String permissionString) {
		// Removes all spaces, then drops the outer first and last characters, so the input must be
		// wrapped in brackets and must not be null.
		permissionString = permissionString.replaceAll(" ", "");
		List<Pair<String, String>> permissions = new ArrayList<Pair<String, String>>();
		String timeString = permissionString.substring(1,
				permissionString.length() - 1);
		char[] chars = timeString.toCharArray();
		// Trace of "[[08001200],[13001800,19002000]]": the first group gives ("0800","1200"), and
		// the second gives ("1300","1800") and ("1900","2000").
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '[') {
				for (int j = i; j < chars.length; j++) {
					if (chars[j] == ']') {
						String permiss = timeString.substring(i, j + 1).trim();
						if (permiss.indexOf(",") > -1) {
							List<Pair<String, String>> child = new ArrayList<Pair<String, String>>();
							child.clear();
							String childPermiss = permiss.substring(1,
									permiss.length() - 1);
							String[] peris = childPermiss.split(",");
							for (int k = 0; k < peris.length; k++) {
								String item = peris[k].trim();
								// Each item must be at least 8 characters long (HHmmHHmm); a
								// shorter one throws StringIndexOutOfBoundsException.
								String start = item.substring(0, 4);
								String end = item.substring(4, 8);
								child.add(Pair.create(start, end));
							}
							permissions.addAll(child);
						} else {
							permissions.add(Pair.create(
									permiss.substring(1, 5),
									permiss.substring(5, 9)));
						}
						// The j loop does not stop at a match. Moving i past the "]," makes the
						// next "]" that j finds close the next group, as long as groups are
						// separated by exactly one character.
						i = j + 2;
					}
				}
			}
		}
		return permissions;
	}

	/**
	 * 填充默认的权限时间段
	 */
	public static void addGivePermission(
			List<Pair<String, String>> permissions) {
		// Clears any existing entries first. Because isHavePermission uses strict comparisons,
		// "0000"–"0000" never matches, and "0000"–"2400" matches every minute except 00:00.
		permissions.clear();
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "2400"));
		permissions.add(Pair.create("0000", "2400"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "2400"));
		permissions.add(Pair.create("0000", "2400"));
		permissions.add(Pair.create("0000", "2400"));
		permissions.add(Pair.create("0000", "2400"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "0000"));
		permissions.add(Pair.create("0000", "2400"));
		permissions.add(Pair.create("0000", "2400"));
	}

	/**
	 * 检查指定权限是否有效
	 * 
	 * @param index
	 */
	public static boolean isHavePermission(int index) {
		boolean isHave = false;
		try {
			// Outside permitted mode every index is granted without looking at the windows.
			if (ECPAppConfig.isPermittedMode()) {
				Object p = SharedStatic.permissions
						.get(index);
				if (p == null) {
					isHave = false;
				} else {
					Calendar c = Calendar.getInstance();
					Date currentTime = c.getTime();
					// The hour and minute are zero-padded to HHmm, so comparing strings orders
					// them like times: 9:05 becomes "0905".
					String hour = String.valueOf(currentTime.getHours());
					String minu = String.valueOf(currentTime.getMinutes());
					if (hour.length() <= 1) {
						hour = "0" + hour;
					}
					if (minu.length() <= 1) {
						minu = "0" + minu;
					}
					String time = hour + minu;
					if (p instanceof Pair) {
						Pair<String, String> range = (Pair<String, String>) p;
						// Both bounds are exclusive. At "0930", the window "0900"–"1000" matches,
						// but at "0900" it does not.
						if (time.compareTo(range.first) > 0
								&& time.compareTo(range.second) < 0) {
							return true;
						}
					} else if (p instanceof List) {
						List<Pair<String, String>> list = (List<Pair<String, String>>) p;
						for (Pair<String, String> range : list) {
							if (time.compareTo(range.first) > 0
									&& time.compareTo(range.second) < 0) {
								return true;
							}
						}
					}
					// Reached when no window matches, or when the entry is neither a Pair nor a
					// List.
					isHave = false;
				}
			} else {
				isHave = true;
			}
		} catch (Throwable e) {
		}
		// Any Throwable from the lookup or the casts is swallowed, and the method then returns
		// false.
		return isHave;
	}
}
