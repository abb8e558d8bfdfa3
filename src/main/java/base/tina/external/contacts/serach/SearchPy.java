package base.tina.external.contacts.serach;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Contact search by name, pinyin and number. A name is split into words: the pinyin of each
 * Chinese character, or a run of letters and digits. A key matches consecutive words, each by a
 * prefix of itself, so "zhangsan", "zs" and "zhangs" all find 张三. With t9 the key is dial-pad
 * digits and each letter stands for its key ("94264" finds 张三). Numbers match when they contain
 * the key.
 */
public class SearchPy {
	/** dial-pad digit of a..z */
	private static final String T9 = "22233344455566677778889999";

	/**
	 * Created on first use inside the synchronized pinyin, so it is only touched under the class
	 * lock.
	 */
	private static Transliterator hanLatin;
	/**
	 * One entry per distinct Chinese character seen. It is read and written only in the
	 * synchronized pinyin.
	 */
	private static final HashMap<Character, String> pinyins = new HashMap<Character, String>();

	/** the indexed infos in letter order; info.index is the position here */
	public SearchInfo[] srcInfos;

	/** the better match first, then the higher priority */
	public static Comparator<Object> infoComparator = new Comparator<Object>() {
		@Override
		public int compare(Object lhs, Object rhs) {
			// Every element compared must be a SearchInfo.
			SearchInfo a = (SearchInfo) lhs, b = (SearchInfo) rhs;
			if (a.match != b.match) {
				// match is 0, 1 or 2 here, so the subtraction cannot overflow.
				return a.match - b.match;
			}
			return Long.compare(b.priority, a.priority);
		}
	};

	/** letters A..Z, then "#", each by its pinyin */
	private static final Comparator<SearchInfo> letterOrder = new Comparator<SearchInfo>() {
		@Override
		public int compare(SearchInfo a, SearchInfo b) {
			// The "#" section goes last whatever its sortKey, e.g. a name starting with a digit.
			boolean aOther = "#".equals(a.letter), bOther = "#".equals(b.letter);
			if (aOther != bOther) {
				return aOther ? 1 : -1;
			}
			// Plain String order of the joined words. Collections.sort is stable, so equal keys
			// keep their input order.
			return a.sortKey.compareTo(b.sortKey);
		}
	};

	public SearchPy() {
	}

	/**
	 * Indexes the infos (null elements are left out) and keeps them, sorted, as srcInfos.
	 */
	public void javaInitInfos(SearchInfo[] infos, int flags) {
		ArrayList<SearchInfo> list = new ArrayList<SearchInfo>(infos.length);
		for (SearchInfo info : infos) {
			if (info != null) {
				// Must come before the sort, since letterOrder reads sortKey and letter.
				index(info);
				list.add(info);
			}
		}
		Collections.sort(list, letterOrder);
		SearchInfo[] src = list.toArray(new SearchInfo[list.size()]);
		for (int i = 0; i < src.length; i++) {
			// index has to match the position after sorting.
			src[i].index = i;
		}
		srcInfos = src;
	}

	/**
	 * The infos in groupMask (0 for all) that match key, best first, or null when none does (an
	 * empty key matches none).
	 */
	public SearchInfo[] javaSearchAll(String key, Object unused, int a, int b, long groupMask, boolean t9) {
		SearchInfo[] src = srcInfos;
		// An empty key returns null rather than every info.
		if (src == null || key.length() == 0) {
			return null;
		}
		// t9 keys are digits and are left as they are. Words are already lower case from index.
		String k = t9 ? key : key.toLowerCase();
		ArrayList<SearchInfo> found = new ArrayList<SearchInfo>();
		int rank;
		for (SearchInfo info : src) {
			if (inGroup(info, groupMask)) {
				// rank sets info.match itself for name matches, and the next line also stores the
				// number rank 2.
				rank = rank(info, k, t9);
				if (rank >= 0) {
					// match lives on the info, and infoComparator sorts by the value this search
					// wrote.
					info.match = rank;
					found.add(info);
				}
			}
		}
		if (found.isEmpty()) {
			return null;
		}
		Collections.sort(found, infoComparator);
		return found.toArray(new SearchInfo[found.size()]);
	}

	/**
	 * Sets dyeName and dyePhone of infos[from..to) to the name and number with the characters key
	 * matches wrapped in openTag ... "</font>"; unmatched ones get the plain name and numbers.
	 */
	public void javaGetHighLights(SearchInfo[] infos, int from, int to, String key, String openTag, boolean t9) {
		// Same key handling as javaSearchAll, so the marks agree with what was found.
		String k = t9 ? key : key.toLowerCase();
		SearchInfo info;
		for (int i = from; i < to; i++) {
			info = infos[i];
			if (info == null) {
				continue;
			}
			info.dyeName = info.name;
			if (info.name != null) {
				// One flag per name character, read by dye at the same index.
				boolean[] mark = new boolean[info.name.length()];
				if (matchName(info, k, t9, mark) >= 0) {
					info.dyeName = dye(info.name, mark, openTag);
				}
			}
			// When a number matches, dyePhone becomes that one number alone, highlighted.
			// Otherwise it is the whole comma-joined list.
			info.dyePhone = info.phoneNum;
			if (info.phoneNum != null) {
				for (String number : info.phoneNum.split(",")) {
					int[] at = findInNumber(number, k, t9);
					if (at != null) {
						info.dyePhone = number.substring(0, at[0]) + openTag + number.substring(at[0], at[1]) + "</font>"
								+ number.substring(at[1]);
						break;
					}
				}
			}
		}
	}

