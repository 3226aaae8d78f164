/*
 * Tests the balance screen: the balance it fetches, the bill list loaded page by page, and the
 * reload that follows a return from recharge. Lessons are created first so the bills and charges
 * are known: each lesson costs 2 per minute begun. amounts() reads the amount column of the rows
 * on screen, and the drag helper from the follow-list test pulls in the next page.
 */
package com.calmeria.shuodi.avtivity;

import static com.calmeria.shuodi.avtivity.AttentionTeacherActivityTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeria.shuodi.AppTestBase;
import com.calmeria.shuodi.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccountBalanceActivityTest extends AppTestBase {
    /** Amounts of the bill rows on screen, top down. */
    private static List<String> amounts(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView money = (TextView) list.getChildAt(i).findViewById(R.id.tvMoney);
            // Rows without an amount field, such as the list's extra bottom row, are skipped.
            if (money != null) {
                out.add(money.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void showsBalanceAndBillsByPageAndReloadsAfterRecharge() throws Exception {
        login();
        for (int minutes = 1; minutes <= 4; minutes++) {
            // Lessons of 1 to 4 minutes cost 2, 4, 6 and 8, which is 20 in all, so the expected
            // balance is 50 − 20 = 30.
            lesson(1, minutes * 60);
        }
        final Activity a = start(AccountBalanceActivity.class, new Intent().putExtra("balance", "￥50"));
        final TextView balance = (TextView) a.findViewById(R.id.tvBanlance);
        final ListView list = (ListView) a.findViewById(R.id.lv);
        // The first page shows three bills, newest first, so the 2 bill is left for page 2.
        waitFor(() -> amounts(list).size() == 3);
        assertEquals("￥30", balance.getText().toString());
        assertEquals("[￥8, ￥6, ￥4]", amounts(list).toString());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        TextView date = (TextView) list.getChildAt(0).findViewById(R.id.tvDate);
        // Bill times must be today's date followed by a time with seconds.
        assertTrue(date.getText().toString().matches(today + " \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(a.getString(R.string.activity_record_text_cost),
                ((TextView) list.getChildAt(0).findViewById(R.id.tvCost)).getText().toString());
        assertEquals(R.drawable.myaccount_icon_zhichu, shadowOf(((ImageView) list.getChildAt(0)
                .findViewById(R.id.img)).getDrawable()).getCreatedFromResId());

        // two drags to the footer before the reply: page 2 is asked for and listed once
        drag(list, 100, 20, 0, -60);
        drag(list, 100, 20, 0, -60);
        waitFor(() -> amounts(list).size() == 4);
        // Lets pending work run, so that a second append of page 2 would show in the count below.
        settle();
        // Four bills plus the extra bottom row.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("￥2", amounts(list).get(3));

        a.findViewById(R.id.btn_chonzhi).performClick();
        // The intent is read before next() takes the started activity, because it is needed later
        // to deliver the result.
        Intent recharge = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(ChongZhiActivity.class, next(a).getClass());
        // A 5-minute lesson charged while recharge is open costs 10; after the reload the balance
        // is 30 − 10 = 20 and the newest bill is ￥10.
        lesson(1, 300);
        // Even a cancelled recharge must make the screen reload its balance and bills.
        shadowOf(a).receiveResult(recharge, Activity.RESULT_CANCELED, null);
        waitFor(() -> balance.getText().toString().equals("￥20"));
        waitFor(() -> amounts(list).toString().equals("[￥10, ￥8, ￥6]"));
    }
}
