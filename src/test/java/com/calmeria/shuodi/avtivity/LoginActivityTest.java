/*
 * Tests the login screen: a good login, which stores the token and member and opens the main
 * screen, and four refused inputs, each with its own message and no login stored. It also tests
 * the eye button that shows and hides the password. logIn() and logsIn() are used by the password
 * tests to check which password works.
 */
package com.calmeria.shuodi.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.calmeria.shuodi.AppTestBase;
import com.calmeria.shuodi.MainActivity;
import com.calmeria.shuodi.R;
import com.calmeria.shuodi.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {
    /** Types mobile and password into the given login screen, taps 登录 and waits for a toast or the finish. */
    static void logIn(LoginActivity a, String mobile, String pwd) throws Exception {
        ((EditText) a.findViewById(R.id.ed_phone)).setText(mobile);
        ((EditText) a.findViewById(R.id.ed_password)).setText(pwd);
        // Counts toasts before the tap so that repeated logins on one screen each wait for their
        // own toast.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.btn_login).performClick();
        // A good login finishes the screen and a refused one shows a toast, so the wait ends on
        // either.
        waitFor(() -> a.isFinishing() || ShadowToast.shownToastCount() > toasts);
    }

    /** Whether logging in on a fresh login screen opens the app. */
    static boolean logsIn(String mobile, String pwd) throws Exception {
        LoginActivity a = start(LoginActivity.class, new Intent());
        logIn(a, mobile, pwd);
        // A finished login screen means the login succeeded.
        return a.isFinishing();
    }

    @Test
    public void registeredLoginStoresTokenAndOpensMain() throws Exception {
        LoginActivity a = start(LoginActivity.class, new Intent());
        logIn(a, MOBILE, PASSWORD);
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharedPreferencesUtil.isLogin(a));
        assertEquals(MOBILE, SharedPreferencesUtil.getLoginBean(a).getMember().getMobile());
    }

    @Test
    public void refusedInputsShowTheirMessageAndStay() throws Exception {
        LoginActivity a = start(LoginActivity.class, new Intent());
        // The cases are checked in order: no phone, no password, a 10-digit phone and a wrong
        // password.
        String[][] cases = {{"", "", "请输入手机号"}, {MOBILE, "", "请输入密码"},
                {"1380013800", PASSWORD, "请输入正确的手机号"}, {MOBILE, "654321", "手机号或密码错误"}};
        for (String[] c : cases) {
            logIn(a, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(SharedPreferencesUtil.isLogin(a));

        EditText pwd = (EditText) a.findViewById(R.id.ed_password);
        a.findViewById(R.id.imgEye).performClick();
        // The first tap shows the password as text, and the second hides it again.
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        a.findViewById(R.id.imgEye).performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
