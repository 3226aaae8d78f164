/*
 * Tests password reset from the login screen. It gets a code through the register test's helper,
 * sets a new password, and checks that afterwards only the new password logs in.
 */
package com.calmeria.shuodi.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.calmeria.shuodi.AppTestBase;
import com.calmeria.shuodi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForGotPasswordActivityTest extends AppTestBase {
    @Test
    public void codeAndNewPasswordReplaceTheOldOne() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        login.findViewById(R.id.tv_forgot_password).performClick();
        ForGotPasswordActivity a = (ForGotPasswordActivity) next(login);
        // Uses the same get-code flow as registration and reads back the code the screen keeps.
        String code = RegisterActivityTest.getCode(a, MOBILE);
        ((EditText) a.findViewById(R.id.ed_veriCode)).setText(code);
        ((EditText) a.findViewById(R.id.ed_password)).setText("654321");
        ((EditText) a.findViewById(R.id.ed_again_pass)).setText("654321");
        a.findViewById(R.id.btn_sure).performClick();
        // A successful reset closes the screen and leads back to a login screen.
        waitFor(() -> a.isFinishing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        LoginActivity again = (LoginActivity) next(a);
        LoginActivityTest.logIn(again, MOBILE, PASSWORD);
        // The old password must now fail and leave the screen open, while the new one logs in.
        assertFalse(again.isFinishing());
        LoginActivityTest.logIn(again, MOBILE, "654321");
        assertTrue(again.isFinishing());
    }
}
