/*
 * Checks the password screen's confirm button. When the two entries differ, it shows the mismatch
 * toast and starts nothing. Once the repeat field matches, the same button opens MainActivity.
 */
package com.calmeria.shuodi.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.calmeria.shuodi.AppTestBase;
import com.calmeria.shuodi.MainActivity;
import com.calmeria.shuodi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SetPasswordActivityTest extends AppTestBase {
    @Test
    public void equalPasswordsOpenMainUnequalOnesAreRefused() throws Exception {
        SetPasswordActivity a = start(SetPasswordActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.ed_password)).setText("abcdef");
        ((EditText) a.findViewById(R.id.ed_again_pass)).setText("abcdeg");
        a.findViewById(R.id.btn_sure).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // A null next activity shows the refusal happens before any navigation is queued.
        assertNull(shadowOf(a).getNextStartedActivity());

        ((EditText) a.findViewById(R.id.ed_again_pass)).setText("abcdef");
        a.findViewById(R.id.btn_sure).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
