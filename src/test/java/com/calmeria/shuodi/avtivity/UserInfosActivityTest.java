/*
 * Covers the profile editor reached from the avatar on the account tab. rename opens the name
 * dialog, types a name and confirms it. The main test checks that an empty name blocks saving and
 * that a future birthday is refused by the date picker. It then sets gender, birthday and a
 * gallery picture, saves, passes the result back to MainActivity, and checks the member the server
 * stores. The other tests check a member with no birthday, whose field is empty and whose picker
 * opens on today, and that logout clears the login, finishes both screens and shows the entry
 * screen.
 */
package com.calmeria.shuodi.avtivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calmeria.shuodi.AppTestBase;
import com.calmeria.shuodi.MainActivity;
import com.calmeria.shuodi.R;
import com.calmeria.shuodi.fragment.ThirdFragmentTest;
import com.calmeria.shuodi.util.SharedPreferencesUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.imageio.ImageIO;

public class UserInfosActivityTest extends AppTestBase {
    /**
     * Reads the latest dialog, so it must run straight after the tap that opens the name dialog;
     * the dialog accepts even an empty name, leaving the refusal to the save button.
     */
    private static void rename(Activity a, String name) {
        a.findViewById(R.id.ll_name).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edNewname)).setText(name);
        d.findViewById(R.id.btnChaned).performClick();
    }

    @Test
    public void editsSavesAndUploadsTheProfile() throws Exception {
        login();
        final MainActivity main = ThirdFragmentTest.accountTab();
        main.findViewById(R.id.img_userHead).performClick();
        // The request is kept so the profile's result can later be delivered to main as the answer
        // to this exact intent.
        Intent request = shadowOf(main).peekNextStartedActivity();
        final Activity ui = next(main);
        assertEquals("小明", text(ui, R.id.tvUserName));
        assertEquals("13800138000", text(ui, R.id.tvPhone));
        assertEquals("1995-06-18", text(ui, R.id.tvBirthday));

        rename(ui, "");
        // Saving with an empty name shows the missing-name toast and keeps the screen open.
        ui.findViewById(R.id.tv_fctitlebar_right).performClick();
        assertEquals(ui.getString(R.string.activity_login_textr_name_null), ShadowToast.getTextOfLatestToast());
        assertFalse(ui.isFinishing());
        rename(ui, "小刚");
        ui.findViewById(R.id.llFemale).performClick();

        ui.findViewById(R.id.ll_birthday).performClick();
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        DatePicker picker = (DatePicker) dateDialog.findViewById(R.id.choosedatedialog_datepicker);
        assertEquals(1995, picker.getYear());
        Calendar today = Calendar.getInstance();
        // A date in the next year makes the picker show the date toast and fall back to the
        // current year.
        picker.updateDate(today.get(Calendar.YEAR) + 1, 0, 1);
        assertEquals(ui.getString(R.string.activity_userInfos_text_date), ShadowToast.getTextOfLatestToast());
        assertEquals(today.get(Calendar.YEAR), picker.getYear());
        // Month is zero-based, so 1 means February; the field shows 2000-2-3 without zero padding.
        picker.updateDate(2000, 1, 3);
        dateDialog.findViewById(R.id.choosedatedialog_commit).performClick();
        assertEquals("2000-2-3", text(ui, R.id.tvBirthday));

        ui.findViewById(R.id.ll_imgHead).performClick();
        // The popup is found through the application shadow's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(ui).peekNextStartedActivityForResult().intent;
        // The test plays the gallery: it writes an 8 by 8 JPEG to the file named by EXTRA_OUTPUT
        // before answering OK.
        File picked = new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        shadowOf(ui).receiveResult(pick, Activity.RESULT_OK, new Intent());

        ui.findViewById(R.id.tv_fctitlebar_right).performClick();
        waitFor(() -> ui.isFinishing());
        // Robolectric does not deliver the result by itself, so the profile's result code is
        // passed back to main with no data.
        shadowOf(main).receiveResult(request, shadowOf(ui).getResultCode(), null);
        waitFor(() -> text(main, R.id.tv_userName).equals("小刚"));
        assertEquals(R.drawable.teacher_icon_nv,
                shadowOf(((ImageView) main.findViewById(R.id.imgGender)).getDrawable()).getCreatedFromResId());

        // The member is fetched from the server directly, so these checks see what was saved
        // rather than what the screen shows.
        JsonObject member = JsonParser.parseString(post("memeber/detail", ""))
                .getAsJsonObject().getAsJsonObject("data");
        assertEquals("2", member.get("mSex").getAsString());
        // mBirthday is epoch milliseconds; the y-M-d pattern formats it unpadded to match
        // 2000-2-3.
        assertEquals("2000-2-3", new SimpleDateFormat("y-M-d").format(new Date(member.get("mBirthday").getAsLong())));
        try (InputStream in = new URL(member.get("mPicPath").getAsString()).openStream()) {
            // The served picture must equal the JPEG the test wrote, byte for byte.
            assertArrayEquals(Files.readAllBytes(picked.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void memberWithoutBirthdayShowsNoneAndPickerOpensOnToday() throws Exception {
        // Registers a member without a birthday directly on the server.
        post("studentLogin/registerS", "mobile=13900139000&pwd=654321&mSex=2&mNickName=Amy");
        login(RuntimeEnvironment.getApplication(), "mobile=13900139000&pwd=654321");
        MainActivity main = ThirdFragmentTest.accountTab();
        main.findViewById(R.id.img_userHead).performClick();
        Activity profile = next(main);
        assertEquals("", text(profile, R.id.tvBirthday));
        profile.findViewById(R.id.ll_birthday).performClick();
        DatePicker picker = (DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.choosedatedialog_datepicker);
        Calendar today = Calendar.getInstance();
        // Year and month are combined as year * 100 + month so a single assertion checks both; the
        // day is checked next.
        assertEquals(today.get(Calendar.YEAR) * 100 + today.get(Calendar.MONTH), picker.getYear() * 100 + picker.getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
    }

    @Test
    public void logoutClearsTokenAndReturnsToEntry() throws Exception {
        login();
        MainActivity main = ThirdFragmentTest.accountTab();
        main.findViewById(R.id.img_userHead).performClick();
        UserInfosActivity profile = (UserInfosActivity) next(main);
        profile.findViewById(R.id.btnExit).performClick();

        // Logout removes the login from preferences and finishes both the profile and main before
        // opening the entry screen.
        assertFalse(SharedPreferencesUtil.isLogin(profile));
        assertTrue(profile.isFinishing());
        assertTrue(main.isFinishing());
        EntryActivity entry = (EntryActivity) next(profile);
        assertEquals(View.VISIBLE, entry.findViewById(R.id.llPage).getVisibility());
    }
}
