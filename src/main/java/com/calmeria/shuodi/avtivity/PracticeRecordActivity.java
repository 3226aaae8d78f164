/*
 * Shows a paged list of lesson records fetched from the "mLessonRecord/list" endpoint, with
 * pull-to-refresh restarting from page one and scrolling onto the footer requesting the next page.
 * loadData resets pageNo and the shared listLesson, then LessonRecordList posts the request; its
 * handler appends the returned records, passes the whole list to the adapter, and sets hasMore and
 * pageNo from the server's next-page fields. The scroll listener asks for another page only while
 * the footer spinner is hidden. Tapping a row whose duration view is visible opens the rating
 * screen with request code 1, and a result code of 1 reloads from page one.
 */
package com.calmeria.shuodi.avtivity;

import android.content.Intent;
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
import com.calmeria.shuodi.adapter.PracticeRecordAdapter;
import com.calmeria.shuodi.base.BaseActivity;
import com.calmeria.shuodi.bean.LessonRecordBean;
import com.calmeria.shuodi.bean.LessonRecordListBean;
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
 * 陪练记录
 */
public class PracticeRecordActivity extends BaseActivity {
    private SZTitleBar titleBar;
    private TextView tvNoData, tvBanlance;
    private ListView lv;
    private SwipeRefreshLayout swipe;
    private View footView;
    private TextView foot_text;
    private ProgressBar foot_pbar;
    /**
     * Adapter position of the last visible row, footer included; written by onScroll and again at
     * scroll-idle, then compared with the record count to tell when the footer is on screen.
     */
    private int lastVisibleIndex;

