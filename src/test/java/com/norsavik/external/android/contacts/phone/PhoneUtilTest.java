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
	public void minMatchIsTheLastElevenDigits() {
		// reversePhone puts the last digit first. The key keeps the first eleven reversed digits,
		// which are the number's last eleven.
		String key = PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone("+86 158-1111-2222"));
		assertEquals("22221111851", key);
		assertTrue(PhoneUtil.isMinSame(key, PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone("15811112222"))));
		// another mobile with the same last seven digits is another number
		assertFalse(PhoneUtil.isMinSame(key, PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone("13901112222"))));
		// shorter numbers keep all their digits
		assertEquals("68001", PhoneUtil.getMinMatchKey(PhoneUtil.reversePhone("10086")));
	}
}
