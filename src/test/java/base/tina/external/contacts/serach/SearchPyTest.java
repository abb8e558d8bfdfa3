package base.tina.external.contacts.serach;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;

public class SearchPyTest {
	/**
	 * Opening tag placed before highlighted text. The closing tag is always "</font>".
	 */
	static final String TAG = "<font color=#089ade>";

	SearchPy py;
	SearchInfo zhang, li, john, digits;

	@Before
	public void setUp() {
		// Resets the factory count so every test starts from the same four entries.
		// letterIndexAndFavorites expects a count of 4.
		SearchInfo.resetFactory();
		zhang = SearchInfo.infoFactory("13800001111", "张三丰", 1, 5, 1);
		li = SearchInfo.infoFactory("139 1234 5678,020-555", "李四", 2, 9, 2);
		john = SearchInfo.infoFactory("5550100", "John Smith", 3, 0, 1);
		digits = SearchInfo.infoFactory("10086", "10086", 4, 1, 1);
		py = new SearchPy();
		// The null entry is expected to be dropped: srcInfos ends up holding only the four infos.
		py.javaInitInfos(new SearchInfo[] { zhang, null, li, john, digits }, 0);
	}

	@Test
	public void pinyinSearchAndHighlight() {
		// "zhangs" covers zhang plus the s of san, so 张三 is highlighted but 丰 is not. The phone
		// stays plain.
		SearchInfo[] found = py.javaSearchAll("zhangs", null, 0, 0, 0, false);
		assertArrayEquals(new SearchInfo[] { zhang }, found);
		py.javaGetHighLights(found, 0, found.length, "zhangs", TAG, false);
		assertEquals(TAG + "张三</font>丰", zhang.dyeName);
		assertEquals("13800001111", zhang.dyePhone);

		// initials across words; inside the name ranks after a match at its start
		found = py.javaSearchAll("s", null, 0, 0, 0, false);
		assertArrayEquals(new SearchInfo[] { li, zhang, john }, found);
		py.javaGetHighLights(found, 0, found.length, "s", TAG, false);
		assertEquals("李" + TAG + "四</font>", li.dyeName);
		assertEquals("John " + TAG + "S</font>mith", john.dyeName);

		// No match gives null, not an empty array.
		assertNull(py.javaSearchAll("xyz", null, 0, 0, 0, false));
		// group 2 holds only 李四
		assertNull(py.javaSearchAll("zs", null, 0, 0, 2, false));
	}

	@Test
	public void t9MatchesLettersAndNumberDigits() {
		// 9=z 4=h 7=s: "zh" of zhang, "s" of san
		SearchInfo[] found = py.javaSearchAll("947", null, 0, 0, 0, true);
		assertArrayEquals(new SearchInfo[] { zhang }, found);
		py.javaGetHighLights(found, 0, 1, "947", TAG, true);
		assertEquals(TAG + "张三</font>丰", zhang.dyeName);

		// separators in a stored number are skipped
		found = py.javaSearchAll("1234", null, 0, 0, 0, true);
		assertArrayEquals(new SearchInfo[] { li }, found);
		py.javaGetHighLights(found, 0, 1, "1234", TAG, true);
		assertEquals("139 " + TAG + "1234</font> 5678", li.dyePhone);
		assertEquals("李四", li.dyeName);
		// a name match ranks before a number match
		found = py.javaSearchAll("100", null, 0, 0, 0, true);
		assertArrayEquals(new SearchInfo[] { digits, john }, found);
	}

	@Test
	public void letterIndexAndFavorites() {
		assertEquals(4, SearchInfo.getFactoryCount());
		// Sorted by pinyin initial J, L, Z, with the digit-only name last, so li sits at index 1.
		assertArrayEquals(new SearchInfo[] { john, li, zhang, digits }, py.srcInfos);
		assertEquals(1, li.index);

		HashMap<String, Integer> indexMap = new HashMap<String, Integer>();
		indexMap.put("stale", 7);
		// The stale key is expected to be removed. The map ends with the first position of each
		// title.
		SearchInfo[][] all = py.getPrimaryPyIndex(0, indexMap, 2);
		assertArrayEquals(py.srcInfos, all[0]);
		assertEquals("J", john.indexTitle);
		assertEquals("#", digits.indexTitle);
		HashMap<String, Integer> expected = new HashMap<String, Integer>();
		expected.put("J", 0);
		expected.put("L", 1);
		expected.put("Z", 2);
		expected.put("#", 3);
		assertEquals(expected, indexMap);
		// the two highest priorities; John's 0 never counts
		assertArrayEquals(new SearchInfo[] { li, zhang }, all[1]);

		// Group 1 holds john, zhang and digits. li belongs to group 2, so it gets no title.
		SearchInfo[][] group1 = py.getPrimaryPyIndex(1, indexMap, 8);
		assertArrayEquals(new SearchInfo[] { john, zhang, digits }, group1[0]);
		assertNull(li.indexTitle);
		assertEquals("Z", zhang.indexTitle);
		// A group with no members gives null.
		assertNull(py.getPrimaryPyIndex(4, indexMap, 8));
	}
}
