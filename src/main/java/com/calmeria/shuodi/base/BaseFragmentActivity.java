/*
 * Fragment activity base that tells the analytics agent about each resume and pause, and offers a
 * short-toast helper.
 */
package com.calmeria.shuodi.base;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

/**
 * FragmentActivity base that reports the analytics session like BaseActivity.
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    public void onResume() {
        super.onResume();
        // Called after super in both callbacks, so every resume report has a matching pause
        // report.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void showToast(String data) {
        Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
    }
}
