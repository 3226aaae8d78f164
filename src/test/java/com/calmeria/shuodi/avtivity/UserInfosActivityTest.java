package com.calmeria.shuodi.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calmeria.shuodi.AppTestBase;
import com.calmeria.shuodi.MainActivity;
import com.calmeria.shuodi.R;
import com.calmeria.shuodi.util.SharedPreferencesUtil;

import org.junit.Test;

public class UserInfosActivityTest extends AppTestBase {
    @Test
    public void logoutClearsTokenAndReturnsToEntry() throws Exception {
        login();
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.lay_my).performClick();
        waitFor(() -> main.findViewById(R.id.tv_userName) != null
                && "小明".equals(((TextView) main.findViewById(R.id.tv_userName)).getText().toString()));
        main.findViewById(R.id.img_userHead).performClick();
        UserInfosActivity profile = (UserInfosActivity) next(main);
        profile.findViewById(R.id.btnExit).performClick();

        assertFalse(SharedPreferencesUtil.isLogin(profile));
        assertTrue(profile.isFinishing());
        assertTrue(main.isFinishing());
        EntryActivity entry = (EntryActivity) next(profile);
        assertEquals(View.VISIBLE, entry.findViewById(R.id.llPage).getVisibility());
    }
}
