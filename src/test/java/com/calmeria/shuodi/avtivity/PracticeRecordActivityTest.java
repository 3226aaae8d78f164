/*
 * Tests the lesson records list and the rating screen it opens. Lessons are created and some are
 * rated through the server, then the rows are checked for name, time, price and stars. Tapping an
 * unrated row must open rating, while a rated one opens nothing. A finished rating must show on
 * the record and on the teacher's reviews. stars() turns five star images into a string, with 1
 * for lit, 0 for grey and ? for any other drawable, so 3 stars reads "11100". rows() waits for the
 * rows to appear.
 */
package com.calmeria.shuodi.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.calmeria.shuodi.AppTestBase;
import com.calmeria.shuodi.R;
import com.calmeria.shuodi.div.ImageBtn;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class PracticeRecordActivityTest extends AppTestBase {

    /** The five stars of a record row or of the rating screen: 1 lit, 0 grey. */
    private static String stars(Object in) {
        String s = "";
        // The rating screen and a row use different view ids, so the list of ids is picked by the
        // type of the argument.
        int[] ids = in instanceof Activity ? new int[]{R.id.imgBad, R.id.imgDissatify, R.id.imgJustSoso, R.id.imgBatter, R.id.imgGood}
                : new int[]{R.id.imgCiticism1, R.id.imgCiticism2, R.id.imgCiticism3, R.id.imgCiticism4, R.id.imgCiticism5};
        for (int id : ids) {
            // On the rating screen each star is an ImageBtn, and its inner image is read.
            View v = in instanceof Activity ? ((ImageBtn) ((Activity) in).findViewById(id)).getImageView() : ((View) in).findViewById(id);
            int res = shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
            s += res == R.drawable.teacher_icon_star ? "1" : res == R.drawable.teacher_icon_stargrey ? "0" : "?";
        }
        return s;
    }

    private static ListView rows(Activity a, int count) throws Exception {
        final ListView lv = (ListView) a.findViewById(R.id.lv);
        // Waits for one child more than the record count, because the list adds one extra row.
        waitFor(() -> lv.getChildCount() == count + 1);
        return lv;
    }

    @Test
    public void listsLessonsAndOpensRatingForUnratedOne() throws Exception {
        login();
        PracticeRecordActivity none = start(PracticeRecordActivity.class, new Intent());
        waitFor(() -> none.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.lv).getVisibility());

        // Anna's 30-second lesson is rated 5 and Emma's 125-second one is rated 3, while Jack's
        // lesson is left unrated.
        post("teacherCriticism/save", "lrId=" + lesson(5, 30) + "&transferFlg=0&criticismScore=5&criticismContent=good");
        String rated = lesson(1, 125);
        post("teacherCriticism/save", "lrId=" + rated + "&transferFlg=0&criticismScore=3&criticismContent=ok");
        lesson(2, 60);
        PracticeRecordActivity records = start(PracticeRecordActivity.class, new Intent());
        // Rows come newest first: Jack, Emma, Anna.
        ListView lv = rows(records, 3);

        View jack = lv.getChildAt(0), emma = lv.getChildAt(1);
        List<String> t = texts(jack);
        // Jack's 60 seconds cost ￥3, and since the lesson is unrated it offers rating in place of
        // stars.
        assertEquals(Arrays.asList("Jack", "￥3", "去评分"), Arrays.asList(t.get(0), t.get(2), t.get(3)));
        assertTrue(t.get(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(View.GONE, jack.findViewById(R.id.llNoStar).getVisibility());
        t = texts(emma);
        // Emma's 125 seconds start 3 minutes, which at 2 a minute cost ￥6.
        assertEquals(Arrays.asList("Emma", "￥6"), Arrays.asList(t.get(0), t.get(2)));
        assertEquals(View.GONE, emma.findViewById(R.id.tvDuation).getVisibility());
        assertEquals("11100", stars(emma));
        // Emma's record on the row that showed Anna's five stars
        assertEquals("11100", stars(lv.getAdapter().getView(1, lv.getAdapter().getView(2, null, lv), lv)));

        lv.performItemClick(emma, 1, 1);
        // A rated record opens nothing.
        assertNull(shadowOf(records).getNextStartedActivity());
        lv.performItemClick(jack, 0, 0);
        Activity rating = next(records);
        assertEquals(PingFenforTeacherActivity.class, rating.getClass());
        // Jack's 60 seconds are shown as 1'0" on the rating screen.
        assertEquals(Arrays.asList("Jack", "1'0\"", "￥3"), texts((View) rating.findViewById(R.id.tvTeacherName).getParent()));
    }

    @Test
    public void ratingNeedsScoreAndCommentThenShowsOnRecordAndTeacher() throws Exception {
        login();
        lesson(1, 125);
        PracticeRecordActivity records = start(PracticeRecordActivity.class, new Intent());
        ListView lv = rows(records, 1);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent request = shadowOf(records).peekNextStartedActivity();
        Activity rating = next(records);

        View send = rating.findViewById(R.id.btnPingfen);
        send.performClick();
        assertEquals("请先选择评分", ShadowToast.getTextOfLatestToast());
        rating.findViewById(R.id.imgGood).performClick();
        // The later tap decides the score, so Good then Better leaves four stars lit.
        rating.findViewById(R.id.imgBatter).performClick();
        assertEquals("11110", stars(rating));
        send.performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) rating.findViewById(R.id.edPinglunContent)).setText("发音很清楚");
        send.performClick();
        waitFor(rating::isFinishing);
        // The rating screen closes with result code 1.
        assertEquals(1, shadowOf(rating).getResultCode());

        // Handing that result back makes the list reload and show the new stars on the row.
        shadowOf(records).receiveResult(request, 1, null);
        waitFor(() -> lv.getChildAt(0).findViewById(R.id.llNoStar).getVisibility() == View.VISIBLE);
        assertEquals("11110", stars(lv.getChildAt(0)));

        TeacherInfosActivity teacher = start(TeacherInfosActivity.class, new Intent().putExtra("id", "1"));
        final ViewGroup reviews = (ViewGroup) teacher.findViewById(R.id.ll_pingjiaView);
        // Waits until the teacher page has filled its reviews.
        waitFor(() -> reviews.getChildCount() == 5);
        // The newest review, from this user, is listed first.
        assertTrue(texts(reviews.getChildAt(0)).containsAll(Arrays.asList("小明", "发音很清楚")));
        assertEquals("11110", stars(reviews.getChildAt(0)));
    }
}
