/*
 * Tests the Messages tab of the main screen against push messages saved straight into the local
 * pushDB.db database. The checks cover the empty-state text, a cap of 100 rows listed newest
 * first, and a row tap that opens the message detail screen. Each test logs in, starts
 * MainActivity, clicks the tab and waits until that tab's list has been laid out before reading
 * it.
 */
package com.calmeria.shuodi.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeria.shuodi.AppTestBase;
import com.calmeria.shuodi.MainActivity;
import com.calmeria.shuodi.R;
import com.calmeria.shuodi.avtivity.MessageActivity;
import com.calmeria.shuodi.bdpush.PushMessage;
import com.calmeria.shuodi.db.FinalDb;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

public class SecondFragmentTest extends AppTestBase {
    /**
     * Opened on the test application under the file name pushDB.db, so the messages saved here are
     * the ones the tab is expected to list.
     */
    private final FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), "pushDB.db");

    private void save(int n) {
        PushMessage m = new PushMessage();
        m.setTitle("标题" + n);
        m.setMsgBody("正文" + n);
        // time is n, so a larger n is newer. The minute of pushTime is 10 + n % 50: n = 101 gives
        // 1, so "09:11", and n = 7 gives "09:17".
        m.setTime(n);
        m.setPushTime("2016-11-20 09:" + (10 + n % 50));
        db.save(m);
    }

    /** Logs in, starts the main screen and taps the Messages tab in the bottom bar. */
    private ListView openTab() throws Exception {
        login();
        final MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.layMessage).performClick();
        // Both conditions are needed: the tab's views exist only after the click is handled, and
        // rows can be read with getChildAt only once the list has a height.
        waitFor(() -> main.findViewById(R.id.tvNoMsgData) != null && list(main).getHeight() > 0);
        return list(main);
    }

    /** The tab's own list (the home tab has a list with the same id). */
    private static ListView list(Activity main) {
        // Searching from the parent of tvNoMsgData keeps the lookup inside this tab. A plain
        // findViewById(R.id.lv) on the activity could return the home tab's list.
        return (ListView) ((View) main.findViewById(R.id.tvNoMsgData).getParent()).findViewById(R.id.lv);
    }

    @Test
    public void tabListsNewestHundredOrEmptyText() throws Exception {
        ListView lv = openTab();
        View root = lv.getRootView();
        assertEquals(0, lv.getCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvNoMsgData).getVisibility());

        // Saved from 101 down to 1, so insertion order is the reverse of time order and the tab
        // must sort by time to pass.
        for (int n = 101; n > 0; n--) {
            save(n);
        }
        // A fresh MainActivity is started so the list is read after the 101 saves.
        lv = openTab();
        assertEquals(View.GONE, lv.getRootView().findViewById(R.id.tvNoMsgData).getVisibility());
        // 101 stored, 100 shown: row 0 is 101, the newest, row 99 is 2, and message 1, the oldest,
        // is left out.
        assertEquals(100, lv.getCount());
        assertEquals(Arrays.asList("标题101", "正文101", "2016-11-20 09:11"), texts(lv.getChildAt(0)));
        assertEquals("标题2", ((PushMessage) lv.getItemAtPosition(99)).getTitle());
        // The database holds 100 rows afterwards, and the oldest by time is message 2, so the
        // oldest message was deleted from storage and not just hidden.
        List<PushMessage> kept = db.findAll(PushMessage.class, "time");
        assertEquals(100, kept.size());
        assertEquals("标题2", kept.get(0).getTitle());
    }

    @Test
    public void tapOpensMessage() throws Exception {
        save(7);
        ListView lv = openTab();
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        // The detail screen is expected to show the title, pushTime and body that save(7) stored.
        Activity detail = next((Activity) lv.getContext());
        assertEquals(MessageActivity.class, detail.getClass());
        assertEquals("标题7", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("2016-11-20 09:17", ((TextView) detail.findViewById(R.id.tvDate)).getText().toString());
        assertEquals("正文7", ((TextView) detail.findViewById(R.id.tvDesc)).getText().toString());
    }
}
