/*
 * Wraps an ImageRollingPager and a row of focus dots in a banner whose height follows the screen
 * width times a ratio. URL lists become image items for the pager. Page changes come back through
 * onPageSelected, which turns the pager's virtual position into a real image index to move the
 * dots and an optional "n/total" label. Start and stop calls go to the pager only once an adapter
 * is attached.
 */
package com.calmeria.shuodi.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerRollingPager extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private ImageRollingPager mRollPager;
    private ViewPagerFocusView focusView;
    private TextView tvCount;
    private static int width;
    private static float height;
    private static float diy_height;
    /**
     * Height-to-width ratio of the banner area. The constructor overwrites the initial 0.2 twice,
     * so this value only matters before setAD_H2W_RATIO runs.
     */
    private double AD_H2W_RATIO = 0.2f;
    private List<String> mList;
    private RelativeLayout rlParent;

    public BannerRollingPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.layout_rollingpager, this);
        AD_H2W_RATIO = height / 640;
        mRollPager = (ImageRollingPager) view.findViewById(R.id.rollingpager);
        rlParent = (RelativeLayout) view.findViewById(R.id.rl_parent);
        mRollPager.setOnPageChangeListener(this);
        focusView = (ViewPagerFocusView) view.findViewById(R.id.focusview);
        // Default height of 128 on a 640-wide design gives a ratio of 0.2, so a 1080-pixel-wide
        // screen gets a 216-pixel banner.
        setAD_H2W_RATIO(128);
    }

    /**
     * 动态设置图片高度
     */
    public void setAD_H2W_RATIO(float he) {
        //广告条显示区域为window的宽度* 图片高/图片宽
        AD_H2W_RATIO = he / 640;

        int sw = UIUtil.getScreenWidth(getContext());
        // The cast truncates: he = 300 gives 0.46875, and on a 720-pixel screen that is 337.5,
        // stored as 337.
        int h = (int) (sw * AD_H2W_RATIO);
        // The new params replace whatever layout params rl_parent had, so the container is always
        // screen-wide.
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(sw, h);
        rlParent.setLayoutParams(vlp);
    }

    /**
     * An empty list returns early and leaves the current images in place. Each URL becomes an item
     * with no click action, and the dot count is set to the real number of images.
     */
    public void setBannerList(List<String> list) {
        if (list.size() == 0) return;
        List<ImageRollingPager.ImageItem> items = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            ImageRollingPager.ImageItem item = new ImageRollingPager.ImageItem();
            item.url = list.get(i);
            item.clickEvent = null;
            items.add(item);
        }
        mRollPager.setNetWorkImages(items);
        focusView.setCount(list.size());
    }

    /**
     * tvCount and mList are stored before the empty check, so onPageSelected can write
     * "index/total". On an empty list mList is an empty list and the pager is unchanged. This
     * variant does not set the dot count.
     */
    public void setBannerList(List<String> list, TextView tvCount) {
        mList = new ArrayList<>();
        this.tvCount = tvCount;
        if (list.size() == 0) return;
        mList = list;
        List<ImageRollingPager.ImageItem> items = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            ImageRollingPager.ImageItem item = new ImageRollingPager.ImageItem();
            item.url = list.get(i);
            item.clickEvent = null;
            items.add(item);
        }
        mRollPager.setNetWorkImages(items);
    }


    public void stopRolling() {
        if (mRollPager.getAdapter() != null && mRollPager.getAdapter().getCount() > 0) {
            mRollPager.stopRolling();
        }
    }

    /**
     * Passes the pager's standard 4000 ms delay.
     */
    public void startRolling() {
        if (mRollPager.getAdapter() != null && mRollPager.getAdapter().getCount() > 1) {
            mRollPager.startRolling(ImageRollingPager.ROLLING_DELAY);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int i) {
        // Assumes the adapter is the pager's ImageAdapter. The size check avoids a modulo by zero
        // when the adapter has no images.
        int size = ((ImageRollingPager.ImageAdapter) mRollPager.getAdapter()).getRealCount();
        if (size > 0) {
            // The position is virtual. With 3 images, page 151 gives 151 % 3 = 1, so dot 1 lights
            // up and the label reads "2/3".
            focusView.setCurrentIndex(i % size);
            if (tvCount != null)
                tvCount.setText((i % size + 1) + "/" + mList.size());
        }
    }

}
