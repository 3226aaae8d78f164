/*
 * Tests the followed-teachers list: its empty state, paging, swipe-to-unfollow and opening a
 * teacher. drag() feeds the list a down, five evenly spaced moves and an up, so scrolling and
 * swipe logic see a real gesture. names() reads the teacher names on screen and skips rows without
 * a name. Both helpers are shared with the balance screen test.
 */
package com.calmeria.shuodi.avtivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeria.shuodi.AppTestBase;
import com.calmeria.shuodi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AttentionTeacherActivityTest extends AppTestBase {
    /** A finger drag on the list from (x, y) by (dx, dy), in steps. */
    static void drag(ListView list, float x, float y, float dx, float dy) {
        // Every event of one gesture carries the same down time t, and each move is 20 ms after
        // the one before.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Step i covers i/5 of the offset, so the fifth move reaches the full (dx, dy).
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Teacher names of the list's rows, top down. */
    static List<String> names(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tvName);
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void listsPagesUnfollowsBySwipeAndOpensTeacher() throws Exception {
        login();
        final AttentionTeacherActivity empty = start(AttentionTeacherActivity.class, new Intent());
        waitFor(() -> empty.findViewById(R.id.tvNo).isShown());
        for (int t = 1; t <= 4; t++) {
            // Follows teachers 1 to 4 on the server before the list is opened.
            post("follwTeacher/follw", "flag=0&tId=" + t);
        }
        final AttentionTeacherActivity a = start(AttentionTeacherActivity.class, new Intent());
        final ListView list = (ListView) a.findViewById(R.id.swipelist);
        // The first page holds three teachers, and Emma is left for page 2.
        waitFor(() -> names(list).size() == 3);
        assertEquals("[Tom, Lily, Jack]", names(list).toString());
        assertEquals(View.GONE, a.findViewById(R.id.tvNo).getVisibility());
        // Position 3 is the extra row below the teachers, and tapping it must open nothing.
        list.performItemClick(list.getChildAt(3), 3, 0);
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        drag(list, 100, 20, 0, -60);
        waitFor(() -> names(list).size() == 4);
        assertEquals("Emma", names(list).get(3));

        View tom = list.getChildAt(0);
        // A 150-pixel drag to the left through the middle of Tom's row slides the row over to show
        // its delete button.
        drag(list, 200, tom.getTop() + tom.getHeight() / 2, -150, 0);
        View delete = ((ViewGroup) ((ViewGroup) tom).getChildAt(1)).getChildAt(0);
        assertEquals(a.getString(R.string.delete), ((TextView) delete).getText().toString());
        // The row must be scrolled by exactly the button's width, so the button is fully shown.
        assertEquals(delete.getWidth(), tom.getScrollX());
        delete.performClick();
        // The deletion counts as done only when both the success toast and the shorter list
        // appear.
        waitFor(() -> a.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast())
                && names(list).size() == 3);
        assertEquals("[Lily, Jack, Emma]", names(list).toString());

        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent teacher = shadowOf(a).getNextStartedActivity();
        assertEquals(TeacherInfosActivity.class.getName(), teacher.getComponent().getClassName());
        // After Tom is removed, row 1 is Jack, and the intent must carry his id "2".
        assertEquals("2", teacher.getStringExtra("id"));
    }
}
