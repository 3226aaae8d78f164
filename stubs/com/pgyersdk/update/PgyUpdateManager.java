// Stand-in for the Pgyer SDK's update check (com.pgyersdk.update.PgyUpdateManager), which no
// registry serves here. It does nothing: no update is ever offered.
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {
    public static void register(Activity activity) {
    }
}
