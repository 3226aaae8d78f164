// Stand-in for LeanCloud's AVAnalytics (com.avos.avoscloud.AVAnalytics), which no registry serves
// here. Reports nothing.
package com.avos.avoscloud;

import android.content.Context;

public class AVAnalytics {
    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
