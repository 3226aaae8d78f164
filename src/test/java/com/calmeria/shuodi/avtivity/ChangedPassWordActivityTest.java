/*
 * Tests the change-password screen opened from the profile, which is reached with the stored
 * member as its "info" extra. change() fills the three password fields, taps OK and waits for a
 * new toast. The test tries a wrong old password, two new passwords that differ, and finally a
 * valid change that returns to the main screen and makes the new password the one that logs in.
 */
package com.calmeria.shuodi.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.calmeria.shuodi.AppTestBase;
import com.calmeria.shuodi.MainActivity;
import com.calmeria.shuodi.R;
import com.calmeria.shuodi.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChangedPassWordActivityTest extends AppTestBase {
    /** Opens 修改密码 from the profile, types the passwords and taps OK; waits for the toast. */
    private static ChangedPassWordActivity change(UserInfosActivity profile, String oldPwd, String newPwd, String again) throws Exception {
        profile.findViewById(R.id.ll_changedPass).performClick();
        ChangedPassWordActivity a = (ChangedPassWordActivity) next(profile);
        ((EditText) a.findViewById(R.id.ed_Oldpassword)).setText(oldPwd);
        ((EditText) a.findViewById(R.id.ed_new_pass)).setText(newPwd);
        ((EditText) a.findViewById(R.id.ed_again_pass)).setText(again);
        // Counts toasts before the tap so that the wait needs a new toast, even when it has the
        // same text as the last one.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return a;
    }

    @Test
    public void rightOldPasswordChangesItWrongOneOrMismatchIsRefused() throws Exception {
        login();
        UserInfosActivity profile = start(UserInfosActivity.class, new Intent().putExtra("info",
                SharedPreferencesUtil.getLoginBean(RuntimeEnvironment.getApplication()).getMember()));
        ChangedPassWordActivity a = change(profile, "111111", "654321", "654321");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // A refused change must stay on the screen and open nothing.
        assertNull(shadowOf(a).getNextStartedActivity());

        a = change(profile, PASSWORD, "Autumn2025", "Winter2026");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        a = change(profile, PASSWORD, "654321", "654321");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The new password must work on a fresh login screen.
        assertTrue(LoginActivityTest.logsIn(MOBILE, "654321"));
    }
}
