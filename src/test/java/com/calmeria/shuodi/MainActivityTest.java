/*
 * Robolectric tests that log the seeded student in on the stub server and start MainActivity: one
 * checks that each tab shows only its own views, highlights its label and that exit needs two back
 * presses; the other recreates the screen while the server is held and checks that the new one
 * keeps a single home tab.
 */
package com.calmeria.shuodi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {
    /**
     * isShown is false when the view or any ancestor is not visible, and a missing id counts as
     * not shown.
     */
    private static boolean shown(MainActivity main, int id) {
        View v = main.findViewById(id);
        return v != null && v.isShown();
    }

    @Test
    public void tabsSwitchAndTwoBackPressesExit() throws Exception {
        login();
        final MainActivity main = start(MainActivity.class, new Intent());
        waitFor(() -> shown(main, R.id.banner));
        main.findViewById(R.id.lay_my).performClick();
        waitFor(() -> shown(main, R.id.ll_balance));
        assertFalse(shown(main, R.id.banner));
        int blue = main.getResources().getColor(R.color.color_text_blue);
        assertEquals(blue, ((TextView) main.findViewById(R.id.tv_my)).getCurrentTextColor());
        assertNotEquals(blue, ((TextView) main.findViewById(R.id.tv_home)).getCurrentTextColor());
        main.findViewById(R.id.layMessage).performClick();
        waitFor(() -> shown(main, R.id.tvNoMsgData));
        assertFalse(shown(main, R.id.ll_balance));
        main.findViewById(R.id.lay_home).performClick();
        waitFor(() -> shown(main, R.id.banner));
        assertFalse(shown(main, R.id.tvNoMsgData) || shown(main, R.id.ll_balance));

        // The first back press only shows the exit toast; the second finishes the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.text_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void recreatedScreenHoldsOneHomeTabAndOldRepliesAreDropped() throws Exception {
        login();
        ActivityController<MainActivity> controller;
        synchronized (server) { // the first screen's replies come after it is gone
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            controller.get().findViewById(R.id.lay_my).performClick();
            controller.recreate();
        }
        final MainActivity main = controller.get();
        // The home list reaching its four rows means the recreated screen's own replies have been
        // handled.
        waitFor(() -> ((ListView) main.findViewById(R.id.lv)).getAdapter().getCount() == 4);
        // Gives the first screen's late replies time to arrive, so the checks below would see any
        // effect of them.
        settle();
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.fragment_container)).getChildCount());
        assertFalse(shown(main, R.id.ll_balance));
    }
}
