/*
 * Converts Chinese text to pinyin through pinyin4j. toFullPinyin spells out every character in the
 * 4E00–9FA5 range, using the first reading only, in lowercase, without tones and with ü written as
 * v. All other characters pass through as they are. getFirstLetter and getAllInitials take the
 * first letter of each character's first reading, or keep the character itself when pinyin4j has
 * no reading, and return upper case.
 */
package com.dalsaza.minsns.commonutils;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * @ClassName: PinyinUtils
 * @Description: 拼音转换工具类
 */
public class PinyinUtils {

	public static String toFullPinyin(String src) {
		char[] chars = null;
		chars = src.toCharArray();
		String[] readings = new String[chars.length];
		// 设置汉字拼音输出的格式
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		String result = "";
		int length = chars.length;
		// If the format is rejected, the stack trace is printed and whatever was built so far is
		// returned.
		try {
			for (int i = 0; i < length; i++) {
				// 判断是否为汉字字符
				if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")) {
					readings = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
					result += readings[0];
				} else {
					result += Character.toString(chars[i]);
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getFirstLetter(String str) {
		// The input must be non-empty, because charAt(0) throws on an empty string.
		char c = str.charAt(0);
		String pyStr = "";
		// This call uses the default output format, but only the first character of the reading is
		// kept, so tone marks never reach the result.
		String[] temp = PinyinHelper.toHanyuPinyinStringArray(c);
		if (temp != null) {
			pyStr += temp[0].charAt(0);
		} else {
			pyStr += c;
		}
		return pyStr.toUpperCase();
	}

	public static String getAllInitials(String str) {
		String pyStr = "";
		for (int j = 0; j < str.length(); j++) {
			char c = str.charAt(j);
			// Example: "中国a" gives "zg" plus "a", uppercased at the end to "ZGA".
			String[] temp = PinyinHelper.toHanyuPinyinStringArray(c);
			if (temp != null) {
				pyStr += temp[0].charAt(0);
			} else {
				pyStr += c;
			}
		}
		return pyStr.toUpperCase();
	}
}
