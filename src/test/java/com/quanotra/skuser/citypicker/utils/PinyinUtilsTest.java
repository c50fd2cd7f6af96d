package com.quanotra.skuser.citypicker.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The city picker groups cities under the letter that PinyinUtils gives (TextUtils on Android). */
@RunWith(RobolectricTestRunner.class)
public class PinyinUtilsTest {

    @Test
    public void groupsByFirstLetter() {
        assertEquals("S", PinyinUtils.getFirstLetter("shenzhen"));
        assertEquals("热门", PinyinUtils.getFirstLetter("1hot"));
        assertEquals("#", PinyinUtils.getFirstLetter("0"));
        assertEquals("#", PinyinUtils.getFirstLetter(""));
        assertEquals("#", PinyinUtils.getFirstLetter("深圳"));
    }
}
