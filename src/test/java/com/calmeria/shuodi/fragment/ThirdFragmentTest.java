package com.calmeria.shuodi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.calmeria.shuodi.AppTestBase;
import com.calmeria.shuodi.MainActivity;
import com.calmeria.shuodi.R;
import com.calmeria.shuodi.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ThirdFragmentTest extends AppTestBase {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsOpenAboutAgreementDialerAndShareSheet() throws Exception {
        login();
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.lay_my).performClick();
        waitFor(() -> main.findViewById(R.id.ll_about) != null);

        main.findViewById(R.id.ll_about).performClick();
        Activity about = next(main);
        assertTrue(text(about, R.id.tvAboutShow).startsWith("一、说滴是什么"));
        main.findViewById(R.id.ll_agreement).performClick();
        Activity agreement = next(main);
        assertEquals("说滴用户服务协议", text(agreement, R.id.tvTitle));
        assertTrue(text(agreement, R.id.tvShow).startsWith("一、总则"));

        String phone = SharedPreferencesUtil.getString(main, "key_ser_phone", "");
        assertEquals(phone, text(main, R.id.tvService));
        main.findViewById(R.id.ll_service).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(phone, ((TextView) dialog.findViewById(R.id.tvPhone)).getText().toString());
        dialog.findViewById(R.id.btn_sure).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
        assertFalse(dialog.isShowing());

        main.findViewById(R.id.ll_invite).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(), "key_share_url", "-")));
    }
}
