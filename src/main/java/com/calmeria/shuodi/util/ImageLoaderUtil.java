package com.calmeria.shuodi.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Asynchronous image loading through Universal Image Loader (set up in MyApplication).
 */
public class ImageLoaderUtil {
    /**
     * Shared by every load: memory and disk caching mean a repeated URL is not downloaded again.
     */
    private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public static void loadImg(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * Shows defaultRes while loading, for an empty URL and when loading fails.
     */
    public static void loadImg(String url, ImageView imageView, int defaultRes) {
        // Cloned so the caching is kept. Built per call because defaultRes varies.
        DisplayImageOptions opts = new DisplayImageOptions.Builder().cloneFrom(options)
                .showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).build();
        ImageLoader.getInstance().displayImage(url, imageView, opts);
    }
}
