/*
 * Pays a server-made Alipay order. aliPay hands the signed order string to PayTask on a new
 * thread, because pay blocks until the user is done. Back on the UI thread it reads resultStatus
 * from the reply and shows a matching toast. Each getInstance call makes a new object bound to the
 * given activity.
 */
package com.calmeria.shuodi.alipay;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.calmeria.shuodi.R;
import com.calmeria.shuodi.bean.OrderPayResult;

/**
 * 支付宝支付: pays the signed order off the UI thread and reports the outcome with a toast.
 */
public class PayUtil {

	private Activity activity;

	private PayUtil(Activity activity) {
		this.activity = activity;
	}

	public static PayUtil getInstance(Activity activity) {
		return new PayUtil(activity);
	}

	public void aliPay(OrderPayResult bean) {
		final String orderInfo = bean.getOrderInfo();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(activity).pay(orderInfo, true);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String status = getResultStatus(result);
						int msg;
						// "9000" gives pay_success and "6001" gives pay_cancel. Any other value,
						// including null when the reply has no resultStatus part, gives
						// pay_failure.
						if ("9000".equals(status)) {
							msg = R.string.pay_success;
						} else if ("6001".equals(status)) {
							msg = R.string.pay_cancel;
						} else {
							msg = R.string.pay_failure;
						}
						Toast.makeText(activity, activity.getString(msg), Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}

	/**
	 * The reply looks like resultStatus={9000};memo={...};result={...}.
	 */
	private static String getResultStatus(String result) {
		if (result == null) {
			return null;
		}
		// Returns the text between the braces of the first matching part. For example,
		// "resultStatus={6001}" yields "6001".
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				return part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
		return null;
	}
}
