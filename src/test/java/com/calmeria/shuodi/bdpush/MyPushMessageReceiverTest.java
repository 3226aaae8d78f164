/*
 * Checks the push receiver against the test server. On app start, the channel id from binding is
 * saved in preferences, and the next login through LoginActivity sends that id to the server for
 * the account. A broadcast message with a JSON title and description is stored as one PushMessage
 * row in pushDB.db, with a time and a formatted push time.
 */
package com.calmeria.shuodi.bdpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.baidu.android.pushservice.PushConstants;
import com.calmeria.shuodi.AppTestBase;
import com.calmeria.shuodi.R;
import com.calmeria.shuodi.avtivity.LoginActivity;
import com.calmeria.shuodi.db.FinalDb;
import com.calmeria.shuodi.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


public class MyPushMessageReceiverTest extends AppTestBase {
    /**
     * Application context shared by the preference reads, the broadcast and the database.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The app's start binds through the push service; the next login hands the channel to the server. */
    @Test
    public void bindStoresChannelAndLoginSendsIt() throws Exception {
        // Binding finishes asynchronously, so the test waits until a non-empty channel id is
        // saved.
        waitFor(() -> !SharedPreferencesUtil.getString(app, "key_channel_id", "").isEmpty());
        String channel = SharedPreferencesUtil.getString(app, "key_channel_id", "");
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.ed_phone)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.ed_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> server.channelOf(MOBILE) != null);
        assertEquals(channel, server.channelOf(MOBILE));
    }

    @Test
    public void pushedMessageIsStored() throws Exception {
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra("message", "{\"title\":\"上课提醒\",\"description\":\"明天十点上课\"}"));
        final FinalDb db = FinalDb.create(app, "pushDB.db");
        waitFor(() -> db.findAll(PushMessage.class, null).size() == 1);
        PushMessage m = db.findAll(PushMessage.class, null).get(0);
        assertEquals("上课提醒", m.getTitle());
        assertEquals("明天十点上课", m.getMsgBody());
        // The push time is formatted as year-month-day hours:minutes, all zero padded.
        assertTrue(m.getTime() > 0 && m.getPushTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }
}
