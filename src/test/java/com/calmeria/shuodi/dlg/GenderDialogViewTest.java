/*
 * Shows GenderDialogView over an AboutActivity host and checks its title and two option texts. A
 * tap on either option marks it with the green tick and black text and gives the other the no icon
 * and gray text. Save closes the dialog.
 */
package com.calmeria.shuodi.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeria.shuodi.AppTestBase;
import com.calmeria.shuodi.R;
import com.calmeria.shuodi.avtivity.AboutActivity;

import org.junit.Test;

public class GenderDialogViewTest extends AppTestBase {
    /**
     * Encodes both icons as two letters, male first: Y for the green tick, N for the no icon, ?
     * for anything else; male chosen gives YN.
     */
    private static String marks(GenderDialogView d) {
        String s = "";
        for (int id : new int[]{R.id.imgMale, R.id.imgFemale}) {
            int res = shadowOf(((ImageView) d.findViewById(id)).getDrawable()).getCreatedFromResId();
            s += res == R.drawable.myaccount_icon_yes_green ? "Y" : res == R.drawable.myaccount_icon_no ? "N" : "?";
        }
        return s;
    }

    @Test
    public void opensWithTextsAndChoicesSwitch() throws Exception {
        // A started activity gives the dialog a window to show in.
        AboutActivity host = start(AboutActivity.class, new Intent());
        GenderDialogView dialog = new GenderDialogView(host, "性别", "男", "女");
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("性别", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        TextView male = (TextView) dialog.findViewById(R.id.tv_gender_male), female = (TextView) dialog.findViewById(R.id.tv_gender_female);
        assertEquals("男女", male.getText().toString() + female.getText());
        // Colours are resolved from resources so they compare as ints with the text colours.
        int black = host.getResources().getColor(R.color.black), gray = host.getResources().getColor(R.color.color_text_gray);

        dialog.findViewById(R.id.llMale).performClick();
        // Choosing male ticks it, turns its text black and greys out female.
        assertEquals("YN", marks(dialog));
        assertEquals(black, male.getCurrentTextColor());
        assertEquals(gray, female.getCurrentTextColor());
        dialog.findViewById(R.id.llFemale).performClick();
        assertEquals("NY", marks(dialog));
        assertEquals(gray, male.getCurrentTextColor());
        assertEquals(black, female.getCurrentTextColor());

        // Save dismisses the dialog.
        dialog.findViewById(R.id.btn_save).performClick();
        assertFalse(dialog.isShowing());
    }
}
