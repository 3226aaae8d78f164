package com.calmeria.shuodi.avtivity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.calmeria.shuodi.AppTestBase;
import com.calmeria.shuodi.R;

import org.junit.Test;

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
        EntryActivity entry = start(EntryActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor(() -> org.robolectric.Shadows.shadowOf(entry).peekNextStartedActivity() != null);
        assertEquals("com.calmeria.shuodi.MainActivity", next(entry).getClass().getName());
    }
}
