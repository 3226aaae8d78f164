package com.calmeria.shuodi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.calmeria.shuodi.AppTestBase;
import com.calmeria.shuodi.MainActivity;
import com.calmeria.shuodi.R;
import com.calmeria.shuodi.avtivity.FilterActivity;
import com.calmeria.shuodi.div.FilterItemItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FirstFragmentTest extends AppTestBase {
    @Test
    public void homeShowsBannerAndPagesTeachers() throws Exception {
        login();
        MainActivity main;
        synchronized (server) { // the banner reply comes after the first layout, as on a phone
            main = start(MainActivity.class, new Intent());
        }
        final ListView lv = (ListView) main.findViewById(R.id.lv);
        final ViewPager pager = (ViewPager) main.findViewById(R.id.rollingpager);
        waitFor(() -> lv.getAdapter().getCount() == 4 && pager.getAdapter() != null);
        // pictures load on their own threads; the clock stands still meanwhile, so the banner stays put
        for (int i = 0; i < 250 && !loaded(pager); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(loaded(pager));
        // each banner page shows the server's picture for its place (page n: banner n % 3 + 1)
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            int n = page.getLeft() / pager.getWidth() % 3 + 1;
            URL url = new URL(server.getBaseUrl() + "files/banner" + n + ".png");
            assertEquals(BitmapFactory.decodeStream(url.openStream()).getPixel(1, 1),
                    ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap().getPixel(1, 1));
        }
        assertEquals("[[Emma, 美国外教，擅长日常口语陪练。, ☏ 120.5, 空闲], [Jack, 英国外教，商务英语与面试辅导。, ☏ 86.0, 空闲], "
                + "[Lily, 雅思口语 8 分，耐心细致。, ☏ 240.0, 通话中], [上拉加载更多]]", rows(lv).toString());
        // two flings to the footer before the reply: page 2 comes (twice) and is listed once
        drag(lv, -200);
        drag(lv, -200);
        waitFor(() -> lv.getAdapter().getCount() == 6);
        assertEquals("[Tom, 少儿英语启蒙，寓教于乐。, ☏ 12.0, 离线]", rows(lv).get(3).toString());
        assertEquals("[[Anna, 托福备考与英式发音纠正。, ☏ 64.0, 空闲], [没有更多了]]", rows(lv).subList(4, 6).toString());
        // back at the top, a pull reloads page one
        lv.setSelection(0);
        waitFor(() -> lv.getFirstVisiblePosition() == 0);
        drag(main.findViewById(R.id.swipe), 250);
        waitFor(() -> lv.getAdapter().getCount() == 4);
        assertEquals("[上拉加载更多]", rows(lv).get(3).toString());
    }

    @Test
    public void filterChoiceReloadsHomeWithMatchingTeachers() throws Exception {
        login();
        MainActivity main = start(MainActivity.class, new Intent());
        final ListView lv = (ListView) main.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter().getCount() == 4);
        main.findViewById(R.id.tv_fctitlebar_right).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        FilterActivity filter = start(FilterActivity.class, request.intent);
        View groups = filter.findViewById(R.id.ll_parent);
        assertEquals("[课程, 全部, 日常口语, 商务英语, 雅思托福, 口音, 全部, 美式口音, 英式口音, 适合人群, 全部, 少儿, 成人]",
                texts(groups).toString());
        // a second choice in a group replaces the first
        tap(groups, "日常口语");
        tap(groups, "雅思托福");
        tap(groups, "成人");
        filter.findViewById(R.id.tv_fctitlebar_right).performClick();
        assertTrue(filter.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("Anna", rows(lv).get(0).get(0));
    }

    private static void tap(View v, String text) {
        if (v instanceof FilterItemItem && ((FilterItemItem) v).getTvText().equals(text)) {
            v.performClick();
            assertTrue(((FilterItemItem) v).isChecked());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tap(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    /** Two or more banner pages, each showing a picture from the server (not the placeholder). */
    private static boolean loaded(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            Drawable d = ((ImageView) pager.getChildAt(i)).getDrawable();
            if (d == null || shadowOf(d).getCreatedFromResId() == R.drawable.loaddefault) {
                return false;
            }
        }
        return pager.getChildCount() > 1; // the page shown and the next one
    }

    private static List<List<String>> rows(ListView lv) {
        List<List<String>> out = new ArrayList<List<String>>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(texts(lv.getAdapter().getView(i, null, lv)));
        }
        return out;
    }

    /** A finger drag over the view by dy pixels (up when negative), starting near the far edge. */
    private static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = dy < 0 ? v.getHeight() - 10 : 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
