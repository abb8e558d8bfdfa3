package com.norsavik.external.android.contacts.phone;

/**
 * Phone number keys. A number is stored reversed (digits only) and matched on its last
 * MIN_MATCH digits, so "+86 138 1234 5678" and "13812345678" share one key.
 */
public final class PhoneUtil {
	/** digits compared by a caller-ID match: a Chinese mobile's 11, as Android matches there */
	public final static int MIN_MATCH = 11;

	private PhoneUtil() {
	}

	/**
	 * The digits of phone in reverse order; other characters are dropped.
	 */
	public static String reversePhone(String phone) {
		// Non-ASCII digits are dropped too. Example: "+86 138" gives "83168".
		StringBuilder sb = new StringBuilder(phone.length());
		char c;
		for (int i = phone.length() - 1; i >= 0; i--) {
			c = phone.charAt(i);
			if (c >= '0' && c <= '9') {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The first MIN_MATCH characters of a reversed number, i.e. its last MIN_MATCH digits.
	 */
	public static String getMinMatchKey(String reversed) {
		// Shorter numbers are kept whole, so a 5-digit key never equals an 11-digit one. Example:
		// "8765432183168" gives "87654321831".
		return reversed.length() > MIN_MATCH ? reversed.substring(0, MIN_MATCH) : reversed;
	}

	/**
	 * Whether two min-match keys name the same number; equal keys also sort together.
	 */
	public static boolean isMinSame(String key1, String key2) {
		// Plain equality: both keys must come from getMinMatchKey(reversePhone(...)).
		return key1.equals(key2);
	}

	/**
	 * Drops "+", a leading "86" and everything but ASCII digits: "+86 138-1234" gives "1381234".
	 */
	public static String formatPhone(String phone) {
		String tmp = phone.replace("+", "");
		// Tested after "+" is removed but before separators are dropped, so "+86 138" loses its 86
		// while "(86) 138" keeps it.
		if (tmp.startsWith("86")) {
			tmp = tmp.substring(2);
		}
		StringBuilder sb = new StringBuilder(tmp.length());
		char c;
		for (int i = 0; i < tmp.length(); i++) {
			c = tmp.charAt(i);
			if (c >= '0' && c <= '9') {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
