/*
 * Builds a short place name by dropping the last character of the district if it contains 县,
 * otherwise of the city.
 */
package com.quanotra.skuser.citypicker.utils;

/**
 * 公用的字符串处理工具类
 *
 */
public class StringUtils {

	/**
	 * 提取出城市或者地理位置
	 *
	 */
	public static String extractLocation(String city, String district) {
		String temp;
		// Both arguments must be non-null, and the chosen one must be non-empty, or the call
		// throws.
		if (district.contains("县")) {
			temp = district.substring(0, district.length() - 1);
		} else {
			temp = city.substring(0, city.length() - 1);
		}
		return temp;
	}
}
