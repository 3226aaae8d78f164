/*
 * Handles two push callbacks. A successful bind stores the channel id in shared preferences under
 * "key_channel_id". Each message is parsed as JSON into a PushMessage stamped with the receive
 * time and saved to pushDB.db through FinalDb.
 */
package com.calmeria.shuodi.bdpush;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.calmeria.shuodi.db.FinalDb;
import com.calmeria.shuodi.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 百度推送: keeps the channel id after binding and stores each pushed message for the Message tab.
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		// A non-zero error code leaves any stored channel id unchanged.
		if (errorCode == 0) {
			SharedPreferencesUtil.setString(context, "key_channel_id", channelId);
		}
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		try {
			JSONObject json = new JSONObject(message);
			PushMessage msg = new PushMessage();
			// optString returns "" for a missing key, so a message without a title or description
			// is still stored.
			msg.setTitle(json.optString("title"));
			msg.setMsgBody(json.optString("description"));
			msg.setTime(System.currentTimeMillis());
			// pushTime is the receive time formatted to the minute in the device's time zone. The
			// raw milliseconds are kept in time as well.
			msg.setPushTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(msg.getTime())));
			FinalDb.create(context, "pushDB.db").save(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
