/*
 * Tests the account tab of MainActivity after login: the member's name, gender icon, head picture,
 * balance and service phone, and what each row click starts. accountTab opens the tab and waits
 * for the name to appear. opened and opens click a view and read the intent it started from
 * Robolectric's record of started activities. The dialer row is checked through its confirm dialog
 * and the invite row through the chooser wrapping a send intent.
 */
package com.calmeria.shuodi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeria.shuodi.AppTestBase;
import com.calmeria.shuodi.MainActivity;
import com.calmeria.shuodi.R;
import com.calmeria.shuodi.avtivity.AccountBalanceActivity;
import com.calmeria.shuodi.avtivity.AttentionTeacherActivity;
import com.calmeria.shuodi.avtivity.FeedBackActivity;
import com.calmeria.shuodi.avtivity.PracticeRecordActivity;
import com.calmeria.shuodi.avtivity.UserInfosActivity;
import com.calmeria.shuodi.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ThirdFragmentTest extends AppTestBase {
    /** Opens the account tab and waits until memeber/detail has filled it in. */
    public static MainActivity accountTab() throws Exception {
        // Started with an empty Intent; callers must have logged in first, since the tab shows
        // member data.
        final MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.lay_my).performClick();
        // Checks made before the name is filled could read empty views, so the test waits for
        // non-empty text rather than for the view alone.
        waitFor(() -> main.findViewById(R.id.tv_userName) != null
                && ((TextView) main.findViewById(R.id.tv_userName)).length() > 0);
        return main;
    }

    /** The intent that a click on the row started. */
    private static Intent opened(Activity main, int row) {
        main.findViewById(row).performClick();
        // getNextStartedActivity removes the intent it returns from the queue, so each call sees
        // the next intent in start order. It gives null when nothing was started, which would make
        // opens fail with a NullPointerException instead of an assertion.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void opens(Activity main, int row, Class<?> screen) {
        assertEquals(screen.getName(), opened(main, row).getComponent().getClassName());
    }

    @Test
    public void showsMemberAndEachRowOpensItsScreen() throws Exception {
        login();
        MainActivity main = accountTab();
        // These exact values hold only for the member that login() signs in as and the server data
        // behind it.
        assertEquals("小明", ((TextView) main.findViewById(R.id.tv_userName)).getText().toString());
        assertEquals(R.drawable.teacher_icon_nan,
                shadowOf(((ImageView) main.findViewById(R.id.imgGender)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.nan_1,
                shadowOf(((ImageView) main.findViewById(R.id.img_userHead)).getDrawable()).getCreatedFromResId());
        assertEquals("￥50", ((TextView) main.findViewById(R.id.tvBalance)).getText().toString());
        assertEquals("400-820-0000", ((TextView) main.findViewById(R.id.tvService)).getText().toString());

        opens(main, R.id.ll_attention, AttentionTeacherActivity.class);
        // The balance row hands on the balance text as shown, currency sign included, under the
        // extra "balance".
        Intent balance = opened(main, R.id.ll_balance);
        assertEquals(AccountBalanceActivity.class.getName(), balance.getComponent().getClassName());
        assertEquals("￥50", balance.getStringExtra("balance"));
        opens(main, R.id.ll_record, PracticeRecordActivity.class);
        opens(main, R.id.ll_feedback, FeedBackActivity.class);
        opens(main, R.id.img_userHead, UserInfosActivity.class);
    }

    @Test
    public void rowsOpenAboutAgreementDialerAndShareSheet() throws Exception {
        login();
        MainActivity main = accountTab();

        main.findViewById(R.id.ll_about).performClick();
        Activity about = next(main);
        assertTrue(text(about, R.id.tvAboutShow).startsWith("一、说滴是什么"));
        main.findViewById(R.id.ll_agreement).performClick();
        Activity agreement = next(main);
        assertEquals("说滴用户服务协议", text(agreement, R.id.tvTitle));
        assertTrue(text(agreement, R.id.tvShow).startsWith("一、总则"));

        // The expected number is whatever is stored under key_ser_phone, so the check ties
        // tvService to that stored value and not to a fixed number.
        String phone = SharedPreferencesUtil.getString(main, "key_ser_phone", "");
        assertEquals(phone, text(main, R.id.tvService));
        main.findViewById(R.id.ll_service).performClick();
        // The latest dialog is the one the service row just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(phone, ((TextView) dialog.findViewById(R.id.tvPhone)).getText().toString());
        // Confirming must start ACTION_DIAL with a tel: URI, which opens the dialer without
        // placing a call, and must close the dialog.
        dialog.findViewById(R.id.btn_sure).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
        assertFalse(dialog.isShowing());

        main.findViewById(R.id.ll_invite).performClick();
        // Invite is wrapped in a chooser; the real send intent rides inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // With no key_share_url stored, the fallback "-" makes the check only require a dash in
        // the text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(), "key_share_url", "-")));
    }
}
