package com.calmeria.shuodi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmeria.shuodi.bean.LoginInfoBean;
import com.calmeria.shuodi.networkutil.HttpUtil;
import com.calmeria.shuodi.server.StubServer;
import com.calmeria.shuodi.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Starts a fresh server stand-in for each test, points the app at it and drives the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The credentials login() sends for the seeded student.
     */
    public static final String MOBILE = "13800138000", PASSWORD = "123456";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server per test, so state from one test does not reach the next.
        server = StubServer.start(0, "stubs/server-data.json");
        // HttpUtil reads this on every call, so the app's requests go to this server.
        System.setProperty("shuodi.server", server.getBaseUrl());
    }

    /** Posts the form to the server with the stored token, as the app does; returns the reply. */
    public static String post(String action, String body) throws Exception {
        // Uses the same base URL as the app, so both reach the same server.
        HttpURLConnection c = (HttpURLConnection) new URL(HttpUtil.getBaseUrl() + action).openConnection();
        c.setDoOutput(true);
        // The token comes first, "" before login. body is sent as given, so its values must
        // already be form-encoded.
        c.getOutputStream().write(("token=" + SharedPreferencesUtil.getToken(RuntimeEnvironment.getApplication())
                + "&" + body).getBytes("UTF-8"));
        // An error status throws from getInputStream instead of returning a body.
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    /** A finished lesson with the teacher, as a call through ChannelActivity leaves it; returns its id. */
    public static String lesson(int tId, int seconds) throws Exception {
        // The connect reply's data is read as a map holding cId as text.
        String cId = (String) ((Map<?, ?>) HttpUtil.getHttpResult(post("mLessonRecord/connect", "tId=" + tId)
                .getBytes("UTF-8")).getData()).get("cId");
        // The duration is sent in seconds.
        post("mLessonRecord/end", "cId=" + cId + "&duration=" + seconds);
        return cId;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs the seeded student in on the server and stores the reply as LoginActivity does. */
    public static void login(Context context, String body) throws Exception {
        // The whole reply is stored, so getLoginBean parses it as the app does.
        String reply = post("studentLogin/stuLogin", body);
        SharedPreferencesUtil.setString(context, "key_user_info", reply);
        LoginInfoBean bean = SharedPreferencesUtil.getLoginBean(context);
        SharedPreferencesUtil.setString(context, "key_login_token", bean.getToken());
        SharedPreferencesUtil.setString(context, "key_share_url", bean.getShareAddress());
        SharedPreferencesUtil.setString(context, "key_ser_phone", bean.getServiceTel());
        SharedPreferencesUtil.setString(context, "key_user_phone", bean.getMember().getMobile());
    }

    public static void login() throws Exception {
        login(RuntimeEnvironment.getApplication(), "mobile=" + MOBILE + "&pwd=" + PASSWORD);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds (replies arrive on it), for at most 10 s,
     * moving its clock on by 100 ms a round so that delayed posts come due.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            // idleFor moves the fake clock on, so delayed posts come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            // The real sleep lets network threads work; 500 rounds x 20 ms is the 10 s limit.
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    /** Lets replies still on their way come in and be handled. */
    public static void settle() throws Exception {
        // A fixed wait with no condition. idle then runs what has arrived without moving the
        // clock.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // setup takes the activity through create, start, resume and visible.
        return controller.setup().get();
    }

    /** The activity that the given one started last, created and resumed. */
    public static Activity next(Activity from) throws Exception {
        // Each call takes the intent off the list, so the next call returns the one started before
        // it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started");
        }
        // Needs an explicit intent that names the activity class.
        return start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        // INVISIBLE and GONE subtrees are skipped as a whole.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Buttons and EditTexts are TextViews too; empty ones are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth first, children in index order.
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
