/*
 * Recharge screen: seven fixed amount labels are laid out three to a row, one amount is selected
 * at a time, and the chosen amount and payment code are posted to the server to create a bill.
 * initView builds the amount grid through createTagItem, whose click listeners keep getTextmoney
 * (the amount without the currency sign) and viewitem (the checked cell) in step. The pay-method
 * rows write payStaus, and ChongzhiBill reads both fields when the button is pressed. On a
 * successful reply only the Alipay code "1" leads to a payment call.
 */
package com.calmeria.shuodi.avtivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.alipay.PayUtil;
import com.calmeria.shuodi.base.BaseActivity;
import com.calmeria.shuodi.bean.OrderPayResult;
import com.calmeria.shuodi.div.FilterItem;
import com.calmeria.shuodi.div.FilterItemItem;
import com.calmeria.shuodi.div.SZTitleBar;
import com.calmeria.shuodi.networkutil.HttpResult;
import com.calmeria.shuodi.networkutil.HttpUtil;
import com.calmeria.shuodi.util.SharedPreferencesUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class ChongZhiActivity extends BaseActivity {
    private LinearLayout ll_parent;
    private List<String> list;
    private int lines;
    private Button btn_chongzhi;
    private SZTitleBar titleBar;
    private TextView text1;
    /**
     * The amount cell that is currently checked; each click unchecks it before replacing it, so
     * only one cell shows as checked at a time.
     */
    private FilterItemItem viewitem;// 定义ITEM
    /**
     * Selected amount as digits only, e.g. "￥30" is stored as "30"; it is sent as the amount
     * parameter, and an empty value blocks picking a pay method.
     */
    private String getTextmoney = "";
    private LinearLayout llPay_zhifubao;
    private LinearLayout llPay_weixin;
    private ImageView chbox_zhifubao, chbox_weixin;
    private boolean ischecked;
    private String payStaus = "1";//支付方式 1支付宝  2微信
    private boolean isPayStyle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi);
        // The list must be filled before initView, which sizes the grid from it.
        list = new ArrayList<>();
        list.add("￥10");
        list.add("￥20");
        list.add("￥30");
        list.add("￥40");
        list.add("￥100");
        list.add("￥300");
        list.add("￥500");
        initView();
        initTitlebar();
    }

    private void initView() {
        chbox_weixin = (ImageView) findViewById(R.id.checkbox_weixin);
        chbox_zhifubao = (ImageView) findViewById(R.id.checkbox_zhifubao);
        //不支持微信支付
        llPay_weixin = (LinearLayout) findViewById(R.id.llPay_weixin);
        // The WeChat row is hidden, so its listener below only fires if this visibility is
        // changed.
        llPay_weixin.setVisibility(View.GONE);
        llPay_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the seven-item list, createTagItem has already set getTextmoney to "10"
                // before any tap, so this toast shows only when the list is empty.
                if (0 == getTextmoney.length()) {
                    showToast(getResources().getString(R.string.activity_chongzhi_text_select));

                } else {
                    payStaus = "2";
                    chbox_weixin.setImageResource(R.drawable.myaccount_icon_yes);
                    chbox_zhifubao.setImageResource(R.drawable.myaccount_icon_no);
                    isPayStyle = true;
                }
            }
        });

        llPay_zhifubao = (LinearLayout) findViewById(R.id.llPay_zhifubao);
        llPay_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (0 == getTextmoney.length()) {
                    showToast(getResources().getString(R.string.activity_chongzhi_text_select));

                } else {
                    // Code "1" is the only one ChongzhiBill turns into a payment call; both icons
                    // are swapped so exactly one method looks selected.
                    payStaus = "1";
                    chbox_zhifubao.setImageResource(R.drawable.myaccount_icon_yes);
                    chbox_weixin.setImageResource(R.drawable.myaccount_icon_no);
                    isPayStyle = true;
                }
            }
        });

        btn_chongzhi = (Button) findViewById(R.id.btn_chonzhi);
        btn_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No check here: the request goes out with the current amount and payStaus, which
                // starts as "1" even if no pay row was tapped.
                ChongzhiBill();
            }
        });

        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        // Clearing first keeps rows from doubling if initView runs again.
        ll_parent.removeAllViews();
        // Rounds up: 7 amounts give 7 / 3 + 1 = 3 rows, the last holding only "￥500".
        lines = list.size() % 3 == 0 ? list.size() / 3 : list.size()
                / 3 + 1;// 三个一行，，这里计算出一共有多少行
        for (int i = 0; i < lines; i++) {
            // Each slot index past the end of the list becomes null, which createTagItem turns
            // into an invisible cell; the last row here gets ("￥500", null, null).
            View viewchild = createTagItem(list.size() > i * 3 ? list.get(i * 3) : null, list.size() > (i * 3 + 1) ? list.get(i * 3 + 1)
                    : null, list.size() > (i * 3 + 2) ? list.get(i * 3 + 2)
                    : null, i);
            if (viewchild != null) {
                ll_parent.addView(viewchild);
            }
        }

    }

    /**
     * Builds one FilterItem row of three cells for up to three labels; i is the row index, and row
     * 0 shows the cells' top view and preselects its first cell. Each visible cell gets a listener
     * that stores its amount in getTextmoney, unchecks the previous viewitem and makes itself
     * viewitem. Null labels make a cell INVISIBLE rather than GONE, so it still takes space and
     * the row keeps three columns.
     */
    private View createTagItem(String tag1, String tag2, String tag3, int i) {
        FilterItem include = new FilterItem(mContext);
        final FilterItemItem item1 = (FilterItemItem) include.findViewById(R.id.item1);// 自定义控件
        final FilterItemItem item2 = (FilterItemItem) include.findViewById(R.id.item2);// 自定义控件
        final FilterItemItem item3 = (FilterItemItem) include.findViewById(R.id.item3);// 自定义控件
        if (tag1 != null) {
            item1.setVisibility(View.VISIBLE);
            item1.setTvText(tag1);
            if (i == 0) {
                item1.setViewTopVisibility(View.VISIBLE);
                item1.setChecked(true);
                // Splitting "￥10" on the currency sign yields ["", "10"], so index 1 is the
                // number; each label must contain the sign followed by the amount, or index 1 does
                // not exist.
                String[] str = item1.getTvText().split("￥");
                getTextmoney = str[1];

                // Only the first cell of row 0 seeds viewitem, matching the preselected amount, so
                // the first later tap can uncheck it.
                viewitem = item1;
            } else {
                item1.setViewTopVisibility(View.GONE);
            }
            item1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    item1.setChecked(true);
                    text1 = (TextView) v.findViewById(R.id.tv);
                    // item1 reads its label through getTvText; the other two cells read it from
                    // the tv TextView inside the clicked view.
                    String[] str = item1.getTvText().split("￥");
                    getTextmoney = str[1];
                    if (!item1.isChecked()) {
                        item1.setChecked(true);

                    }
                    //前一个值不为空
                    if (viewitem != null) {
                        // If the same cell is tapped again, it is unchecked here and rechecked on
                        // the next line, so it stays selected.
                        viewitem.setChecked(false);
                    }
                    viewitem = item1;
                    viewitem.setChecked(true);
                }
            });
        } else {
            item1.setVisibility(View.INVISIBLE);
        }

        if (tag2 != null) {
            item2.setTvText(tag2);
            // Only the first cell keeps its left view; cells two and three hide theirs.
            item2.setViewLeftVisibility(View.GONE);
            item2.setVisibility(View.VISIBLE);

            if (i == 0) {
                item2.setViewTopVisibility(View.VISIBLE);
            } else {
                item2.setViewTopVisibility(View.GONE);
            }
            item2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    item2.setChecked(true);
                    text1 = (TextView) v.findViewById(R.id.tv);
                    String[] str = text1.getText().toString().split("￥");
                    getTextmoney = str[1];

                    if (!item2.isChecked()) {
                        item2.setChecked(true);
                    }
                    //前一个值不为空
                    if (viewitem != null) {
                        viewitem.setChecked(false);
                    }
                    viewitem = item2;
                    viewitem.setChecked(true);

                }
            });

        } else {
            item2.setVisibility(View.INVISIBLE);
        }

        if (tag3 != null) {
            item3.setTvText(tag3);

            item3.setViewLeftVisibility(View.GONE);
            item3.setVisibility(View.VISIBLE);

            if (i == 0) {
                item3.setViewTopVisibility(View.VISIBLE);
            } else {
                item3.setViewTopVisibility(View.GONE);
            }

            item3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    item3.setChecked(true);
                    text1 = (TextView) v.findViewById(R.id.tv);
                    String[] str = text1.getText().toString().split("￥");
                    getTextmoney = str[1];

                    if (!item3.isChecked()) {
                        item3.setChecked(true);
                    }
                    //前一个值不为空
                    if (viewitem != null) {
                        viewitem.setChecked(false);
                    }
                    viewitem = item3;
                    viewitem.setChecked(true);

                }
            });
        } else {
            item3.setVisibility(View.INVISIBLE);
        }

        return include;

    }

    private void initTitlebar() {
        titleBar = (SZTitleBar) findViewById(R.id.titlebar);
        // The left title button closes this screen.
        titleBar.setLeftClickFinish(this);
        titleBar.setTitle(getResources().getString(R.string.activity_chongzhi_text_title));
    }

    private void ChongzhiBill() {
        final String actionID = "memberBill/save";
        // The token comes from stored preferences; amount has no currency sign, e.g. "30";
        // payWayCode is "1" or "2".
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", SharedPreferencesUtil.getToken(this));
        paramsMap.put("amount",getTextmoney);
        paramsMap.put("payWayCode",payStaus);
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideLoading();
                // A null body on success is ignored after the spinner is hidden, so the user sees
                // no message.
                if (responseBody != null) {
                    HttpResult result = HttpUtil.getHttpResult(responseBody);
                    if (result.isSuccess()) {
                        OrderPayResult bean = HttpUtil.getResultBean(result,OrderPayResult.class);
                        // Only Alipay gets a payment call; for any other code the parsed bean is
                        // not used.
                        if(payStaus.equals("1")){
                            PayUtil.getInstance(ChongZhiActivity.this).aliPay(bean);
                        }
                    } else {
                        // A rejected request shows the server's own message text.
                        showToast(result.getMessage());
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                hideLoading();
                showToast(getResources().getString(R.string.get_data_unsuccess));
            }
        };
        // The spinner is shown before the post and hidden in both callbacks.
        showLoading();
        HttpUtil.post(actionID, paramsMap, responseHandler);
    }




}
