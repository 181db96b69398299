/*
 * Checks that Config keeps column settings across writes and that Excel column letters convert to
 * zero-based indexes.
 */
package com.zenvetra.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommonTest {

	/** Surefire runs in target/, so this writes target/zqq.properties. */
	@Test
	public void columnSettingsAreKeptInTheFile() {
		Config.setValue("htdt", "A");
		Config.setValue("crcd", "B");
		// Setting htdt again replaces the earlier value, and a key that was never set reads back
		// as an empty string.
		Config.setValue("htdt", "C");
		assertEquals("C", Config.getValue("htdt"));
		assertEquals("B", Config.getValue("crcd"));
		assertEquals("", Config.getValue("no-such-key"));
	}

	@Test
	public void excelColumnLettersGiveZeroBasedIndex() {
		String[] cols = { "A", "B", "Z", "AA", "AZ", "BA" };
		// AZ gives 1*26+26-1=51, and BA gives 2*26+1-1=52.
		int[] nums = { 0, 1, 25, 26, 51, 52 };
		for (int i = 0; i < cols.length; i++) {
			assertEquals(cols[i], nums[i], CommUtils.excelColStrToNum(cols[i]));
		}
	}
}
