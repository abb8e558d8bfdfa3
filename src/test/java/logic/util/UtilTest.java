package logic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilTest {

	@Test
	public void emptyMeansNullOrNoCharacters() {
		assertTrue(Util.isEmpty(null));
		assertTrue(Util.isEmpty(""));
		// A single space is not empty because nothing is trimmed.
		assertFalse(Util.isEmpty(" "));
		assertEquals("", Util.NullToString(null));
		// A non-String value is turned into its text form.
		assertEquals("7", Util.NullToString(7));
		assertNull(Util.EmptyToNUll(""));
		assertEquals("a", Util.EmptyToNUll("a"));
	}

	@Test
	public void numericIsDigitsOnly() {
		assertTrue(Util.isNumeric("0123"));
		assertFalse(Util.isNumeric(""));
		assertFalse(Util.isNumeric(null));
		// A sign is not a digit, so negative numbers fail.
		assertFalse(Util.isNumeric("-1"));
		assertFalse(Util.isNumeric("12a"));
	}

	@Test
	public void separatorsAreStrippedOnlyAtTheEnds() {
		assertEquals("a,,b", Util.replaceAllStartEnd(",,a,,b,", ","));
		// A string made only of the separator becomes empty.
		assertEquals("", Util.replaceAllStartEnd(",", ","));
	}

	@Test
	public void blankTextIsOnlySpacesAndLineBreaks() {
		assertTrue(Util.isStringOnlyContainSpaceAndEnter(" \r\n "));
		assertTrue(Util.isStringOnlyContainSpaceAndEnter(null));
		assertFalse(Util.isStringOnlyContainSpaceAndEnter(" a\n"));
	}

	@Test
	public void longFallsBackToDefault() {
		assertEquals(2233L, Util.getLong("2233", 0, 0L));
		assertEquals(0L, Util.getLong("", 0, 0L));
		// Trailing letters do not give a partial number; the default is returned instead.
		assertEquals(0L, Util.getLong("12k", 0, 0L));
		// A negative value also falls back to the default, even though it parses.
		assertEquals(5L, Util.getLong("-3", 0, 5L));
	}
}
