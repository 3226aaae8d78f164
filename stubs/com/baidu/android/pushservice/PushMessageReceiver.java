// Stand-in for Baidu push's receiver base class (com.baidu.android.pushservice.PushMessageReceiver),
// which no registry serves here. PushConstants.ACTION_RECEIVE with method "method_bind" goes to
// onBind; PushConstants.ACTION_MESSAGE (extras "message", "custom_content") goes to onMessage.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public abstract void onBind(Context context, int errorCode, String appid, String userId,
                                String channelId, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other actions are dropped; Baidu's receiver also reports unbind, tags and notifications.
        if (PushConstants.ACTION_RECEIVE.equals(action) && "method_bind".equals(intent.getStringExtra("method"))) {
            onBind(context, intent.getIntExtra("error_msg", 0), intent.getStringExtra("appid"),
                    intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"),
                    intent.getStringExtra("request_id"));
        } else if (PushConstants.ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
        }
    }
}
