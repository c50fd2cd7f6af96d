/*
 * Maps a pinyin string to the index heading it is grouped under: its upper-cased first letter,
 * "热门", or "#" as the fallback.
 */
package com.quanotra.skuser.citypicker.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 获得拼音的首字母
 */
public class PinyinUtils {
    public static String getFirstLetter(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        // Only the first character decides the group. Null and empty input returned "#" earlier,
        // so this substring cannot throw.
        String first = pinyin.substring(0, 1);//截取第一个字符
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(first).matches()) {
            return (first.toUpperCase());
        } else if (("0").equals(first)) {
            return "#";
        } else if (("1").equals(first)) {
            // A leading "1", as in "1abc", gives this heading. A leading "0" or any other
            // non-letter gives "#".
            return "热门";
        } else {
            return "#";
        }
    }
}
