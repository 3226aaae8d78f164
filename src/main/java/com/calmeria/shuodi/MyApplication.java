/*
 * Keeps the running application reachable through a static field, initialises the shared image
 * loader once with its default configuration, and registers with the push service by API key so
 * that push callbacks such as binding and messages can reach the app.
 */
package com.calmeria.shuodi;

import android.app.Application;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: sets up the image loader and starts the push registration.
 */
public class MyApplication extends Application {
    /**
     * Baidu push API key (placeholder).
     */
    private static final String BAIDU_PUSH_API_KEY = "YOUR_BAIDU_PUSH_API_KEY";
    /**
     * Set in onCreate, so it stays null until the application object has been created.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The isInited guard means init runs only when the loader has no configuration yet, so a
        // second onCreate leaves the existing setup in place.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, BAIDU_PUSH_API_KEY);
    }
}
