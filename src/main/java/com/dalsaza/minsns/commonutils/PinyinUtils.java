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
		char[] t1 = null;
		t1 = src.toCharArray();
		String[] t2 = new String[t1.length];
		// 设置汉字拼音输出的格式
		HanyuPinyinOutputFormat t3 = new HanyuPinyinOutputFormat();
		t3.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		t3.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		t3.setVCharType(HanyuPinyinVCharType.WITH_V);
		String t4 = "";
		int t0 = t1.length;
		try {
			for (int i = 0; i < t0; i++) {
				// 判断是否为汉字字符
				if (Character.toString(t1[i]).matches("[\\u4E00-\\u9FA5]+")) {
					t2 = PinyinHelper.toHanyuPinyinStringArray(t1[i], t3);
					// Only the first reading of a polyphonic character is used, e.g. "长" yields a
					// single pinyin.
					t4 += t2[0];
				} else {
					t4 += Character.toString(t1[i]);
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return t4;
	}

	public static String getFirstLetter(String str) {
		// Throws on an empty string; only the first char is looked at.
		char c = str.charAt(0);
		String pyStr = "";
		String[] temp = PinyinHelper.toHanyuPinyinStringArray(c);
		if (temp != null) {
			// A null array means the char has no pinyin, so the char itself is kept. Upper-casing
			// then also applies to Latin letters.
			pyStr += temp[0].charAt(0);
		} else {
			pyStr += c;
		}
		return pyStr.toUpperCase();
	}

	/**
	 * Builds one initial per char, e.g. "中国" gives "ZG".
	 */
	public static String getAllInitials(String str) {
		String pyStr = "";
		for (int j = 0; j < str.length(); j++) {
			char c = str.charAt(j);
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