	/**
	 * [0] the infos in groupMask (0 for all) in letter order, the first of each letter with its
	 * indexTitle; [1] up to favCount infos of the highest positive priority (none: empty). indexMap gets
	 * each letter's first position in [0]. Null when there is no info.
	 */
	public SearchInfo[][] getPrimaryPyIndex(long groupMask, Map<String, Integer> indexMap, int favCount) {
		SearchInfo[] src = srcInfos;
		if (src == null) {
			return null;
		}
		ArrayList<SearchInfo> list = new ArrayList<SearchInfo>(src.length);
		for (SearchInfo info : src) {
			// Every title is cleared, including infos outside the mask, so no title from an
			// earlier mask remains.
			info.indexTitle = null;
			if (inGroup(info, groupMask)) {
				list.add(info);
			}
		}
		if (list.isEmpty()) {
			return null;
		}
		// When there is no info, the method returns above and indexMap keeps its old entries.
		indexMap.clear();
		SearchInfo info;
		for (int i = 0; i < list.size(); i++) {
			info = list.get(i);
			// The list is in letter order, so the first info of each letter starts its section. i
			// is its position in [0], not in srcInfos.
			if (!indexMap.containsKey(info.letter)) {
				info.indexTitle = info.letter;
				indexMap.put(info.letter, i);
			}
		}

		ArrayList<SearchInfo> favorites = new ArrayList<SearchInfo>();
		for (SearchInfo each : list) {
			if (each.priority > 0) {
				favorites.add(each);
			}
		}
		// The sort is stable, so equal priorities keep letter order.
		Collections.sort(favorites, new Comparator<SearchInfo>() {
			@Override
			public int compare(SearchInfo a, SearchInfo b) {
				return Long.compare(b.priority, a.priority);
			}
		});
		// favCount 0 gives an empty array.
		SearchInfo[] top = favorites.subList(0, Math.min(favCount, favorites.size())).toArray(new SearchInfo[0]);
		return new SearchInfo[][] { list.toArray(new SearchInfo[list.size()]), top };
	}

	private static boolean inGroup(SearchInfo info, long groupMask) {
		return groupMask == 0 || (info.groupMask & groupMask) != 0;
	}

	/**
	 * Splits the name into words and sets its sort key and letter.
	 */
	static void index(SearchInfo info) {
		// A null name gives no words, sortKey "" and letter "#".
		String name = info.name == null ? "" : info.name;
		int n = name.length(), count = 0, j;
		// A word is at least one character long, so n slots always suffice. The arrays are trimmed
		// below.
		String[] words = new String[n];
		int[] starts = new int[n];
		boolean[] hans = new boolean[n];
		StringBuilder key = new StringBuilder();
		char c;
		for (int i = 0; i < n;) {
			c = name.charAt(i);
			if (isHan(c)) {
				words[count] = pinyin(c);
				hans[count] = true;
				j = i + 1;
			} else if (Character.isLetterOrDigit(c)) {
				// Chinese characters also count as letters, so the run stops at them. "ab张" gives
				// "ab" and "zhang".
				for (j = i + 1; j < n && Character.isLetterOrDigit(name.charAt(j)) && !isHan(name.charAt(j)); j++) {
				}
				words[count] = name.substring(i, j).toLowerCase();
			} else {
				// Spaces and punctuation separate words and belong to none.
				i++;
				continue;
			}
			key.append(words[count]);
			// A word's start is the index of its first character in name. A Chinese word covers
			// exactly one character.
			starts[count++] = i;
			i = j;
		}
		info.words = Arrays.copyOf(words, count);
		info.wordStart = Arrays.copyOf(starts, count);
		info.wordHan = Arrays.copyOf(hans, count);
		info.sortKey = key.toString();
		// A key starting with a digit or with anything outside a..z falls under "#".
		c = info.sortKey.length() > 0 ? info.sortKey.charAt(0) : '#';
		info.letter = c >= 'a' && c <= 'z' ? String.valueOf(Character.toUpperCase(c)) : "#";
	}

	private static boolean isHan(char c) {
		// This tests a single char, so a character outside the BMP is neither Han nor a letter
		// here and is skipped.
		return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
	}

	/** the toneless pinyin of a Chinese character, e.g. "zhang" */
	static synchronized String pinyin(char c) {
		String py = pinyins.get(c);
		if (py == null) {
			if (hanLatin == null) {
				// "Latin-ASCII" strips the tone marks, so the pinyin is plain a..z.
				hanLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
			}
			py = hanLatin.transliterate(String.valueOf(c)).trim().toLowerCase();
			pinyins.put(c, py);
		}
		return py;
	}

