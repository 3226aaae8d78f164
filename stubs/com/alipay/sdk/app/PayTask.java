// Stand-in for Alipay's payment SDK (com.alipay.sdk.app.PayTask), which no registry serves here.
// Billing stand-in: nothing is paid. pay() answers "cancelled" (6001) unless a test has set the
// next answer with setNextResult; the app and server never call that setter.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String nextResult, lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer of the next pay() call (used once). */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    /** For tests only: the order string handed to the last pay() call. */
    public static synchronized String lastOrderInfo() {
        return lastOrderInfo;
    }

    /**
     * Answers at once; Alipay's call blocks until the user finishes.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        synchronized (PayTask.class) {
            lastOrderInfo = orderInfo;
            String result = nextResult;
            nextResult = null;
            return result != null ? result : "resultStatus={6001};memo={用户中途取消};result={}";
        }
    }
}
