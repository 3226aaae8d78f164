/*
 * Shows the signed-in user's followed teachers as a paged list, with pull-to-refresh, load-more on
 * scroll, swipe-to-delete and tap-to-open. getFollwTeacherList posts the current pageNo and token,
 * appends the returned page to listAttention, and then advances pageNo and hasMore from the reply.
 * The scroll listener reads hasMore and the footer spinner to decide whether to ask for the next
 * page. loadData resets pageNo, the list and the footer before fetching page 1 again; it runs on
 * pull-to-refresh and after a successful delete.
 */
package com.calmeria.shuodi.avtivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.adapter.AttentionTeacherAdapter;
import com.calmeria.shuodi.base.BaseActivity;
import com.calmeria.shuodi.bean.AttentionTeacherBean;
import com.calmeria.shuodi.bean.AttentionTeacherListBean;
import com.calmeria.shuodi.div.SZTitleBar;
import com.calmeria.shuodi.div.swipemenu.SwipeMenu;
import com.calmeria.shuodi.div.swipemenu.SwipeMenuCreator;
import com.calmeria.shuodi.div.swipemenu.SwipeMenuItem;
import com.calmeria.shuodi.div.swipemenu.SwipeMenuListView;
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

/**
 * 关注老师列表
 *
 */

public class AttentionTeacherActivity extends BaseActivity {