	/** 0 name match at its start, 1 inside the name, 2 number match, -1 none */
	private static int rank(SearchInfo info, String key, boolean t9) {
		if (info.name != null && matchName(info, key, t9, new boolean[info.name.length()]) >= 0) {
			// matchName left the rank, 0 or 1, in info.match.
			return info.match;
		}
		if (info.phoneNum != null) {
			for (String number : info.phoneNum.split(",")) {
				if (findInNumber(number, key, t9) != null) {
					// A name match always ranks ahead of a number match.
					return 2;
				}
			}
		}
		return -1;
	}

	/**
	 * Marks the name characters key matches; 0 when the match starts the name, 1 when it is inside
	 * it (also kept in info.match), -1 when there is none.
	 */
	private static int matchName(SearchInfo info, String key, boolean t9, boolean[] mark) {
		// t9 keys are digits, so the plain substring search is skipped.
		int at = t9 ? -1 : info.name.toLowerCase().indexOf(key);
		int rank = -1;
		// A substring inside the name ranks only 1, while a word match from the first word ranks
		// 0, so words are still tried unless the name starts with the key.
		if (at != 0) {
			for (int w = 0; w < info.words.length; w++) {
				if (matchWords(info, key, t9, w, 0, mark)) {
					rank = w == 0 ? 0 : 1;
					break;
				}
			}
		}
		// The substring is used only when no word match was found.
		if (rank < 0 && at >= 0) {
			Arrays.fill(mark, at, at + key.length(), true);
			rank = at == 0 ? 0 : 1;
		}
		if (rank >= 0) {
			info.match = rank;
		}
		return rank;
	}

	/**
	 * Whether key from k on matches words from w on, each word by a prefix of itself.
	 */
	private static boolean matchWords(SearchInfo info, String key, boolean t9, int w, int k, boolean[] mark) {
		if (w == info.words.length) {
			return false;
		}
		String word = info.words[w];
		// The longest prefix is tried first. Key "zhangs" on "zhang", "san" takes "zhang", then
		// "s" of "san".
		for (int len = Math.min(word.length(), key.length() - k); len > 0; len--) {
			if (samePrefix(word, key, k, len, t9)
					&& (k + len == key.length() || matchWords(info, key, t9, w + 1, k + len, mark))) {
				// Marks are set only while a successful match unwinds, so failed tries leave mark
				// untouched.
				if (info.wordHan[w]) {
					// Whatever part of its pinyin matched, a Chinese character marks its one
					// character.
					mark[info.wordStart[w]] = true;
				} else {
					Arrays.fill(mark, info.wordStart[w], info.wordStart[w] + len, true);
				}
				return true;
			}
		}
		return false;
	}

	private static boolean samePrefix(String word, String key, int k, int len, boolean t9) {
		char c;
		for (int i = 0; i < len; i++) {
			c = word.charAt(i);
			// Digits in a word stay themselves, so a "9" in the name matches key "9".
			if (t9 && c >= 'a' && c <= 'z') {
				// 'z' - 'a' = 25, the last entry, '9'.
				c = T9.charAt(c - 'a');
			}
			if (c != key.charAt(k + i)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Start and end of key in number, or null. With t9 only the digits count, so "13812" is found
	 * in "138 1234 5678".
	 */
	private static int[] findInNumber(String number, String key, boolean t9) {
		if (!t9) {
			int at = number.toLowerCase().indexOf(key);
			return at < 0 ? null : new int[] { at, at + key.length() };
		}
		StringBuilder digits = new StringBuilder(number.length());
		// pos maps each kept character's index in digits to its index in number.
		int[] pos = new int[number.length()];
		char c;
		for (int i = 0; i < number.length(); i++) {
			c = number.charAt(i);
			// Dial characters are kept. Spaces, dashes and brackets are skipped.
			if (c >= '0' && c <= '9' || c == '*' || c == '#' || c == '+') {
				pos[digits.length()] = i;
				digits.append(c);
			}
		}
		int at = digits.indexOf(key);
		// The end is one past the last matched character, so separators inside a match are
		// highlighted too. "13812" in "138 1234 5678" gives 0..6.
		return at < 0 ? null : new int[] { pos[at], pos[at + key.length() - 1] + 1 };
	}

	/** text with each run of marked characters wrapped in openTag ... "</font>" */
	private static String dye(String text, boolean[] mark, String openTag) {
		StringBuilder sb = new StringBuilder(text.length() + 32);
		for (int i = 0; i < text.length(); i++) {
			// A run opens at its first marked character and closes after its last. Marks on "ab"
			// of "abc" give tag "ab" "</font>" "c".
			if (mark[i] && (i == 0 || !mark[i - 1])) {
				sb.append(openTag);
			}
			sb.append(text.charAt(i));
			if (mark[i] && (i + 1 == text.length() || !mark[i + 1])) {
				sb.append("</font>");
			}
		}
		return sb.toString();
	}
}
