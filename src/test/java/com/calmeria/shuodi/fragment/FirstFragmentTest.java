package com.calmeria.shuodi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.calmeria.shuodi.banner.BannerRollingPager;
import com.calmeria.shuodi.bean.TagBean;
import com.calmeria.shuodi.div.FilterItemItem;
import com.calmeria.shuodi.div.FilterView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FirstFragmentTest extends AppTestBase {
    @Test
    public void homeShowsBannerAndPagesTeachers() throws Exception {
        login();
        MainActivity main;
        // Replies wait for the server's lock, so none can arrive before start returns.
        synchronized (server) { // the banner reply comes after the first layout, as on a phone
            main = start(MainActivity.class, new Intent());
        }
        final ListView lv = (ListView) main.findViewById(R.id.lv);
        final ViewPager pager = (ViewPager) main.findViewById(R.id.rollingpager);
        waitFor(() -> lv.getAdapter().getCount() == 4 && pager.getAdapter() != null);
        // rolling starts from the middle page, so there is room to swipe back
        assertEquals(150, pager.getCurrentItem());
        // Shift 0: page n shows banner n % 3 + 1.
        assertBanners(pager, 0);
        // a new list is shown on the pages already made
        String files = server.getBaseUrl() + "files/banner";
        ((BannerRollingPager) main.findViewById(R.id.banner)).setBannerList(
                Arrays.asList(files + "2.png", files + "3.png", files + "1.png"));
        // The list is rotated by one, so the same pages now show banner (n + 1) % 3 + 1.
        assertBanners(pager, 1);
        assertEquals("[[Emma, 美国外教，擅长日常口语陪练。, ☏ 120.5, 空闲], [Jack, 英国外教，商务英语与面试辅导。, ☏ 86.0, 空闲], "
                + "[Lily, 雅思口语 8 分，耐心细致。, ☏ 240.0, 通话中], [上拉加载更多]]", rows(lv).toString());
        // two flings to the footer before the reply: page 2 comes (twice) and is listed once
        drag(lv, -200);
        drag(lv, -200);
        waitFor(() -> lv.getAdapter().getCount() == 6);
        // Settling and then reading again catches a late duplicate of page two.
        settle();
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
        // The filter is started with the intent main asked for, as the system would have done.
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
        // one code a group: none for 口音, then the two chosen
        assertEquals(Arrays.asList("", "k3", "p2"), shadowOf(filter).getResultIntent().getStringArrayListExtra("code"));
        shadowOf(main).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Only Anna matches, plus the footer.
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("Anna", rows(lv).get(0).get(0));
    }

    @Test
    public void filterGroupChecksItsDefaultAndReportsEachCodeWithTheLastOne() {
        List<TagBean> tags = new ArrayList<TagBean>();
        for (String[] t : new String[][]{{"", "全部"}, {"k1", "日常口语"}, {"k2", "商务英语"}, {"k3", "雅思托福"}}) {
            TagBean tag = new TagBean();
            tag.setTagCode(t[0]);
            tag.setTagName(t[1]);
            tags.add(tag);
        }
        final List<String> calls = new ArrayList<String>();
        // "雅思托福" is the group's default choice and "课程" its title.
        FilterView group = new FilterView(Robolectric.setupActivity(Activity.class), "雅思托福", tags, "课程",
                (code, lastCode, name, lastName) -> calls.add(code + "<" + lastCode));
        tap(group, "日常口语");
        // the default, second row first, is told with the title for its last code
        assertEquals("[k3<课程, k1<k3]", calls.toString());
    }

    private static void tap(View v, String text) {
        // Every matching item in the tree is tapped, so a text shared by groups, like 全部, is
        // tapped in each of them.
        if (v instanceof FilterItemItem && ((FilterItemItem) v).getTvText().equals(text)) {
            v.performClick();
            assertTrue(((FilterItemItem) v).isChecked());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tap(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    /** Once loaded, each banner page shows the server's picture for its place (page n: banner (n + shift) % 3 + 1). */
    private void assertBanners(ViewPager pager, int shift) throws Exception {
        // pictures load on their own threads; the clock stands still meanwhile, so the banner stays put
        for (int i = 0; i < 250 && !loaded(pager); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(loaded(pager));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the pages out
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page's offset from the scroll, in page widths, plus the current item gives its
            // position. With current item 150 and shift 0, the shown page is 150 % 3 + 1 =
            // banner1, and the next one, 151, is banner2.
            int n = ((page.getLeft() - pager.getScrollX()) / pager.getWidth() + pager.getCurrentItem() + shift) % 3 + 1;
            URL url = new URL(server.getBaseUrl() + "files/banner" + n + ".png");
            assertEquals(BitmapFactory.decodeStream(url.openStream()).getPixel(1, 1),
                    ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap().getPixel(1, 1));
        }
    }

    /** Two or more banner pages, each showing a picture from the server (not the placeholder). */
    private static boolean loaded(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            Drawable d = ((ImageView) pager.getChildAt(i)).getDrawable();
            // loaddefault is the placeholder shown until a picture arrives.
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
        // Starts 10 px from the edge the finger moves away from, so the whole dy stays inside the
        // view.
        float x = v.getWidth() / 2f, y = dy < 0 ? v.getHeight() - 10 : 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves of dy / 5, 10 ms apart. For dy = -200, the finger moves -40 px a step.
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
