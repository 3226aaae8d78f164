/*
 * Base activity that reports each pause and resume to AVAnalytics and hands subclasses one shared
 * click listener. Clicks on any view wired to getViewClickListener go to onUserInteraction(View),
 * which does nothing here.
 */
package com.calmeria.shuodi.agora;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.avos.avoscloud.AVAnalytics;

public class BaseActivityForAgora extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AVAnalytics.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		AVAnalytics.onResume(getApplicationContext());
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onUserInteraction(v);
        }
    };

    /**
     * An overload that takes the clicked view, separate from Activity's no-argument
     * onUserInteraction. Subclasses override it to handle clicks.
     */
    public void onUserInteraction(View v) {
    }

    public View.OnClickListener getViewClickListener() {
        return onClickListener;
    }

    public void log(Object msg) {
    }

}
