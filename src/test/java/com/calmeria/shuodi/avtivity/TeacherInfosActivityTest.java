/*
 * Checks the teacher detail screen against the test server's data. open starts it for a teacher id
 * and waits until the name and review count are filled. res reads which drawable resource an
 * ImageView shows, so icons are compared by id. The tests reach the page from the home list and
 * check details, stars, tags, the first five reviews and the paged full review list. Others follow
 * and unfollow with the heart, including an unfollow made elsewhere that a refresh picks up. The
 * rest cover the photo album laid out in rows of three with one full picture, and starting and
 * stopping the recording.
 */
package com.calmeria.shuodi.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeria.shuodi.AppTestBase;
import com.calmeria.shuodi.MainActivity;
import com.calmeria.shuodi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;

public class TeacherInfosActivityTest extends AppTestBase {
    /** The teacher's page as the home list opens it, once its details and reviews are in. */
    public static TeacherInfosActivity open(String id) throws Exception {
        final TeacherInfosActivity page = start(TeacherInfosActivity.class, new Intent().putExtra("id", id));
        // The test waits on both the name and the review count so callers see details and reviews
        // together.
        waitFor(() -> ((TextView) page.findViewById(R.id.tvName)).length() > 0
                && ((TextView) page.findViewById(R.id.tvPingjiaNum)).length() > 0);
        return page;
    }

