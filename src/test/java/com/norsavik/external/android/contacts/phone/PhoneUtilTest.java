package com.norsavik.external.android.contacts.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PhoneUtilTest {

	@Test
	public void formatDropsCountryCodeAndSeparators() {
		// full-width space (12288), dash and one leading 86 go; a later 86 stays
		assertEquals("13886345678", PhoneUtil.formatPhone("+86 138-8634\u30005678"));
	}

	@Test
	public void minMatchIsTheLastSevenDigits() {
		String key = PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone("+86 138-1234-5678"));
		assertEquals("8765432", key);
		assertTrue(PhoneUtil.isMinSame(key, PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone("(0)12 345 678"))));
		assertFalse(PhoneUtil.isMinSame(key, PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone("13812345679"))));
		// shorter numbers keep all their digits
		assertEquals("68001", PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone("10086")));
	}
}
