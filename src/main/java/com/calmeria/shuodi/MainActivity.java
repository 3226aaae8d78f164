/*
 * Hosts three tab fragments above a bottom tab bar and switches between them by hiding the shown
 * one and showing the chosen one in a single container. Fragments are added to the container
 * lazily: the first at start-up, the others on their first selection. currentTabIndex records
 * which fragment is shown. A second back press within one second finishes the activity.
 */
package com.calmeria.shuodi;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.calmeria.shuodi.base.BaseFragment;
import com.calmeria.shuodi.base.BaseFragmentActivity;
import com.calmeria.shuodi.div.BottomTableItemClick;
import com.calmeria.shuodi.div.BottomTablet;
import com.calmeria.shuodi.fragment.FirstFragment;
import com.calmeria.shuodi.fragment.SecondFragment;
import com.calmeria.shuodi.fragment.ThirdFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseFragmentActivity {

	/**
	 * Set to the latest created activity in onCreate so other code can reach it statically.
	 */
	public static MainActivity instance = null;

    private int currentTabIndex;/**底部fragment切换下标*/

	private BottomTablet mBottomTab;/**底部tablet*/

	private FragmentTransaction trx;/**fragment控制*/

	private BaseFragment mFirstFragment, mSecondFragment, mThirdFragment;

	private List<BaseFragment> mFragList = new ArrayList<BaseFragment>();

	public Handler mHandler = null;

	private Map<String, String> mapFilter;

	@Override
	protected void onCreate(Bundle arg0) {
		// The tabs' fragments are made anew below, so none is restored from saved state on top of them.
		super.onCreate(null);
		instance = this;
		setContentView(R.layout.activity_main);
		mapFilter = new LinkedHashMap<>();
		initViews();
	}

	private void initViews() {
		mBottomTab = (BottomTablet) findViewById(R.id.tab_bottom);
		mFirstFragment = new FirstFragment();
		mSecondFragment = new SecondFragment();
		mThirdFragment = new ThirdFragment();
		mFragList.clear();
		mFragList.add(mFirstFragment);
		mFragList.add(mSecondFragment);
		mFragList.add(mThirdFragment);

		mBottomTab.setListener(new BottomTableItemClick() {
			@Override
			public void onItemClick(int index) {
				// Reselecting the shown tab does nothing. Otherwise hide and show run in one
				// transaction, and the fragment is added only the first time it is selected.
				if (currentTabIndex != index) {
					trx = getSupportFragmentManager().beginTransaction();
					trx.hide(mFragList.get(currentTabIndex));
					if (!mFragList.get(index).isAdded()) {
						trx.add(R.id.fragment_container, mFragList.get(index));
					}
					trx.show(mFragList.get(index)).commitAllowingStateLoss();
				}
				currentTabIndex = index;
			}
		});
		// Only the first tab's fragment is added here, which matches the currentTabIndex of 0 set
		// below.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, mFirstFragment).commit();
		currentTabIndex = 0;
	}

	long firstTime = 0;

	@Override
	public void onBackPressed() {
		long aftreTime = System.currentTimeMillis();
		// A press more than 1000 ms after the last recorded press shows the exit hint and restarts
		// the window. For example, presses at 5000 and 5600 ms finish the activity.
		if ((aftreTime - firstTime) > 1000) {
			showToast(getResources().getString(R.string.text_exit));
			firstTime = aftreTime;
		} else {
			finish();
		}
	}
}