    static int res(View image) {
        // Gives the resource id the drawable was created from, letting tests compare icons by id
        // instead of by pixels.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappedTeacherShowsDetailsAndReviews() throws Exception {
        login();
        MainActivity main = start(MainActivity.class, new Intent());
        final ListView lv = (ListView) main.findViewById(R.id.lv);
        // Four rows on the home list: the three teachers plus the footer row, as FirstFragmentTest
        // lists them.
        waitFor(() -> lv.getAdapter().getCount() == 4);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        final TeacherInfosActivity page = (TeacherInfosActivity) next(main);
        // the first page holds six reviews, and at most five are shown
        waitFor(() -> ((ViewGroup) page.findViewById(R.id.ll_pingjiaView)).getChildCount() == 5);
        assertEquals("Emma", ((TextView) page.findViewById(R.id.tvName)).getText().toString());
        assertEquals("2", ((TextView) page.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals("120.5", ((TextView) page.findViewById(R.id.tvTime)).getText().toString());
        // The duration is shown as minutes'seconds"; the recording's 8000 ms appears as 0'8".
        assertEquals("0'8\"", ((TextView) page.findViewById(R.id.tvRecordDuration)).getText().toString());
        assertEquals(R.drawable.teacher_icon_nv, res(page.findViewById(R.id.imgGender)));
        // score 4.5: four stars of five
        assertEquals(R.drawable.teacher_icon_star, res(page.findViewById(R.id.img4)));
        // With a score of 4.5 the fifth star stays grey, so the half is not rounded up.
        assertEquals(R.drawable.teacher_icon_stargrey, res(page.findViewById(R.id.img5)));
        // Tag texts in display order, read from the tag container.
        assertEquals("[日常口语, 美式口音, 成人]", texts(page.findViewById(R.id.llParent)).toString());
        // The first review row holds the reviewer, the review text and its duration in the same
        // minutes'seconds" form.
        assertEquals("[Mia, 语速适中。, 6'0\"]", texts(((ViewGroup) page.findViewById(R.id.ll_pingjiaView)).getChildAt(0)).toString());
        page.findViewById(R.id.llMorePingjia).performClick();
        PinjiaListActivity reviews = (PinjiaListActivity) next(page);
        final ListView list = (ListView) reviews.findViewById(R.id.lv);
        // Seven rows once the first page of reviews is listed; the count reaches nine once the
        // second page has been added.
        waitFor(() -> list.getAdapter().getCount() == 7);
        // Mia's four stars on the row that showed 老王's five
        View reused = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
        assertEquals(R.drawable.teacher_icon_stargrey, res(reused.findViewById(R.id.imgCiticism5)));
        // two drags to the footer before the reply: the second page is listed once
        AttentionTeacherActivityTest.drag(list, 100, 20, 0, -60);
        AttentionTeacherActivityTest.drag(list, 100, 20, 0, -60);
        waitFor(() -> list.getAdapter().getCount() == 9);
        // Settling and then checking the count again shows a late duplicate reply did not add the
        // second page a second time.
        settle();
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("小红", ((TextView) list.getAdapter().getView(7, null, list).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void heartFollowsAndUnfollows() throws Exception {
        login();
        TeacherInfosActivity page = open("1");
        final View heart = page.findViewById(R.id.imgAttention);
        // The page opens with the unfollowed icon.
        assertEquals(R.drawable.teacher_icon_guanzhu, res(heart));
        heart.performClick();
        waitFor(() -> res(heart) == R.drawable.teacher_icon_hoverguanzhu);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        final AttentionTeacherActivity followed = start(AttentionTeacherActivity.class, new Intent());
        // The followed-teachers screen reading from the server lists the teacher, so the follow
        // reached the server.
        waitFor(() -> texts(followed.findViewById(R.id.swipelist)).contains("Emma"));
        heart.performClick();
        waitFor(() -> res(heart) == R.drawable.teacher_icon_guanzhu);
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        // A freshly opened page also shows unfollowed, so the state comes from the server and not
        // from the old page instance.
        assertEquals(R.drawable.teacher_icon_guanzhu, res(open("1").findViewById(R.id.imgAttention)));
        // followed here, unfollowed in 我的关注: a pull to refresh shows it, and the next tap follows
        heart.performClick();
        waitFor(() -> res(heart) == R.drawable.teacher_icon_hoverguanzhu);
        // The unfollow goes straight to the server, so this page's icon is stale until it
        // refreshes.
        post("follwTeacher/follw", "tId=1&flag=1");
        // SwipeRefreshLayout keeps its listener in the private mListener field; calling onRefresh
        // directly does what a pull would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(page.findViewById(R.id.swipeInfo), "mListener").onRefresh();
        waitFor(() -> res(heart) == R.drawable.teacher_icon_guanzhu);
        // The tap after the refresh must follow, showing the page took its state from the refresh
        // rather than from its own earlier toggle.
        heart.performClick();
        waitFor(() -> res(heart) == R.drawable.teacher_icon_hoverguanzhu);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoOpensPicturesThreeARowAndOnePicture() throws Exception {
        login();
        TeacherInfosActivity page = open("1");
        page.findViewById(R.id.imgHead).performClick();
        TeacherDIMActivity album = (TeacherDIMActivity) next(page);
        final ListView lv = (ListView) album.findViewById(R.id.lv);
        // Two rows for four pictures, three to a row.
        waitFor(() -> lv.getAdapter().getCount() == 2);
        // four pictures: a full row, then one alone
        View last = lv.getAdapter().getView(1, null, lv);
        // The row holding one picture hides its unused slots.
        assertEquals(View.INVISIBLE, last.findViewById(R.id.img2).getVisibility());
        // The second slot of the first row holds the second picture.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.img2).performClick();
        CheckPicActivity pic = (CheckPicActivity) next(album);
        final ImageView img = (ImageView) pic.findViewById(R.id.img);
        waitFor(() -> img.getDrawable() != null);
        URL url = new URL(server.getBaseUrl() + "files/t1_b.png");
        // The server's picture is decoded directly and compared with the shown bitmap at pixel (1,
        // 1).
        assertEquals(BitmapFactory.decodeStream(url.openStream()).getPixel(1, 1),
                ((BitmapDrawable) img.getDrawable()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void playButtonPlaysRecordingAndSecondTapStops() throws Exception {
        login();
        TeacherInfosActivity page = open("1");
        DataSource recording = DataSource.toDataSource(server.getBaseUrl() + "files/t1_intro.wav");
        // MediaInfo takes a duration of 8000 ms and a preparation delay of 500 ms, so a
        // preparation done on the main thread would move the clock.
        ShadowMediaPlayer.addMediaInfo(recording, new ShadowMediaPlayer.MediaInfo(8000, 500));
        long tapped = SystemClock.uptimeMillis();
        page.findViewById(R.id.imgMp3).performClick();
        // The clock has not moved, so the tap returned without waiting for preparation.
        assertEquals(tapped, SystemClock.uptimeMillis()); // preparing doesn't hold up the screen
        // The player is read from the page's private mediaPlayer field.
        MediaPlayer player = ReflectionHelpers.getField(page, "mediaPlayer");
        waitFor(player::isPlaying);
        assertEquals(recording, shadowOf(player).getDataSource());
        page.findViewById(R.id.imgMp3).performClick();
        // The second tap releases the player (END state) and clears the field, so a later tap
        // would need a new player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(ReflectionHelpers.getField(page, "mediaPlayer"));
    }
}
