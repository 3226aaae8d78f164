/*
 * Shows the member's balance above a paged list of bill records fetched from memberBill/list.
 * getMemberBill posts the stored token and pageNo, appends the returned page to listBill and hands
 * the whole list to the adapter. The same response updates the balance, hasMore and the next
 * pageNo. Later pages are requested by the scroll listener once the list stops with the footer in
 * view. Pull-to-refresh or a return from the recharge screen calls loadData, which restarts from
 * page 1 with an empty list. The footer's progress bar doubles as the marker for a page load in
 * flight.
 */
package com.calmeria.shuodi.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.adapter.AccountAdapter;
import com.calmeria.shuodi.base.BaseActivity;
import com.calmeria.shuodi.bean.MemberBillBean;
import com.calmeria.shuodi.bean.MemberBillListBean;
import com.calmeria.shuodi.div.SZTitleBar;
import com.calmeria.shuodi.networkutil.HttpResult;
import com.calmeria.shuodi.networkutil.HttpUtil;
import com.calmeria.shuodi.util.SharedPreferencesUtil;
import com.calmeria.shuodi.util.UIUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/***************************************************
 * 名称:AccountBalanceActivity
 * 描述:账户余额界面
 ****************************************************/
public class AccountBalanceActivity extends BaseActivity {

