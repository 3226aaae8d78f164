/*
 * Base Activity that stores itself in mContext and reports resume and pause to the MobclickAgent
 * analytics library. It offers toast and wait-dialog helpers and drops any touch-down that UIUtil
 * judges too soon after the previous one.
 */
package com.calmeria.shuodi.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.calmeria.shuodi.util.UIUtil;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity implements View.OnClickListener {
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume report has a matching pause report in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {

    }

    public void showToast(String data) {
        if (this == null) {
            return;
        }
        Toast.makeText(BaseActivity.this, data, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        // The dialog is shown and dismissed through UIUtil, and dismissDlg takes no dialog
        // argument.
        UIUtil.showWaitDialog(BaseActivity.this);

    }

   public void hideLoading() {
        UIUtil.dismissDlg();
    }

    /**
     * 事件分发，过滤过快的重复点击
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is checked. Returning true consumes it, so no child view sees the
        // start of that touch. The unit of the 0.1f threshold is set by UIUtil.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (UIUtil.isFastDoubleClick(0.1f)) {//防止暴力点击
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


}
