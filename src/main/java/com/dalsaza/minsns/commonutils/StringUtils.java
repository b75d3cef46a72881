/*
 * Static string helpers for Chinese text checks, phone number validation and display formatting of
 * amounts and counts. formatConsume chains formatMoney into formatPrice, and formatActiveFriend
 * forwards to formatPeopleCount. The numeric helpers parse their input and throw on non-numeric
 * strings.
 */
package com.dalsaza.minsns.commonutils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * 提取中文
	 */
	public static String extractChinese(String str) {
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Example: "a中1" returns "中"; the upper bound 0x9FBB is wider than the 0x9FA5 used by
			// the other checks here.
			if (c <= 0x9fbb && c >= 0x4e00) {
				buff.append(c);
			}
		}
		return buff.toString();
	}

	/**
	 * 删除字符串的最后一个字符
	 */
	public static String removeLastChar(String str) {
		// Null and empty strings come back unchanged; otherwise exactly one char is dropped.
		if (!TextUtils.isEmpty(str)) {
			return str.subSequence(0, str.length() - 1).toString();
		}
		return str;
	}

	/**
	 * 验证是否是电话号码
	 */
	public static boolean isPhoneNumber(String str) {
		// matches() requires the whole string to fit, so exactly 11 digits beginning with 1 pass
		// and a longer string fails.
		String regExp = "^1\\d{10}";
		Pattern pat = Pattern.compile(regExp);
		Matcher mat = pat.matcher(str);
		return mat.matches();
	}

	/**
	 * 判断是否只包含中文、英文或数字
	 */
	public static boolean isChineseOrAlphanumeric(String str) {
		char[] chars = str.toCharArray();
		boolean isGB2312 = true;
		// An empty string never enters the loop and returns true.
		for (int i = 0; i < chars.length; i++) {
			char ch = chars[i];
			if ((ch >= 0x4e00 && ch <= 0x9fa5) || (ch >= '0' && ch <= '9')
					|| (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
				isGB2312 = true;
			} else {
				return false;
			}
		}
		return isGB2312;
	}

	/**
	 * 统计包含数字英文中文的字符串总长度
	 */
	public static int getDisplayLength(String str) {
		char[] chars = str.toCharArray();
		int length = 0;
		for (int i = 0; i < chars.length; i++) {
			char ch = chars[i];
			// Characters that are neither Chinese nor ASCII letters or digits add 0. Example:
			// "ab中!" gives 1+1+2+0 = 4.
			if (ch >= 0x4e00 && ch <= 0x9fa5) {
				// 中文占两个英文字符的位置
				length += 2;
			} else if (ch >= '0' && ch <= '9' || (ch >= 'a' && ch <= 'z')
					|| (ch >= 'A' && ch <= 'Z')) {
				length += 1;
			}
		}
		return length;
	}

	/**
	 * 以0.00格式返回数字字符串
	 */
	public static String formatMoney(String num) {
		NumberFormat formatter = new DecimalFormat("0.00");
		// DecimalFormat rounds with HALF_EVEN. Example: "3" gives "3.00".
		return formatter.format(new BigDecimal(num));
	}

	/**
	 * 将"98000.00"转换为 "9.8万"格式，"2000.00"转为"2000.00元"
	 */
	public static String formatPrice(String price) {
		String formatResult = price;
		if (price.contains(".")) {
			// Only the part before the dot decides the branch. Example: "98000.00" has 98000 >=
			// 10000, so 9.8 formats as "9.8万", while "2000.5" has one decimal digit and becomes
			// "2000.50元".
			Double beforePrice = Double.valueOf(price.substring(0,
					price.indexOf(".")));
			if (beforePrice >= 10000) {
				double tmpPrice = Double.valueOf(price) / 10000;
				formatResult = new java.text.DecimalFormat("#.##")
						.format(tmpPrice) + "万";
			} else {
				int decimal = price
						.substring(price.indexOf(".") + 1).length();
				if (decimal == 1) {
					formatResult = price + "0元";
				} else {
					formatResult = price + "元";
				}
			}
		} else {
			// Without a dot only "0" is rewritten; "500" comes back as "500".
			if ("0".equals(price)) {
				formatResult = "0.00元";
			}
		}
		return formatResult;
	}

	/**
	 * 格式化人数，达到一万时以万人为单位，如25000格式化为2.5万人
	 */
	public static String formatPeopleCount(String count) {
		String formatResult;
		// Example: "25000" gives 2.5 and "2.5万人", while "300" gives "300人".
		if (Double.valueOf(count) >= 10000) {
			double tenThousands = Double.valueOf(count) / 10000;
			formatResult = new java.text.DecimalFormat("#.##").format(tenThousands)
					+ "万人";
		} else {
			formatResult = count + "人";
		}
		return formatResult;
	}

	/**
	 * 消费金额：先按0.00格式化，再转为"9.8万"或"2000.00元"的显示格式
	 */
	public static String formatConsume(String money) {
		// formatMoney always yields a dot, so formatPrice takes its dotted branch. Example:
		// "98000" becomes "98000.00", then "9.8万".
		return formatPrice(formatMoney(money));
	}

	/**
	 * 活跃好友数，如25000格式化为2.5万人
	 */
	public static String formatActiveFriend(String count) {
		return formatPeopleCount(count);
	}

	public static String appendYuan(String price) {
		String formatResult;
		// The condition reduces to: "元" is appended only when the string has a dot and no "万".
		// Example: "12.5" gives "12.5元", while "12" and "9.8万" are unchanged.
		if ((!price.contains(".") && !price.contains("万")) || price.contains("万")) {
			formatResult = price;
		} else {
			formatResult = price + "元";
		}
		return formatResult;
	}
}