	private ListView lv;
	private TextView tvBanlance;
	private AccountAdapter adapter;
	private View footView;
	private ProgressBar foot_pbar;
	private TextView foot_text;
	/**
	 * Set only from a response; until the first page reports more, an idle scroll to the bottom
	 * requests nothing.
	 */
	private boolean hasMore;
	/**
	 * Page to request next. It starts at 1 and is replaced by the server's next-page value after
	 * each page that reports more.
	 */
	private int pageNo = 1;
	private SwipeRefreshLayout swipe;
	private List<MemberBillBean> listBill;
	private Button btn_chongzhi;
	private SZTitleBar titleBar;
	private int lastVisibleIndex;
	private TextView tvNoData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_balance);
		adapter = new AccountAdapter(this);
		listBill = new ArrayList<MemberBillBean>();
		initView();
		initTitle();
		getMemberBill();

		setScrollListener();
	}
	/**
	 * 初始化视图
	 * */
	private void initView() {
		tvNoData = (TextView) findViewById(R.id.tvNoRecordData);
		footView = LayoutInflater.from(mContext).inflate(R.layout.listview_footer_view, null);
		footView.setEnabled(false); // 防止用户去点击加载更多
		foot_pbar = (ProgressBar) footView.findViewById(R.id.loading_bar);
		foot_text = (TextView) footView.findViewById(R.id.loading_text);
		tvBanlance = (TextView) findViewById(R.id.tvBanlance);
		// The caller's balance is shown before the request returns. If the extra is absent, string
		// concatenation shows the text null until a successful response sets the balance.
		tvBanlance.setText(""+getIntent().getStringExtra("balance"));
		lv = (ListView) findViewById(R.id.lv);
		// The footer is added before setAdapter, so it sits at position listBill.size(), one past
		// the last bill, which the scroll check relies on.
		lv.addFooterView(footView);
		lv.setAdapter(adapter);
		btn_chongzhi = (Button) findViewById(R.id.btn_chonzhi);
		// 点击充值调转到充值界面
		btn_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, ChongZhiActivity.class);
                // Request code 1. onActivityResult reloads whatever the code or result, so coming
                // back from recharge refreshes the balance and bills.
                startActivityForResult(intent, 1);
            }
        });

		swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
		swipe.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The swipe spinner is hidden at once, and the reload shows its own indicator
				// through showLoading instead.
				swipe.setRefreshing(false);
				loadData();
			}
		});
	}
	/**
	 * 初始化标题按钮
	 * */
	private void initTitle() {
		titleBar = (SZTitleBar) findViewById(R.id.titlebar);
		titleBar.setLeftClickFinish(this);
		titleBar.setTitle(getResources().getString(R.string.activity_account_text_title));
	}

	/*****
	 * 重新加载数据
	 * 
	 * *****/
	public void loadData() {
		// Resetting pageNo and clearing listBill before fetching makes the new first page replace
		// the old rows instead of being appended after them.
		pageNo = 1;
		listBill.clear();
		getMemberBill();
	}

	/*******重写返回 页面重新加载数据********/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		loadData();
	}
	/**
	 * 获取会员的账户余额账单记录信息
	 * */
	private void getMemberBill() {
		String actionID = "memberBill/list";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", SharedPreferencesUtil.getToken(this));
		paramsMap.put("pageNo", "" + pageNo);
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Every response hides the loading indicator first; a null body then leaves the
				// list and footer as they were.
				hideLoading();
				if (responseBody != null) {
					HttpResult httpResult = HttpUtil.getHttpResult(responseBody);
					if (httpResult.isSuccess()) {
						if(httpResult.getData()==null){
							tvNoData.setVisibility(View.VISIBLE);
							lv.setVisibility(View.GONE);
						}else{
							tvNoData.setVisibility(View.GONE);
							lv.setVisibility(View.VISIBLE);
							MemberBillListBean bill = HttpUtil.getResultBean(httpResult,MemberBillListBean.class);
							if(bill.getCurrentAmount()==null){
								tvBanlance.setText("￥0");
							}else{
								tvBanlance.setText("￥"+bill.getCurrentAmount());
							}
							
							// Pages accumulate: after page 2 arrives, listBill holds pages 1 and 2
							// and the adapter receives the whole list again.
							listBill.addAll(bill.getMemberBillList());
							adapter.setData(listBill); // 更新数据
							if (bill.isHasnext()) {
								hasMore = true; // 有更多数据跟新加载更多标识
								// The server sends the next page number as a string, and it
								// becomes pageNo for the next scroll-triggered request.
								pageNo = UIUtil.StringToInt(bill.getNextpage());
								foot_pbar.setVisibility(View.GONE);
								foot_text.setText(getResources().getString(
										R.string.get_data_upglide_more));
							} else {
								hasMore = false;
								foot_pbar.setVisibility(View.GONE);
								foot_text.setText(getResources().getString(R.string.get_data_no_more));
							}
						}
					}else {
						// On a server error the spinner is cleared, so a later scroll can retry
						// the same pageNo, and the server's message is shown.
						foot_pbar.setVisibility(View.GONE);
						showToast(httpResult.getMessage());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				hideLoading();
				// A network failure also clears the spinner and leaves pageNo unchanged, so the
				// next idle scroll to the bottom retries that page.
				foot_pbar.setVisibility(View.GONE);
				foot_text.setText(getResources().getString(R.string.get_data_pull_more));
				showToast(getResources().getString(R.string.get_data_unsuccess));
			}
		};
		showLoading();
		HttpUtil.post(actionID, paramsMap, responseHandler);
	}

	/******
	 * 给listview设置滚动监听用来加载更多
	 * ****/
	public void setScrollListener() {
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {// 设置滚动监听器
            @Override
					public void onScrollStateChanged(AbsListView view,int scrollState) {
				// 当不滚动时
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Worked case: with 10 bills the footer is position 10, so a last visible
					// position of 10 means the footer is on screen and the next page is due.
					lastVisibleIndex = view.getLastVisiblePosition();
					// 判断状态已经停止且最后一条索引等于数据的长度
					if (listBill.size() != 0
							&& listBill.size() == lastVisibleIndex && foot_pbar.getVisibility() != View.VISIBLE) {
						if (hasMore) {
							// While the footer spins a page is on its way, so another idle scroll to
							// the bottom before the response arrives does not ask for it again.
							getMemberBill();
							foot_pbar.setVisibility(View.VISIBLE);
							foot_text.setText(getResources().getString(R.string.get_data_has_more));
						} else {
							// With no pages left, the footer shows the no-more message and nothing
							// is requested.
							foot_pbar.setVisibility(View.GONE);
							foot_text.setText(getResources().getString(R.string.get_data_no_more));
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// Tracks the last visible row while scrolling. The idle handler overwrites it from
				// getLastVisiblePosition before the check, so this value is not the one compared.
				lastVisibleIndex = firstVisibleItem + visibleItemCount - 1; 

			}
		});
	}

}
