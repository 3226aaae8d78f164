/*
 * Tests the start screen's three outcomes. With no stored login it shows login and register. With
 * a stored login it opens the main screen and stores the member again. With a refused stored token
 * it falls back to login and register once the refresh has been answered.
 */
package com.calmeria.shuodi.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calmeria.shuodi.AppTestBase;
import com.calmeria.shuodi.R;
import com.calmeria.shuodi.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class EntryActivityTest extends AppTestBase {
    @Test
    public void noStoredLoginShowsLoginAndRegister() throws Exception {
        EntryActivity entry = start(EntryActivity.class, new Intent(Intent.ACTION_MAIN));
        assertEquals(View.VISIBLE, entry.findViewById(R.id.llPage).getVisibility());
        assertEquals(View.VISIBLE, entry.findViewById(R.id.btnPageLogin).getVisibility());
        assertEquals(View.VISIBLE, entry.findViewById(R.id.btnPageRegister).getVisibility());
    }

    @Test
    public void storedLoginOpensMain() throws Exception {
        login();
        // Blanks the stored user info but keeps the rest of the login, so the nickname checked
        // below must be stored again during start.
        SharedPreferencesUtil.setString(RuntimeEnvironment.getApplication(), "key_user_info", "");
        EntryActivity entry = start(EntryActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        assertEquals("com.calmeria.shuodi.MainActivity", next(entry).getClass().getName());
        assertEquals("小明", SharedPreferencesUtil.getLoginBean(entry).getMember().getmNickname());
    }

    @Test
    public void refusedTokenShowsLoginAndRegister() throws Exception {
        SharedPreferencesUtil.setString(RuntimeEnvironment.getApplication(), "key_login_token", "expired");
        EntryActivity entry = start(EntryActivity.class, new Intent(Intent.ACTION_MAIN));
        // The page appears only after the token request is answered, so this waits instead of
        // checking at once.
        waitFor(() -> entry.findViewById(R.id.llPage).getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the refresh ran and was answered
        // A refused token must not open any screen.
        assertNull(shadowOf(entry).getNextStartedActivity());
    }
}
