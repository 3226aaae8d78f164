/*
 * Tests the voice call screen end to end, with Robolectric's main-looper clock standing in for
 * elapsed time. Each test logs in, opens a teacher page and starts a call through call(), lets the
 * call clock run, then ends it by hang-up, back or running out of money. It then checks what the
 * call left behind: the record row, the rating screen's duration and the balance. The second test
 * chains calls on one account, so each step's balance depends on the charges before it.
 */
package com.calmeria.shuodi.agora;

import static com.calmeria.shuodi.avtivity.TeacherInfosActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeria.shuodi.AppTestBase;
import com.calmeria.shuodi.R;
import com.calmeria.shuodi.avtivity.AccountBalanceActivity;
import com.calmeria.shuodi.avtivity.PingFenforTeacherActivity;
import com.calmeria.shuodi.avtivity.PracticeRecordActivity;
import com.calmeria.shuodi.avtivity.TeacherInfosActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ChannelActivityTest extends AppTestBase {
    /** Taps the call button; returns the call screen it opens, or null with the toast it shows. */
    private static ChannelActivity call(final TeacherInfosActivity page) throws Exception {
        // Clears earlier toasts so that a toast left from a previous call attempt cannot make this
        // attempt count as refused.
        ShadowToast.reset();
        page.findViewById(R.id.ll_Tonghua).performClick();
        // A call either opens the next screen or is refused with a toast, so the wait ends on
        // whichever comes first.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        // A toast means the call was refused, so null is returned even if a screen was also
        // queued.
        return ShadowToast.getLatestToast() != null ? null : (ChannelActivity) next(page);
    }

    @Test
    public void callRunsClockEndsLessonAndCharges() throws Exception {
        login();
        final ChannelActivity call = call(open("1"));
        // Advancing the main looper by 90 seconds drives the call timer as if that much time had
        // passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        String[] clock = text(call, R.id.tvTime).split(":"); // about a minute and a half
        // Only the minutes field is checked exactly, because the seconds depend on when the timer
        // started.
        assertEquals("01", clock[0]);
        call.findViewById(R.id.btnHangUp).performClick();
        waitFor(call::isFinishing);
        // two minutes begun at 2 a minute: 4
        PracticeRecordActivity records = start(PracticeRecordActivity.class, new Intent());
        final ListView lv = (ListView) records.findViewById(R.id.lv);
        // One record plus one extra row, matching the one-row surplus the other list tests expect.
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("Emma", ((TextView) lv.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("￥4", ((TextView) lv.getChildAt(0).findViewById(R.id.tvPracticePrice)).getText().toString());
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        PingFenforTeacherActivity rate = (PingFenforTeacherActivity) next(records);
        // The rating screen drops the leading zero of the seconds: a clock of 01:30 is expected as
        // 1'30", and 01:05 as 1'5".
        assertEquals("1'" + Integer.parseInt(clock[1]) + "\"", text(rate, R.id.tvTonghuaTime));
        final AccountBalanceActivity balance = start(AccountBalanceActivity.class, new Intent().putExtra("balance", "￥50"));
        // The extra says ￥50, but the screen must replace it with the server balance: 50 minus the
        // 4 charged gives ￥46.
        waitFor(() -> text(balance, R.id.tvBanlance).equals("￥46"));
    }

    @Test
    public void backHangsUpCallRefusedWithoutBalanceOrWhenTeacherBusyOrOffline() throws Exception {
        login();
        TeacherInfosActivity page = open("1");
        // Back at 00:09 hangs up: the minute begun costs 2
        final ChannelActivity left = call(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        // Back on the call screen must end the call just as the hang-up button does.
        left.onBackPressed();
        waitFor(left::isFinishing);
        // the 48 left buys 24 minutes at 2: the call ends itself then
        final ChannelActivity call = call(page);
        // Idling 27 minutes runs past the 24 the balance pays for, so the clock has to stop at
        // 24:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(27));
        assertEquals("24:00", text(call, R.id.tvTime));
        waitFor(call::isFinishing);
        // All 48 is now spent, so the next call on the same teacher is refused for lack of
        // balance.
        assertNull(call(page));
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        // Teacher 3 is expected to be in a call already and teacher 4 offline, and each refusal
        // has its own toast.
        assertNull(call(open("3")));
        assertEquals("老师正在通话中，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(call(open("4")));
        assertEquals("老师已离线，暂时无法通话", ShadowToast.getTextOfLatestToast());
    }
}
