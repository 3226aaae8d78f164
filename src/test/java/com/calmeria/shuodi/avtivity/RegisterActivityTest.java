/*
 * Tests registration step one: checking the phone number, the 10-second countdown on the get-code
 * button, and the code check that leads to step two. getCode() also serves the password-reset
 * test; it taps get-code and reads the code the screen kept in its private field "code".
 */
package com.calmeria.shuodi.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calmeria.shuodi.AppTestBase;
import com.calmeria.shuodi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

public class RegisterActivityTest extends AppTestBase {
    /** Taps "get code" for the mobile typed and returns the code the server sent (the SMS, as the screen keeps it). */
    static String getCode(Activity a, String mobile) throws Exception {
        TextView getCode = (TextView) a.findViewById(R.id.tv_getcode);
        ((EditText) a.findViewById(R.id.ed_phone)).setText(mobile);
        getCode.performClick();
        // The button is disabled once the countdown starts, so by then the code has been received.
        waitFor(() -> !getCode.isEnabled());
        // The code is read from the screen's private field by reflection, so renaming that field
        // breaks this helper.
        Field code = a.getClass().getDeclaredField("code");
        code.setAccessible(true);
        return (String) code.get(a);
    }

    @Test
    public void codeCountdownAndRightCodeOpensStepTwo() throws Exception {
        RegisterActivity a = start(RegisterActivity.class, new Intent());
        TextView getCode = (TextView) a.findViewById(R.id.tv_getcode);
        ((EditText) a.findViewById(R.id.ed_phone)).setText("1390013900");
        getCode.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A 10-digit number is refused and the button stays enabled.
        assertTrue(getCode.isEnabled());

        String code = getCode(a, "13900139000");
        assertEquals("10s 重新获取验证码", getCode.getText().toString());
        // Idling 11 seconds outlasts the 10-second countdown, so the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(getCode.isEnabled());
        assertEquals("重新获取验证码", getCode.getText().toString());

        EditText veriCode = (EditText) a.findViewById(R.id.ed_veriCode);
        // Adding a digit makes a wrong code, which must keep the screen open.
        veriCode.setText(code + "1");
        a.findViewById(R.id.btn_register).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        veriCode.setText(code);
        a.findViewById(R.id.btn_register).performClick();
        waitFor(() -> a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RegisterOKActivity.class.getName(), next.getComponent().getClassName());
        // Step two must receive the registered number.
        assertEquals("13900139000", next.getStringExtra("phone_number"));
    }
}
