package com.calmeria.shuodi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calmeria.shuodi.avtivity.EntryActivity;
import com.calmeria.shuodi.networkutil.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android's launcher would, against the server that -Dshuodi.server names, and
 * prints the texts that the screen shows once its first requests are answered.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        // MAIN with LAUNCHER, as a tap on the home screen icon sends.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = AppTestBase.start(EntryActivity.class, intent);
        // About 2 s of real time (100 x 20 ms) for replies to post back to the main looper. There
        // is no condition, so a slower server leaves an earlier screen.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The base URL shows which server this run used.
        System.out.println("Screen of " + activity.getClass().getSimpleName() + " (server " + HttpUtil.getBaseUrl() + "):");
        for (String text : AppTestBase.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
