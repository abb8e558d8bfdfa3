package base.tina.external.contacts.serach;

/**
 * One searchable contact: a name and its numbers (joined with ","). SearchPy indexes the name by
 * pinyin and fills the highlighted copies dyeName and dyePhone.
 */
public class SearchInfo {
	public String name;
	public String phoneNum;
	public int contact_id;
	/** position in SearchPy.srcInfos */
	public int index;
	public boolean isChecked;
	/** name and number with the matched characters wrapped in a font tag */
	public String dyeName;
	public String dyePhone;
	/** the letter heading of the first contact under that letter */
	public String indexTitle;
	/**
	 * Among equal matches the higher priority comes first. Above 0 makes the contact a favourite
	 * candidate in getPrimaryPyIndex.
	 */
	public long priority;

	/**
	 * Bits of the groups the contact is in. Any shared bit puts it in a search or index mask, and
	 * a mask of 0 takes every contact.
	 */
	long groupMask;
	/** the name in words: a Chinese character's pinyin, or a run of letters and digits */
	String[] words;
	/** per word: the first character of the name it covers */
	int[] wordStart;
	/** per word: true for a Chinese character */
	boolean[] wordHan;
	/** the words joined, and its section letter */
	String sortKey;
	String letter;
	/** rank of the last search match, lower first */
	int match;

	/**
	 * Shared by every instance and raised only by the five-argument infoFactory, which the
	 * two-argument form calls.
	 */
	private static int factoryCount;

	public SearchInfo() {
	}

	/**
	 * A contact for the main index; getFactoryCount counts these since resetFactory.
	 */
	public static SearchInfo infoFactory(String phones, String name, int contactId, long weight, long groupMask) {
		SearchInfo info = new SearchInfo();
		info.phoneNum = phones;
		info.name = name;
		info.contact_id = contactId;
		info.priority = weight;
		info.groupMask = groupMask;
		factoryCount++;
		return info;
	}

	public static SearchInfo infoFactory(String phone, String name) {
		// Group mask 0 shares no bit with any non-zero mask, so this info is only found with mask
		// 0.
		return infoFactory(phone, name, 0, 0, 0);
	}

	public static void resetFactory() {
		factoryCount = 0;
	}

	public static int getFactoryCount() {
		return factoryCount;
	}

	/**
	 * A contact for the conference page; it does not count towards getFactoryCount.
	 */
	public static SearchInfo infoCtcFactory(String phone, String name) {
		SearchInfo info = new SearchInfo();
		info.phoneNum = phone;
		info.name = name;
		return info;
	}

	/**
	 * The conference infos are counted nowhere, so there is nothing to restart.
	 */
	public static void resetCtcFactory() {
	}

	/**
	 * sortKey and letter stay, but words go, and matchName reads them. Run SearchPy.index again
	 * before this info is searched.
	 */
	public void dispose() {
		name = null;
		phoneNum = null;
		dyeName = null;
		dyePhone = null;
		indexTitle = null;
		words = null;
		wordStart = null;
		wordHan = null;
	}
}
