package com.calmeria.shuodi.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shared loading dialog, touch throttling, number parsing and screen sizes.
 */
public class UIUtil {
    /**
     * One dialog at a time: showing a new one closes the last.
     */
    private static ProgressDialog waitDialog;
    /**
     * Shared by every caller, so a tap on one button also throttles another.
     */
    private static long lastDownTime;

    /**
     * Shows the one shared loading dialog on this activity (nothing when it is gone or finishing).
     */
    public static void showWaitDialog(Context context) {
        // Showing a dialog on a finishing activity would fail for lack of a window.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        dismissDlg();
        waitDialog = new ProgressDialog(context);
        waitDialog.setMessage("加载中...");
        waitDialog.show();
    }

    public static void dismissDlg() {
        if (waitDialog != null) {
            try {
                if (waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
            } catch (Exception e) {
                // its window is already gone with its activity
            }
            // Cleared even if dismiss threw, so the next show starts fresh.
            waitDialog = null;
        }
    }

    /**
     * True when the previous call came less than the given seconds ago; every call is recorded.
     */
    public static boolean isFastDoubleClick(float seconds) {
        long now = System.currentTimeMillis();
        // Example with 0.5 s: calls at 0 and 400 ms make the second one fast. The very first call
        // is never fast.
        boolean fast = now - lastDownTime < seconds * 1000;
        lastDownTime = now;
        return fast;
    }

    /**
     * Number text such as "12", "12.0" or "3.5" as an int (fraction dropped); 0 for null or bad text.
     */
    public static int StringToInt(String str) {
        // The cast cuts toward zero: "3.9" gives 3, "-3.9" gives -3.
        return (int) StringToDouble(str);
    }

    /**
     * Number text as a double; 0 for null or bad text.
     */
    public static double StringToDouble(String str) {
        try {
            // Trimmed so " 12 " parses. A null str throws here and yields 0.
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 rounds to the nearest px: 3 dp at density 1.5 gives 5, 10 dp gives 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
