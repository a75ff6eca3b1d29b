/*
 * Converts text one character at a time with pinyin4j, using one shared format: lower case, no
 * tones, and ü written as v. Each character takes its first reading only, so a character with
 * several readings always gets the same one. Any character without a reading is copied unchanged,
 * which is how the functions pass through Latin letters, digits and symbols.
 */
package com.vv.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese names, for sorting and indexing the contact lists by letter.
 */
public class PinyingUtils {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/** The first reading of a Chinese character, or null for any other character. */
	private static String pinyinOf(char c) {
		try {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			// pinyin4j returns null for characters that are not Chinese, and this maps that to
			// null.
			return readings == null || readings.length == 0 ? null : readings[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}

	/** Full pinyin, lower case and without tones; other characters are kept as they are. */
	public static String getPingYin(String input) {
		StringBuilder sb = new StringBuilder();
		if (input != null) {
			for (char c : input.toCharArray()) {
				String pinyin = pinyinOf(c);
				// Example: "李a1" becomes "lia1".
				sb.append(pinyin == null ? String.valueOf(c) : pinyin);
			}
		}
		return sb.toString();
	}

	/** The upper-case initial of every character: "张三" gives "ZS"; others are kept, letters upper-cased. */
	public static String converterToFirstSpell(String chines) {
		StringBuilder sb = new StringBuilder();
		if (chines != null) {
			for (char c : chines.toCharArray()) {
				String pinyin = pinyinOf(c);
				sb.append(pinyin == null ? c : pinyin.charAt(0));
			}
		}
		// Upper-casing comes last, so ASCII letters that were copied through are upper-cased as
		// well.
		return sb.toString().toUpperCase();
	}

	/** The index letter of a name, "A" to "Z", or "#" when it does not start with a letter or a Chinese character. */
	public static String getAlpha(String chines) {
		if (chines == null || chines.trim().length() == 0) {
			return "#";
		}
		// Only the first character after trimming decides. Example: "bob" gives 'B', and " 9号"
		// gives '9', which becomes "#".
		char c = converterToFirstSpell(chines.trim().substring(0, 1)).charAt(0);
		// Only the ASCII letters A to Z count; every other result becomes "#".
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}
}
