/*
 * Shows a titled screen whose container is emptied and then filled with four RecordView instances
 * when the activity is created.
 */
package com.calmeria.shuodi.avtivity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.base.BaseActivity;
import com.calmeria.shuodi.div.RecordView;
import com.calmeria.shuodi.div.SZTitleBar;

/**
 * 录音页
 */
public class RecordActivity extends BaseActivity {

    private LinearLayout ll_parent;
    private SZTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initView();
        initTitlebar();
        initRecordView();
    }

    private void initView() {}

    private void initTitlebar() {
        //初始化标题栏
        titleBar = (SZTitleBar) findViewById(R.id.titlebar);
        //设置使当前活动自动结束
        titleBar.setLeftClickFinish(this);
        titleBar.setTitle(getResources().getString(R.string.activity_record_text_title));
    }
    private void initRecordView() {
        ll_parent=(LinearLayout) findViewById(R.id.ll_parent);
        // Views the layout already placed in the container are removed, so it ends up holding only
        // the four RecordViews added below.
        ll_parent.removeAllViews();
        for (int i=0;i<4;i++) {
            RecordView recordView = new RecordView(mContext);
            ll_parent.addView(recordView);
        }
    }
}
