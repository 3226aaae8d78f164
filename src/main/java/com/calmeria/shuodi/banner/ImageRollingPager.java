/*
 * A ViewPager that loops network images by reporting a fixed 300 pages and mapping each page to an
 * image with modulo. It starts in the middle so the user can swipe both ways. A Runnable advances
 * one page every ROLLING_DELAY ms and reposts itself through the view's own queue. Touch-down and
 * move stop it, touch-up and cancel restart it. startRolling clears and reposts the task from a
 * single background executor onto a Handler made with the view. setNetWorkImages builds the
 * adapter once and afterwards only swaps its list.
 */
package com.calmeria.shuodi.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.util.ImageLoaderUtil;
import com.calmeria.shuodi.util.ThreadFactory;

import java.util.ArrayList;
import java.util.List;

public class ImageRollingPager extends ViewPager {

    /**
     * Virtual page count. From the middle start at 150 the user can swipe about 150 pages either
     * way before reaching an edge.
     */
    private static final int FAKE_COUNT = 300;

    /**
     * Milliseconds between automatic page advances.
     */
    public static final int ROLLING_DELAY = 4000;

    private Handler mHandler = new Handler();
    private ImageAdapter mAdapter;

    private Runnable mRollingTask = new Runnable() {
        @Override
        public void run() {
            int idx = getCurrentItem();
            idx++;
            // After virtual page 299 it goes back to page 0, which maps to image 0 because 0 % n =
            // 0.
            if (idx >= getAdapter().getCount()) {
                idx = 0;
            }
            setCurrentItem(idx);
            // Reposts through View.postDelayed, not mHandler, so later ticks sit in the view's
            // queue. This is why both stop and start remove the task from both queues.
            postDelayed(this, ROLLING_DELAY);
        }

    };

    public ImageRollingPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * network rolling pager
     *
     * @param items ImageItem list
     */

    public void setNetWorkImages(List<ImageItem> items) {
        if (mAdapter == null) {
            mAdapter = new ImageAdapter();
            mAdapter.setList(items); // before setAdapter: a pager already laid out makes its first pages at once
            setAdapter(mAdapter);
            mAdapter.setList(items);
            // Jumps without animation to page 150. The first image shown is 150 % n: image 0 for 3
            // images, image 2 for 4.
            setCurrentItem(FAKE_COUNT / 2, false);
        }
        // Later calls only replace the list. Because getItemPosition returns POSITION_NONE,
        // existing pages are rebuilt while the current position is kept.
        mAdapter.setList(items);
        startRolling(ROLLING_DELAY);
    }

    /**
     * 监听用户scroll事件，停止rolling任务
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // getActionMasked strips the pointer-index bits, so a second finger still matches the
        // cases below.
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                stopRolling();
                break;
            case MotionEvent.ACTION_UP:
                startRolling(ROLLING_DELAY);
                break;
            case MotionEvent.ACTION_MOVE:
                stopRolling();
                break;
            case MotionEvent.ACTION_CANCEL:
                startRolling(ROLLING_DELAY);
                break;

        }
        // The event always reaches ViewPager, so swiping works while rolling is paused.
        return super.onTouchEvent(ev);
    }

    public void startRolling(final long delay) {
        // Rolling goes on from the page shown, so a swipe or the middle start position stays.
        // getCount() is always FAKE_COUNT, so this passes whenever an adapter exists.
        if (mAdapter != null && mAdapter.getCount() > 1) {
            // Clearing and reposting runs in order on one named executor thread. The delayed task
            // itself runs on mHandler's looper.
            ThreadFactory.getSingleExecutor("BannerThread").execute(new Runnable() {
                @Override
                public void run() {
                    // Removing from both queues before posting keeps a single rolling task,
                    // however often startRolling is called.
                    mHandler.removeCallbacks(mRollingTask);
                    removeCallbacks(mRollingTask);
                    mHandler.postDelayed(mRollingTask, delay);
                }
            });
        }
    }

    /**
     * Runs on the caller's thread and removes the task from both the Handler and the view queue
     * that the task reposts into.
     */
    public void stopRolling() {
        removeCallbacks(mRollingTask);
        mHandler.removeCallbacks(mRollingTask);
    }

    /**
     * setList keeps the caller's list object, not a copy, and notifies the pager.
     */
    class ImageAdapter extends PagerAdapter {
        private List<ImageItem> mImgList = new ArrayList<>();

        public void setList(List<ImageItem> list) {
            mImgList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Always 300, even with zero or one image. Only getRealCount reflects the list.
            return FAKE_COUNT;
        }

        /** Pages made before a new list are made again, so they show its images. */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        public int getRealCount() {
            return mImgList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // With no images, no view is made and null is returned as the page object.
            if (getRealCount() == 0) {
                return null;
            }

            // Position 151 with 3 images gives index 1.
            int idx = position % getRealCount();
            final ImageItem item = mImgList.get(idx);

            ImageView iv = new ImageView(getContext());
            // FIT_XY stretches the image to the banner's size whatever its aspect ratio. Loading
            // goes through ImageLoaderUtil with loaddefault as the placeholder.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoaderUtil.loadImg(item.url, iv, R.drawable.loaddefault);
            iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                }
            });
            ((ViewPager) container).addView(iv);
            return iv;
        }

    }

    /**
     * url is what the adapter loads. BannerRollingPager always leaves clickEvent null.
     */
    public static class ImageItem {
        public String url;
        public Runnable clickEvent;
    }


    public interface OnImagePageChangeListener {
        void onImagePageChange(int pos, int listCount);
    }

    public interface OnImageClickListener {
        /**
         * @param pos clicked position
         */
        void onImageClick(int pos);
    }

}