	private SZTitleBar titleBar;
	private TextView tvBanlance;
	private TextView tvNo;
	private SwipeRefreshLayout swipe;
	private SwipeMenuListView swipelist;
	private List<AttentionTeacherBean> listAttention;
	private AttentionTeacherAdapter adapter;
	// 加载更多页面
	private View footView;
	private ProgressBar foot_pbar;
	private TextView foot_text;
	/**
	 * True when the last reply said another page exists; the scroll listener only requests a page
	 * while this is set.
	 */
	private boolean hasMore;
	/**
	 * Written by both scroll callbacks; the value from getLastVisiblePosition at idle is the one
	 * the load-more test uses.
	 */
	private int lastVisibleIndex;
	/**
	 * Page to request next, kept as a string because it goes straight into the request parameters;
	 * "1" means start over.
	 */
	private String pageNo = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention_teacher);
		// The list and adapter must exist before initView attaches the adapter and before the
		// first fetch appends into the list.
		listAttention = new ArrayList<AttentionTeacherBean>();
		adapter = new AttentionTeacherAdapter(this);
		initView();
		initTitle();
		getFollwTeacherList();
		setScrollListener();
	}

	private void initView() {
		tvNo = (TextView) findViewById(R.id.tvNo);
		tvBanlance = (TextView) findViewById(R.id.tvBanlance);

		footView = LayoutInflater.from(mContext).inflate(
				R.layout.listview_footer_view, null);
		// Disabled so taps on the footer row do not register as item clicks.
		footView.setEnabled(false);
		foot_pbar = (ProgressBar) footView.findViewById(R.id.loading_bar);
		foot_text = (TextView) footView.findViewById(R.id.loading_text);
		swipelist = (SwipeMenuListView) findViewById(R.id.swipelist);
		// The footer is added before setAdapter, which older Android versions require for footer
		// views.
		swipelist.addFooterView(footView);
		swipelist.setAdapter(adapter);

		// create the creator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						AttentionTeacherActivity.this.mContext.getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf9,
						0x3F, 0x25)));
				// set item width
				deleteItem
						.setWidth(UIUtil.dip2px(AttentionTeacherActivity.this.mContext, 100));
				// set item title
				deleteItem
						.setTitle(AttentionTeacherActivity.this.getResources().getString(R.string.delete));
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// set item title fontsize
				deleteItem.setTitleSize(20);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		swipelist.setMenuCreator(creator);
		// listener item click event
		swipelist
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						switch (index) {

							// Index 0 is the only item the creator adds, the delete button.
							case 0:
								// The teacher id goes through StringToInt and back to a string;
								// flag "1" is the only value this screen sends.
								GuanZhuTeacher("" + UIUtil.StringToInt(""
										+ listAttention.get(position).gettId()),
										"1", getResources().getString(R.string.delete_success));
								break;
						}
						return false;
					}
				});
		// set item click
		swipelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With no header the footer sits at position size(), so with 10 teachers a tap at
				// position 10 is the footer and opens nothing.
				if (listAttention.size() != position) {
					Intent intent = new Intent();
					intent.setClass(AttentionTeacherActivity.this.mContext,
							TeacherInfosActivity.class);
					intent.putExtra("id", listAttention.get(position).gettId());
					AttentionTeacherActivity.this.mContext.startActivity(intent);
				}
			}
		});
		swipe = (SwipeRefreshLayout) findViewById(R.id.attentionSwipe);
		swipe.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The swipe spinner is hidden at once; progress is shown by the showLoading dialog
				// inside the fetch instead.
				swipe.setRefreshing(false);
				loadData();

			}
		});

	}

	private void initTitle() {
		titleBar = (SZTitleBar) findViewById(R.id.titlebar);
		titleBar.setLeftClickFinish(this);
		titleBar.setTitle(getResources().getString(R.string.activity_attention_text_title));
	}

	/**
	 * Clears the list before the fetch, so the reply for page 1 replaces the old rows rather than
	 * adding to them.
	 */
	public void loadData() {
		pageNo = "1";
		listAttention.clear();
		swipelist.setAdapter(adapter);
		foot_pbar.setVisibility(View.GONE);
		// Resets the footer text in case it read "no more" from an earlier last page.
		foot_text.setText(getResources().getString(R.string.get_data_pull_more));
		getFollwTeacherList();

	}

	/**
	 * 获取关注老师列表
	 */

	private void getFollwTeacherList() {
		String actionID = "follwTeacher/list";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", SharedPreferencesUtil.getToken(this));
		// Sends whatever page the previous success stored, or "1" after loadData.
		paramsMap.put("pageNo", "" + pageNo);
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				hideLoading();
				if (responseBody != null) {
					HttpResult result = HttpUtil.getHttpResult(responseBody);
					if (result.isSuccess()) {
						// After any reply the server answers with success, pull-to-refresh is
						// switched off; only the network-failure path switches it back on.
						swipe.setEnabled(false);

						// A success with no data shows the empty label and returns without
						// touching the list, adapter or paging state.
						if (result.getData() == null) {
							tvNo.setVisibility(View.VISIBLE);
							footView.setVisibility(View.GONE);
							return;

						} else {
							tvNo.setVisibility(View.GONE);
							swipelist.setVisibility(View.VISIBLE);
							AttentionTeacherListBean bean = HttpUtil
									.getResultBean(result,
											AttentionTeacherListBean.class);
							// Pages are appended, so the adapter always receives every row fetched
							// since the last reset.
							listAttention.addAll(bean.getResultList());
							if (listAttention.size() == 0) {
								tvNo.setVisibility(View.VISIBLE);
								footView.setVisibility(View.GONE);
							}
							adapter.setDatas(listAttention);
							// Example: a reply with hasnext true and nextpage "3" sets pageNo to
							// "3", so the next load-more asks for page 3.
							if (bean.isHasnext()) {
								hasMore = true;
								pageNo = ""
										+ UIUtil.StringToInt(bean
												.getNextpage());
								foot_pbar.setVisibility(View.GONE);
								foot_text
										.setText(getResources().getString(R.string.get_data_upglide_more));
							} else {
								hasMore = false;
								foot_pbar.setVisibility(View.GONE);
								foot_text
										.setText(getResources().getString(R.string.get_data_no_more));
							}
						}

					} else {
						// A server-side error leaves pageNo and hasMore unchanged, so the same
						// page can be asked for again.
						foot_pbar.setVisibility(View.GONE);
						showToast(result.getMessage());
						swipe.setEnabled(false);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				hideLoading();
				// Network failure re-enables pull-to-refresh so the user can retry from page 1.
				swipe.setEnabled(true);
				foot_pbar.setVisibility(View.GONE);
				foot_text.setText(getResources().getString(R.string.get_data_pull_more));
				showToast(getResources().getString(R.string.get_data_unsuccess));
			}
		};
		showLoading();
		// The post is asynchronous; the handler callbacks above update the views when the reply
		// arrives.
		HttpUtil.post(actionID, paramsMap, responseHandler);
	}

	/**
	 * 取消关注
	 */
	private void GuanZhuTeacher(String id, String flag, final String msg) {
		// Posts the tId and flag with the token; on success it shows the caller's message and
		// reloads page 1.
		String actionID = "follwTeacher/follw";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", SharedPreferencesUtil.getToken(this));
		paramsMap.put("tId", "" + id);
		paramsMap.put("flag", "" + flag);
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				hideLoading();
				if (responseBody != null) {
					HttpResult result = HttpUtil.getHttpResult(responseBody);
					if (result.isSuccess()) {
						showToast(msg);
						// Reloading from page 1 drops the deleted row and rebuilds paging state
						// from the server.
						loadData();
					} else {
						showToast(result.getMessage());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				hideLoading();
				showToast(getResources().getString(R.string.get_data_unsuccess));
			}
		};
		showLoading();
		HttpUtil.post(actionID, paramsMap, responseHandler);
	}

	public void setScrollListener() {

		swipelist.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Example: with 10 teachers the footer is position 10, so the load is tried
					// only when the last visible position is 10.
					lastVisibleIndex = view.getLastVisiblePosition();
					if (listAttention.size() != 0
							&& listAttention.size() == lastVisibleIndex && foot_pbar.getVisibility() != View.VISIBLE) {
						if (hasMore) {
							// The request sends pageNo, which the previous success already moved
							// to the next page. While the footer spins that page is on its way, so
							// a second idle scroll before the reply arrives does not send it again.
							getFollwTeacherList();
							foot_pbar.setVisibility(View.VISIBLE);
							foot_text
									.setText(getResources().getString(R.string.get_data_has_more));
						} else {
							foot_pbar.setVisibility(View.GONE);
							foot_text.setText(getResources().getString(R.string.get_data_no_more));
						}

					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index of the last row on screen, footer included when it is visible.
				lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;

			}
		});
	}
}
