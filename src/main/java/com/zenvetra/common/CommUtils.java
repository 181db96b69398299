/*
 * Static helpers: a null-or-empty string check and a converter from Excel column letters to a
 * zero-based column index.
 */
package com.zenvetra.common;

/**
* 类功能说明  公共工具类
*/
public class CommUtils {

	/**
	 * 字符串是否为空（null或""）
	 */
	public static boolean isEmpty(String str) {
		return str == null || "".equals(str);
	}

	/**
	 * Excel列名转为从0开始的列序号，例如：A→0，Z→25，AA→26
	 */
	public static int excelColStrToNum(String colStr) {
		int num = 0;
		for (int i = 0; i < colStr.length(); i++) {
			// Reads the letters as base-26 digits with A as 1; for "AB" this gives 1*26+2=28, and
			// the final minus one makes it 27.
			num = num * 26 + (colStr.charAt(i) - 'A' + 1);
		}
		return num - 1;
	}
}
