// Stand-in for Baidu push's PushManager (com.baidu.android.pushservice.PushManager), which no
// registry serves here. startWork "binds" at once: it sends the bind reply (action
// PushConstants.ACTION_RECEIVE, extras method, error_msg, appid, user_id, channel_id, request_id)
// to the app's own package, where PushMessageReceiver turns it into onBind.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("method", "method_bind");
        intent.putExtra("error_msg", 0);
        intent.putExtra("appid", apiKey);
        intent.putExtra("user_id", UUID.randomUUID().toString());
        intent.putExtra("channel_id", Long.toString(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE));
        intent.putExtra("request_id", UUID.randomUUID().toString());
        context.sendBroadcast(intent);
    }
}
