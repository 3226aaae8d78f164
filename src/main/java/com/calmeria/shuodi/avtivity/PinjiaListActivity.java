/*
 * Lists the reviews of one teacher, given by the "id" extra, page by page from
 * teacherCriticism/list. loadData restarts at page 1 with an empty list, both on start and on
 * pull-to-refresh. Each successful response appends its page to listCriticism, which the adapter
 * shares, and records whether a next page exists and its number. A scroll listener asks for that
 * next page once scrolling stops with the list footer in view. The footer's spinner and text show
 * whether a page is loading, whether more can be pulled, or whether none remain.
 */
package com.calmeria.shuodi.avtivity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.adapter.CriticismAdapter;
import com.calmeria.shuodi.base.BaseActivity;
import com.calmeria.shuodi.bean.CriticismBean;
import com.calmeria.shuodi.bean.CriticismListBean;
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

/**
 * 评价列表
 */
public class PinjiaListActivity extends BaseActivity {
	
	private ListView lv;
	private CriticismAdapter adapter;
	private View footView;
	/**
	 * Footer spinner; its visibility also serves as the "page request in flight" flag that the
	 * scroll listener checks.
	 */
	ProgressBar foot_pbar;
	TextView foot_text;
	private int lastVisibleIndex;
	private SwipeRefreshLayout swipe;
	private SZTitleBar titleBar;
	private String tId = "";
	/**
	 * Page to request next, kept as text; loadData resets it to "1" and each response advances it
	 * from nextpage.
	 */
	private String pageNo = "1";
	/**
	 * Set only from the server's hasnext flag and false until the first page arrives, so no paging
	 * happens before then.
	 */
	private boolean hasMore = false;
	/**
	 * Shared with the adapter through setData; responses append to this same list.
	 */
	private List<CriticismBean> listCriticism = new ArrayList<CriticismBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingjia);
		tId = getIntent().getStringExtra("id");
		adapter = new CriticismAdapter(this);
		initView();
		initTitlebar();
		// The scroll listener is attached after the first request starts; it cannot page before
		// hasMore becomes true anyway.
		loadData();
		setScrollListener();
	}

	private void initView(){
		footView = LayoutInflater.from(mContext).inflate(R.layout.listview_footer_view, null);
		footView.setEnabled(false);
		foot_pbar = (ProgressBar) footView.findViewById(R.id.loading_bar);
		foot_text = (TextView) footView.findViewById(R.id.loading_text);
		
		lv = (ListView) findViewById(R.id.lv);
		lv.addFooterView(footView);
		lv.setAdapter(adapter);
		adapter.setData(listCriticism);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(position == listCriticism.size()){
					
				}
			}
		});
		
		swipe = (SwipeRefreshLayout)findViewById(R.id.swipe);
		swipe.setColorScheme(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The swipe spinner is stopped at once; progress shows through showLoading
				// instead.
				swipe.setRefreshing(false);
				loadData();
			}
		});
	}

	private void initTitlebar() {
		titleBar = (SZTitleBar) findViewById(R.id.titlebar);
		titleBar.setLeftClickFinish(this);
		titleBar.setTitle(getResources().getString(R.string.activity_teacherinfos_text_pingjias));
	}
	
	public void loadData(){
		pageNo = "1";
		// Emptied before the request is sent and refilled only by a successful response, so page 1
		// replaces whatever was shown.
		listCriticism.clear();
		getTeacherCriticismList();
	}
	
	private void getTeacherCriticismList(){
		String actionID = "teacherCriticism/list";
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("token", SharedPreferencesUtil.getToken(this));
		paramsMap.put("tId", tId+"");
		paramsMap.put("pageNo", pageNo+"");
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				hideLoading();
				if(responseBody != null) {
					HttpResult result = HttpUtil.getHttpResult(responseBody);
					if(result.isSuccess()) {
						CriticismListBean bean = HttpUtil.getResultBean(result, CriticismListBean.class);
						// Appends rather than replaces, which is why loadData clears first;
						// setData is then called again with the same list.
						listCriticism.addAll(bean.getResultlist());
						adapter.setData(listCriticism);
						if(bean.isHasnext()){
							hasMore = true;
							// The next page number goes through StringToInt and back to text
							// before it is used by the next request.
							pageNo = UIUtil.StringToInt(bean.getNextpage())+"";
							foot_pbar.setVisibility(View.GONE);
							foot_text.setText(getResources().getString(R.string.get_data_upglide_more));
						}else{
							hasMore = false;
							foot_pbar.setVisibility(View.GONE);
							foot_text.setText(getResources().getString(R.string.get_data_no_more));
						}
					} else {
						// On a server-reported error the footer text is left unchanged and only
						// the message is shown.
						foot_pbar.setVisibility(View.GONE);
						showToast(result.getMessage());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				hideLoading();
				foot_pbar.setVisibility(View.GONE);
				// After a failure the footer invites another pull; pageNo is unchanged, so the
				// next attempt asks for the same page.
				foot_text.setText(getResources().getString(R.string.get_data_pull_more));
				showToast(getResources().getString(R.string.get_data_unsuccess));
			}
		};
		showLoading();
		HttpUtil.post(actionID, paramsMap, responseHandler);	
	}
	
	public void setScrollListener(){
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging is checked only when scrolling stops, not on every scroll frame.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){  
					lastVisibleIndex = view.getLastVisiblePosition();
					// For example, with 10 rows at positions 0 to 9 the footer is position 10, so
					// paging fires when the last visible position is 10 and the spinner is not
					// showing.
					if(listCriticism.size() > 0){
						// the footer sits right after the last item
						if(listCriticism.size() == lastVisibleIndex && foot_pbar.getVisibility() != View.VISIBLE){
							if(hasMore){
								// While the footer spins a page is on its way, so a second idle
								// scroll does not ask for it again.
								getTeacherCriticismList();
								foot_pbar.setVisibility(View.VISIBLE);
								foot_text.setText(getResources().getString(R.string.get_data_has_more));
							}else {
								foot_pbar.setVisibility(View.GONE);
								foot_text.setText(getResources().getString(R.string.get_data_no_more));
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Kept current while scrolling; onScrollStateChanged recomputes it from
				// getLastVisiblePosition before using it.
				lastVisibleIndex = firstVisibleItem+visibleItemCount-1;
			}
		});
	}
}
