/*
 * Drives the registration screen end to end under Robolectric. fill opens RegisterOKActivity for a
 * new phone number and types the nickname and both passwords, and each test then presses register.
 * The camera test uses answer in place of the camera and crop apps, registers, and checks the
 * stored login. After the upload it also checks the member's sex and that the server returns the
 * same picture bytes. The refusal test runs three bad inputs, expects the matching toast each time
 * with the screen left open, and finally confirms the number still cannot log in.
 */
package com.calmeria.shuodi.avtivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.calmeria.shuodi.AppTestBase;
import com.calmeria.shuodi.MainActivity;
import com.calmeria.shuodi.R;
import com.calmeria.shuodi.bean.MemberInfosBean;
import com.calmeria.shuodi.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class RegisterOKActivityTest extends AppTestBase {
    /**
     * Passed to the screen as its phone_number extra; the refusal test checks that this number
     * never becomes a working login.
     */
    static final String NEW_MOBILE = "13900139000";

    /**
     * Starts a fresh screen on every call, so each refusal case begins with empty fields; it only
     * types and never presses anything.
     */
    private static RegisterOKActivity fill(String name, String pwd, String again) {
        RegisterOKActivity a = start(RegisterOKActivity.class, new Intent().putExtra("phone_number", NEW_MOBILE));
        ((EditText) a.findViewById(R.id.edName)).setText(name);
        ((EditText) a.findViewById(R.id.ed_password)).setText(pwd);
        ((EditText) a.findViewById(R.id.ed_again_pass)).setText(again);
        return a;
    }

    /** Plays the camera (then the crop) app: writes the picture where the request asks and answers OK. */
    private static void answer(Activity a, Path picture) throws Exception {
        // getNextStartedActivityForResult consumes the pending request, so each call answers
        // exactly one; the second call in the camera test answers the crop request that the first
        // result started.
        IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        // The path of the output Uri is the local file the screen chose, so copying the picture
        // there is what the screen reads back.
        Uri out = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(picture, Paths.get(out.getPath()), StandardCopyOption.REPLACE_EXISTING);
        // The result data is empty, so the screen has to find the picture at EXTRA_OUTPUT rather
        // than in the returned intent.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void registerWithCameraAvatarCreatesMemberWithPicture() throws Exception {
        RegisterOKActivity a = fill("小红", "abcdef", "abcdef");
        // Choosing female here is what the later mSex value of "2" checks.
        a.findViewById(R.id.llFemale).performClick();
        a.findViewById(R.id.imgHead).performClick();
        a.sPopWindow.getContentView().findViewById(R.id.btn_take_photo).performClick();
        Path picture = Paths.get("src/main/res/drawable/nv.png");
        answer(a, picture);
        // peek rather than get, so the crop request stays queued for the next answer call.
        assertEquals("com.android.camera.action.CROP", shadowOf(a).peekNextStartedActivityForResult().intent.getAction());
        answer(a, picture);

        a.findViewById(R.id.btn_register).performClick();
        // Registration completes asynchronously, so the test waits for the screen to finish before
        // checking where it went.
        waitFor(() -> a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("小红", SharedPreferencesUtil.getLoginBean(a).getMember().getmNickname());
        assertEquals(NEW_MOBILE, SharedPreferencesUtil.getString(a, "key_user_phone", ""));

        // the upload runs on its own thread; the member's picture then comes with a new login
        waitFor(() -> {
            // Each poll logs in again to refresh the stored login bean; the picture path appears
            // there only once the upload has reached the server.
            login(RuntimeEnvironment.getApplication(), "mobile=" + NEW_MOBILE + "&pwd=abcdef");
            return SharedPreferencesUtil.getLoginBean(a).getMember().getmPicPath() != null;
        });
        MemberInfosBean member = SharedPreferencesUtil.getLoginBean(a).getMember();
        assertEquals("2", member.getmSex());
        // Comparing the served bytes with the source file shows the picture went through camera,
        // crop and upload unchanged.
        assertArrayEquals(Files.readAllBytes(picture), new URL(member.getmPicPath()).openStream().readAllBytes());
    }

    @Test
    public void emptyNameShortOrUnequalPasswordsAreRefused() throws Exception {
        // Each row is nickname, password, repeat, expected toast: an empty nickname, a
        // three-letter password under the six-letter minimum, and two passwords differing in their
        // last letter.
        String[][] cases = {{"", "abcdef", "abcdef", "请输入昵称"}, {"小红", "abc", "abc", "密码不能少于6位"},
                {"小红", "abcdef", "abcdeg", "两次输入的密码不一致"}};
        for (String[] c : cases) {
            RegisterOKActivity a = fill(c[0], c[1], c[2]);
            a.findViewById(R.id.btn_register).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
        }
        // After all three refusals no account exists, so logging in with the new number fails.
        assertFalse(LoginActivityTest.logsIn(NEW_MOBILE, "abcdef"));
    }
}
