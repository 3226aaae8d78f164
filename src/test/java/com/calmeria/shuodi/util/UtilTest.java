/*
 * Tests small helpers the app uses on server data and input. These cover number parsing with
 * fallbacks, the mobile-number check, the fast double-click window, and login state read from
 * shared preferences. Each test runs under Robolectric on the test application's context.
 */
package com.calmeria.shuodi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calmeria.shuodi.bean.LoginInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /** Server strings as numbers: whole, ".0", fraction dropped, padded; 0 for null, empty or bad text. */
    @Test
    public void numbersFromServerText() {
        assertEquals(12, UIUtil.StringToInt("12"));
        assertEquals(12, UIUtil.StringToInt("12.0"));
        // The fraction is cut off, not rounded: "3.5" gives 3.
        assertEquals(3, UIUtil.StringToInt("3.5"));
        assertEquals(-2, UIUtil.StringToInt("-2"));
        assertEquals(0, UIUtil.StringToInt(null));
        assertEquals(0, UIUtil.StringToInt(""));
        assertEquals(0, UIUtil.StringToInt("abc"));
        assertEquals(2.5, UIUtil.StringToDouble("2.5"), 0);
        // Surrounding spaces are accepted, and "50.00" reads as 50.
        assertEquals(50, UIUtil.StringToDouble(" 50.00 "), 0);
        // The literal text "null" counts as bad input and gives 0, like a null reference.
        assertEquals(0, UIUtil.StringToDouble("null"), 0);
    }

    @Test
    public void phoneIsElevenDigitsStartingWithOne() {
        assertTrue(MatcherUtil.isPhone("13800138000"));
        // Ten digits, twelve digits, a leading 2 and a trailing letter are each refused.
        assertFalse(MatcherUtil.isPhone("1380013800"));
        assertFalse(MatcherUtil.isPhone("138001380001"));
        assertFalse(MatcherUtil.isPhone("23800138000"));
        assertFalse(MatcherUtil.isPhone("1380013800a"));
        assertFalse(MatcherUtil.isPhone(""));
        assertFalse(MatcherUtil.isPhone(null));
    }

    /** A call right after another is inside the window; a window of 0 s never holds a call. */
    @Test
    public void fastClickWindow() {
        // This call's result is not checked; it only sets up the call that follows.
        UIUtil.isFastDoubleClick(10f);
        assertTrue(UIUtil.isFastDoubleClick(10f));
        assertFalse(UIUtil.isFastDoubleClick(0f));
    }

    /** Logged in while a token is stored; the bean comes from the stored login reply. */
    @Test
    public void loginStateFromStoredReply() {
        Context c = RuntimeEnvironment.getApplication();
        // Starts with nothing stored for this test.
        assertFalse(SharedPreferencesUtil.isLogin(c));
        assertNull(SharedPreferencesUtil.getLoginBean(c));
        // key_user_info holds the whole login reply, envelope included; getLoginBean reads the
        // bean from its data part, with mId given as the number 5.
        SharedPreferencesUtil.setString(c, "key_user_info", "{\"code\":\"1\",\"message\":\"操作成功\",\"data\":"
                + "{\"token\":\"t1\",\"member\":{\"mId\":5,\"mobile\":\"13800138000\",\"mBirthday\":803433600000}}}");
        SharedPreferencesUtil.setString(c, "key_login_token", "t1");
        assertTrue(SharedPreferencesUtil.isLogin(c));
        LoginInfoBean bean = SharedPreferencesUtil.getLoginBean(c);
        assertEquals("t1", bean.getToken());
        assertEquals(5, bean.getMember().getmId());
        assertEquals("13800138000", bean.getMember().getMobile());
        // Clearing the token alone is enough to read as logged out, even though key_user_info is
        // still stored.
        SharedPreferencesUtil.setString(c, "key_login_token", "");
        assertFalse(SharedPreferencesUtil.isLogin(c));
    }
}
