/*
 * Tests recharge from the balance screen: choosing an amount, the order that reaches the payment
 * task, the toast for each payment outcome, and the balance left after an unpaid recharge. cell()
 * picks an amount cell by row index and cell id inside the grid. PayTask here exposes the last
 * order info and lets a test set the next payment result.
 */
package com.calmeria.shuodi.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.calmeria.shuodi.AppTestBase;
import com.calmeria.shuodi.R;
import com.calmeria.shuodi.div.FilterItemItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChongZhiActivityTest extends AppTestBase {

    private static FilterItemItem cell(Activity a, int row, int id) {
        return (FilterItemItem) ((ViewGroup) a.findViewById(R.id.ll_parent)).getChildAt(row).findViewById(id);
    }

    @Test
    public void rechargePaysPickedAmountAndUnpaidLeavesBalance() throws Exception {
        login();
        AccountBalanceActivity balance = start(AccountBalanceActivity.class,
                new Intent().putExtra("balance", "￥50"));
        final TextView tvBalance = (TextView) balance.findViewById(R.id.tvBanlance);
        // The balance screen shows a dialog while it loads, and the balance is checked only after
        // the dialog has closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("￥50", tvBalance.getText().toString());

        balance.findViewById(R.id.btn_chonzhi).performClick();
        Intent request = shadowOf(balance).peekNextStartedActivity();
        Activity chongzhi = next(balance);
        FilterItemItem first = cell(chongzhi, 0, R.id.item1), second = cell(chongzhi, 0, R.id.item2);
        assertEquals("￥10", first.getTvText());
        // The first amount starts out chosen.
        assertTrue(first.isChecked());
        assertEquals("￥500", cell(chongzhi, 2, R.id.item1).getTvText());
        second.performClick();
        assertTrue(second.isChecked());
        // Choosing another cell clears the first, so only one amount is chosen at a time.
        assertFalse(first.isChecked());

        chongzhi.findViewById(R.id.btn_chonzhi).performClick();
        // With no result set for the payment, paying ends with the cancelled toast.
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        // The ￥20 chosen must reach the order as total_fee "20.00".
        assertTrue(PayTask.lastOrderInfo().contains("total_fee=\"20.00\""));

        // A result status of 9000 must produce the success toast and 4000 the failure toast.
        PayTask.setNextResult("resultStatus={9000};memo={};result={}");
        chongzhi.findViewById(R.id.btn_chonzhi).performClick();
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        PayTask.setNextResult("resultStatus={4000};memo={};result={}");
        chongzhi.findViewById(R.id.btn_chonzhi).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        chongzhi.finish();
        shadowOf(balance).receiveResult(request, Activity.RESULT_CANCELED, null);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the cancelled result the balance is fetched again, and since nothing was paid it
        // is still ￥50.
        assertEquals("￥50", tvBalance.getText().toString());
    }
}
