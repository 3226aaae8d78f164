/*
 * Home screen fragment that shows a banner and a paged, pull-to-refresh list of teachers loaded
 * from the server. onCreateView builds the views, title bar and scroll listener, and starts the
 * banner request. onActivityCreated then calls loadData, which resets to page 1 and requests the
 * first page. getTeacherList posts pageNo and tagCode and appends the reply's rows, skipping ids
 * already shown, then records whether more pages exist. The scroll listener asks for the next page
 * when the footer is reached. The filter button opens FilterActivity; its result rebuilds tagCode,
 * reloads the list and saves the full code list in shared preferences.
 */
package com.calmeria.shuodi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.adapter.TeacherAdapter;
import com.calmeria.shuodi.avtivity.FilterActivity;
import com.calmeria.shuodi.avtivity.TeacherInfosActivity;
import com.calmeria.shuodi.banner.BannerRollingPager;
import com.calmeria.shuodi.base.BaseFragment;
import com.calmeria.shuodi.bean.BainnerListBean;
import com.calmeria.shuodi.bean.TeacherInfoBean;
import com.calmeria.shuodi.bean.TeacherListBean;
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

public class FirstFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private View mMainView;
    private View footView;
    private ProgressBar foot_pbar;
    private TextView foot_text;
    private Context context;
    private ListView lv;
    private SZTitleBar titleBar;
    private SwipeRefreshLayout swipe;
    private TeacherAdapter adapter;

    private List<TeacherInfoBean> listTeacherInfo;
    /**
     * Page to request next: set to 1 by loadData and replaced by the server's next page after each
     * successful reply.
     */
    private int pageNo=1;
    private int lastVisibleIndex;
    /**
     * Taken from each successful reply's hasnext flag; decides whether reaching the footer
     * requests another page.
     */
    private boolean hasMore;
    private BannerRollingPager banner;
    private List<String> bannerDatas;
    /**
     * Comma-joined filter codes sent with each list request; empty until a filter result arrives.
     */
    private String tagCode="";
    /**
     * Built from the filter screen's full code list, with a comma after each code, and saved under
     * "key_code".
     */
    private String defaultCode="";
    private ArrayList<String> listFilter = new ArrayList<>();
    private ArrayList<String> listAll = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_first, container, false);
        context = getActivity();
        bannerDatas=new ArrayList<>();
        listTeacherInfo = new ArrayList<>();
        adapter = new TeacherAdapter(context);
        initViews(inflater);
        initTitleBar();
        setScrollListener();
        initBanner();
        return mMainView;
    }

    private void initBanner() {
        banner= (BannerRollingPager) mMainView.findViewById(R.id.banner);
        getBainnerList();
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void initViews(LayoutInflater inflater) {

        footView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_footer_view, null);
        footView.setEnabled(false);
        foot_pbar = (ProgressBar) footView.findViewById(R.id.loading_bar);
        foot_text = (TextView) footView.findViewById(R.id.loading_text);
        foot_text.setEnabled(false);
        lv = (ListView) mMainView.findViewById(R.id.lv);
        // The footer is added before setAdapter, so it sits at position listTeacherInfo.size(),
        // right after the last teacher row.
        lv.addFooterView(footView);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the data size belong to the footer, so a tap on the footer
                // opens nothing.
                if (position<listTeacherInfo.size()){
                    Intent i=new Intent();
                    i.setClass(context, TeacherInfosActivity.class);
                    i.putExtra("id",listTeacherInfo.get(position).gettId()+"");
                    startActivity(i);
                }
            }
        });

        swipe = (SwipeRefreshLayout) mMainView.findViewById(R.id.swipe);

        //设置刷新加载圆圈动画的颜色
        swipe.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // The swipe spinner is stopped at once instead of waiting for the reply.
                swipe.setRefreshing(false);
                loadData();
            }
        });
    }

    private void initTitleBar() {
        titleBar = (SZTitleBar) mMainView.findViewById(R.id.titleBar);
        titleBar.setTitle(context.getResources().getString(R.string.home_title));
        titleBar.setLeftSideVisible(View.GONE);
        titleBar.setRightTextButton(context.getResources().getString(R.string.home_filter), new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(new Intent(getActivity(), FilterActivity.class), 1);
            }
        });
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 from this request is handled; any other result leaves the filter and
        // the list as they are.
        if (requestCode==1&&resultCode==1){
            defaultCode="";
            listFilter.clear();
            // The returned list replaces the field, and it may be null; the check below then skips
            // the whole rebuild.
            listFilter = data.getStringArrayListExtra("code");
            listAll = data.getStringArrayListExtra("code1");
            if (listFilter!=null){
                // Example: ["a", "", "b"] gives "a,", skips the empty middle entry, then appends
                // the last entry without a comma, giving "a,b". ["", "b"] adds no comma after the
                // empty first entry and gives "b".
                tagCode=listFilter.get(0);
                if (listFilter.size()>1){
                    if (!tagCode.equals("")){
                        tagCode= tagCode+",";
                    }
                    for (int i = 1;i<listFilter.size();i++){
                        // Only the last index can take this branch. It appends with no comma and
                        // leaves the loop.
                        if (i>listFilter.size()-2){
                            if (!listFilter.get(i).equals("")){
                                tagCode=tagCode+listFilter.get(i);
                                break;
                            }
                        }else if (!listFilter.get(i).equals("")){
                            tagCode =tagCode +listFilter.get(i)+",";
                        }
                    }
                    // an empty last entry leaves the comma after the code before it
                    if (tagCode.endsWith(",")) tagCode = tagCode.substring(0, tagCode.length() - 1);
                }
                // The list reloads from page 1 with the new tagCode before the full code list is
                // saved.
                loadData();

                for (String code:listAll) {
                    // Each code is followed by a comma, so ["x", "y"] is stored as "x,y," with the
                    // trailing comma kept.
                    defaultCode = defaultCode +code+",";
                }
                SharedPreferencesUtil.setString(getActivity(),"key_code",defaultCode);
                Log.v("",defaultCode);
            }

        }
    }

    public void loadData() {
        // When the fragment is not attached, nothing is reset or requested, because getActivity
        // and the footer views cannot be used then.
        if (isAdded()){
            listTeacherInfo.clear();
            // Going back to page 1 and clearing the rows makes a refresh or a new filter start the
            // paging over.
            pageNo = 1;
            foot_pbar.setVisibility(View.GONE);
            foot_text.setText(getActivity().getResources().getString(R.string.get_data_pull_more));
            lv.setAdapter(adapter);
            getTeacherList();
        }
    }



    @Override public void onRefresh() {
        loadData();
    }

    public void setScrollListener() {
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    lastVisibleIndex = view.getLastVisiblePosition();
                    // Because of the footer, the last visible position equals the data size
                    // exactly when the footer is on screen; with 10 teachers the footer is
                    // position 10.
                    if (listTeacherInfo.size() > 0 && listTeacherInfo.size() == lastVisibleIndex) {
                        if (hasMore) {
                            // A request goes out each time scrolling settles on the footer while
                            // hasMore is true, always with the current pageNo.
                            getTeacherList();
                            foot_pbar.setVisibility(View.VISIBLE);
                            foot_text.setText(getActivity().getResources()
                                .getString(R.string.get_data_upglide_more));
                        } else {
                            foot_pbar.setVisibility(View.GONE);
                            foot_text.setText(getActivity().getResources().getString(R.string.get_data_no_more));
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
                // This running value is overwritten when scrolling goes idle, so paging is decided
                // only by the idle reading.
                lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    /**
     * 获取 精选名师的列表
     */
    private void getTeacherList() {
        String actionID = "teacher/list";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("token", SharedPreferencesUtil.getToken(getActivity()));
        paramsMap.put("pageNo", pageNo + "");
        // tagCode is sent even when empty, which is its value before any filter is chosen.
        paramsMap.put("tagCode", tagCode);

        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideLoading();
                // a reply that comes after the screen is gone has no activity to show it in
                if (!isAdded()) return;
                if (responseBody != null) {
                    HttpResult result = HttpUtil.getHttpResult(responseBody);
                    if (result.isSuccess()) {
                        TeacherListBean bean = HttpUtil.getResultBean(result, TeacherListBean.class);
                        if (bean != null) {
                            List<TeacherInfoBean> newTeacherList = bean.getResultList();
                            if (newTeacherList != null) {
                                // Rows whose id is already shown are removed in place. The i--
                                // makes the row that shifts into slot i be checked too: removing
                                // index 2 of [A, B, dup, C] moves C to 2, and i-- makes the next
                                // pass look at 2 again.
                                for(int i=0; i<newTeacherList.size(); i++){
                                    // Ids are compared only against rows already shown, so two
                                    // equal ids within one reply are both kept.
                                    if (continsID(newTeacherList.get(i))){
                                        newTeacherList.remove(i);
                                        i--;
                                    }
                                }
                                listTeacherInfo.addAll(newTeacherList);
                                // The adapter always receives the whole accumulated list, not just
                                // the new page.
                                adapter.setDatas(listTeacherInfo);
                                if (bean.isHasnext()) {
                                    hasMore = true;
                                    // The next page number comes from the reply and is converted
                                    // through its string form.
                                    pageNo = UIUtil.StringToInt(bean.getNextpage() + "");
                                    foot_pbar.setVisibility(View.GONE);
                                    foot_text.setText(getActivity().getResources()
                                        .getString(R.string.get_data_upglide_more));
                                } else {
                                    hasMore = false;
                                    foot_pbar.setVisibility(View.GONE);
                                    foot_text.setText(getActivity().getResources()
                                        .getString(R.string.get_data_no_more));
                                }
                            }
                        }
                    } else {
                        showToast(result.getMessage());
                    }
                }
            }

            @Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                hideLoading();
                if (!isAdded()) return;
                foot_pbar.setVisibility(View.GONE);
                // pageNo is not advanced on failure, so the next attempt asks for the same page
                // again.
                foot_text.setText(getResources().getString(R.string.get_data_pull_more));
                showToast(getResources().getString(R.string.get_data_unsuccess));
            }
        };
        // The loading indicator is shown before the post; both callbacks hide it again.
        showLoading();
        HttpUtil.post(actionID, paramsMap, responseHandler);
    }

    /**
     * 获取 精选bannerlist
     */
    private void getBainnerList() {
        String actionID = "banner/list";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("token", SharedPreferencesUtil.getToken(getActivity()));

        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideLoading();
                if (responseBody != null) {
                    HttpResult result = HttpUtil.getHttpResult(responseBody);
                    if (result.isSuccess()) {
                        List<BainnerListBean> listBainner = HttpUtil.getResultBeans(result, BainnerListBean.class);
                        // Only each banner item's url is kept, and the pager receives the list of
                        // url strings.
                        for (int i =0;i<listBainner.size();i++) {
                            bannerDatas.add(listBainner.get(i).getUrl());
                        }
                        banner.setBannerList(bannerDatas);
                    } else {
                        showToast(result.getMessage());
                    }
                }
            }

            @Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                hideLoading();
                if (!isAdded()) return;
                showToast(getResources().getString(R.string.get_data_unsuccess));
            }
        };
        showLoading();
        HttpUtil.post(actionID, paramsMap, responseHandler);
    }

    /**
     * Linear scan of the shown rows comparing tId with equals; checking a reply of n rows against
     * m shown rows costs up to n×m comparisons.
     */
    private boolean continsID(TeacherInfoBean bean){
        String tId=bean.gettId();
        for(int i=0; i<listTeacherInfo.size(); i++){
            if (listTeacherInfo.get(i).gettId().equals(tId)){
                return true;
            }
        }
        return false;
    }
}
