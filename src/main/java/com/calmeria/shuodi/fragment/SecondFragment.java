/*
 * Lists saved push messages and opens a detail screen for a tapped row. When the view is built, it
 * reads every PushMessage from "pushDB.db" ordered by "time", walks the result from its last
 * element back, keeps at most 100 for display, deletes the rest from the database, and then either
 * gives the kept list to the adapter or shows the empty-state label. A row tap copies the date,
 * name and description text shown in that row into an Intent for MessageActivity.
 */
package com.calmeria.shuodi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeria.shuodi.MyApplication;
import com.calmeria.shuodi.R;
import com.calmeria.shuodi.adapter.MessageAdapter;
import com.calmeria.shuodi.avtivity.MessageActivity;
import com.calmeria.shuodi.base.BaseFragment;
import com.calmeria.shuodi.bdpush.PushMessage;
import com.calmeria.shuodi.db.FinalDb;
import com.calmeria.shuodi.div.SZTitleBar;
import com.calmeria.shuodi.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SecondFragment extends BaseFragment {
    /**
     * Rows handed to the adapter; refilled from the database on each getMessageList call.
     */
    private List<PushMessage> listDate = new ArrayList<PushMessage>();
    private SZTitleBar titlebar;
    private ListView lv;
    private MessageAdapter adapter;
    private TextView tvNoData;
    private View mMainView;
    private Context context;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_second, container, false);
        context = getActivity();
        // The adapter must exist before initViews, because getMessageList may call setAdapterData
        // on it.
        adapter = new MessageAdapter(context);
        initViews(inflater);
        initTitleBar();
        return mMainView;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews(LayoutInflater inflater) {
        // tvNoData has to be looked up before getMessageList, which sets its visibility.
        tvNoData = (TextView) mMainView.findViewById(R.id.tvNoMsgData);
        lv = (ListView) mMainView.findViewById(R.id.lv);
        getMessageList();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Extras are taken from the row's visible TextViews rather than from listDate, so
                // they carry whatever text the adapter put in them.
                TextView tvDate = (TextView) v.findViewById(R.id.tvDate);
                TextView tvName = (TextView) v.findViewById(R.id.tvName);
                TextView tvDesc = (TextView) v.findViewById(R.id.tvDesc);
                Intent in = new Intent();
                in.putExtra("date", tvDate.getText().toString());
                in.putExtra("name", tvName.getText().toString());
                in.putExtra("desc", tvDesc.getText().toString());
                in.setClass(context, MessageActivity.class);
                SecondFragment.this.getActivity().startActivity(in);
            }
        });
    }

    /**
     * 获取消息列表
     */
    private void getMessageList() {

        // Cleared first so a repeated call does not append the same messages twice.
        listDate.clear();
        FinalDb db = FinalDb.create(getActivity(), "pushDB.db");

        List<PushMessage> resultList = db.findAll(PushMessage.class, "time");
        int count = resultList.size();
        LogUtil.d("wqtest", "getMessagelist---size:" + count);
        PushMessage pmsg;
        //最多保存100条信息
        int t = 0;
        // t counts rows visited from the end: t 0..99 are kept and later ones are deleted; e.g.
        // with 130 rows, indices 129..30 are shown and 29..0 are removed.
        for (int i = count - 1; i > -1; i--) {
            pmsg = resultList.get(i);
            if (t > 99) {
                FinalDb.create(MyApplication.getInstance(), "pushDB.db").delete(pmsg);
            } else {
                listDate.add(pmsg);
            }
            t++;
        }

        // With nothing kept, the adapter is not given the list and only the empty-state label
        // shows.
        if (listDate.size() == 0) {
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            adapter.setAdapterData(listDate);
            tvNoData.setVisibility(View.GONE);
        }

    }

    private void initTitleBar() {
        titlebar = (SZTitleBar) mMainView.findViewById(R.id.titilebar);
        titlebar.setTitle(context.getResources().getString(
                R.string.home_messagetext));
        titlebar.setLeftSideVisible(View.GONE);
    }
}