    private List<LessonRecordBean> listLesson;
    private PracticeRecordAdapter adapter;
    /**
     * Starts false and turns true only after a response with hasnext, so reaching the footer
     * before any such response shows "no more" instead of loading.
     */
    private boolean hasMore;
    /**
     * Page number sent by the next request: reset to 1 by loadData and replaced by the server's
     * nextpage after each successful page.
     */
    private int pageNo=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_record);
        // The list must exist, and initView must have found the footer views, before loadData
        // runs, since loadData clears the list and writes to foot_pbar and foot_text.
        listLesson = new ArrayList<>();
        initView();
        initTitlebar();
        loadData();
        setScrollListener();
    }

    private void initView() {
        tvNoData = (TextView) findViewById(R.id.tvNoData);
        footView = LayoutInflater.from(mContext).inflate(R.layout.listview_footer_view, null);
        footView.setEnabled(false);
        foot_pbar = (ProgressBar) footView.findViewById(R.id.loading_bar);
        foot_text = (TextView) footView.findViewById(R.id.loading_text);

        adapter = new PracticeRecordAdapter(this);
        lv = (ListView) findViewById(R.id.lv);
        // The footer is added before setAdapter because older Android versions accept
        // addFooterView only before an adapter is set.
        lv.addFooterView(footView);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tvPinfen = (TextView) view.findViewById(R.id.tvDuation);
                // The footer sits at position listLesson.size(); with 10 records it is position
                // 10, and returning here keeps get(10) from going out of range and keeps the
                // footer's missing tvDuation lookup from being dereferenced below.
                if (position==listLesson.size()){
                    return;
                }
                // Only rows whose duration view the adapter left visible open the rating screen;
                // other rows ignore the tap.
                if (tvPinfen.getVisibility()!=View.VISIBLE){
                    return;
                }
                Intent i = new Intent();
                // The record id goes through StringToInt and back to a string, so the extra holds
                // the integer form of getLrId.
                i.putExtra("id",""+ UIUtil.StringToInt(""+listLesson.get(position).getLrId()));//记录ID
                i.putExtra("name", ""+listLesson.get(position).gettNickname());//老师名字
                i.putExtra("duration", ""+listLesson.get(position).getRecordDuration());//课程时长
                i.putExtra("price", ""+listLesson.get(position).getLrAmount());//课程价格
                i.setClass(PracticeRecordActivity.this, PingFenforTeacherActivity.class);
                // Request code 1 is the one onActivityResult checks before reloading.
                startActivityForResult(i, 1);
            }
        });

        swipe = (SwipeRefreshLayout) super.findViewById(R.id.swipe);
        swipe.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; progress is shown by showLoading inside
                // LessonRecordList instead.
                swipe.setRefreshing(false);
                loadData();
            }
        });
    }
    private void initTitlebar() {
        //初始化标题栏
        titleBar = (SZTitleBar) findViewById(R.id.titlebar);
        //设置使当前活动自动结束
        titleBar.setLeftClickFinish(this);
        titleBar.setTitle(getResources().getString(R.string.activity_record_text_title));
    }
    public void loadData(){
        pageNo = 1;
        // Clearing here makes the page-one response replace the old rows, since the response
        // handler only appends.
        listLesson.clear();
        foot_pbar.setVisibility(View.GONE);
        foot_text.setText(getResources().getString(R.string.get_data_pull_more));
        LessonRecordList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1; any other result leaves the list as
        // it is.
        if (requestCode == 1 && resultCode == 1) {//刷新数据
            loadData();
        }
    }

    private void LessonRecordList() {
        String actionID = "mLessonRecord/list";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("token", SharedPreferencesUtil.getToken(this));   //用户令牌
        // pageNo is read when the request is built, so a scroll-triggered load sends the page
        // number taken from the previous response.
        paramsMap.put("pageNo",""+pageNo);   //第几页，整数(默认1)
        //请求完成的响应
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideLoading();
                // A null body changes nothing, so the footer keeps whatever spinner and text it
                // had.
                if (responseBody != null) {
                    //根据返回的结果，获取对应的响应对象，封装了code/mesage/data信息
                    HttpResult result = HttpUtil.getHttpResult(responseBody);
                    if (result.isSuccess()) {//请求响应成功
                        //请求到的数据
                        if (result.getData()==null){
                            tvNoData.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                            return;
                        }
                        tvNoData.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                        LessonRecordListBean bean=HttpUtil.getResultBean(result, LessonRecordListBean.class);
                        // Records accumulate across pages; only loadData's clear starts the list
                        // over.
                        listLesson.addAll(bean.getResultList());
                        adapter.setData(listLesson);

                        if (bean.isHasnext()){
                            hasMore=true;
                            // The next page arrives as a string and is converted with StringToInt.
                            pageNo= UIUtil.StringToInt(bean.getNextpage());
                            foot_pbar.setVisibility(View.GONE);
                            foot_text.setText(getResources().getString(R.string.get_data_upglide_more));
                        }else{
                            hasMore=false;
                            foot_pbar.setVisibility(View.GONE);
                            foot_text.setText(getResources().getString(R.string.get_data_no_more));
                        }
                    } else {
                        // On an error response the spinner is hidden so the next scroll-idle on
                        // the footer can try again; the footer text is left unchanged.
                        foot_pbar.setVisibility(View.GONE);
                        showToast(result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                hideLoading();
                // A failed request hides the spinner and restores the "pull more" text, which
                // again lets the footer trigger a retry.
                foot_pbar.setVisibility(View.GONE);
                foot_text.setText(getResources().getString(R.string.get_data_pull_more));
                showToast(getResources().getString(R.string.get_data_unsuccess));
            }

        };
        showLoading();
        HttpUtil.post(actionID, paramsMap, responseHandler);
    }
    public void setScrollListener(){
        //设置滑动监听
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Loading is checked only when scrolling stops, not on every scroll frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // getLastVisiblePosition counts the footer, so with 10 records the footer's
                    // position 10 equals listLesson.size() exactly when it is in view.
                    lastVisibleIndex = view.getLastVisiblePosition();
                    // while the footer spins, the page asked for last is still on its way
                    if (listLesson.size() != 0 && listLesson.size() == lastVisibleIndex && foot_pbar.getVisibility() != View.VISIBLE) {
                        //最后一项，加载更多。
                        if (hasMore) {
                            // The request goes out first and the spinner is shown right after,
                            // which marks this page as pending for the check above.
                            LessonRecordList();
                            foot_pbar.setVisibility(View.VISIBLE);
                            foot_text.setText(getResources().getString(R.string.get_data_has_more));
                        } else {
                            foot_pbar.setVisibility(View.GONE);
                            foot_text.setText(getResources().getString(R.string.get_data_no_more));
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Same formula as getLastVisiblePosition; at idle this value is overwritten before
                // it is used.
                lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }
}
