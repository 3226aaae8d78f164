package com.calmeria.shuodi.util;

import android.content.Context;

import com.calmeria.shuodi.bean.LoginInfoBean;
import com.calmeria.shuodi.networkutil.HttpUtil;

import java.nio.charset.Charset;

/**
 * Text settings kept in one preferences file.
 */
public class SharedPreferencesUtil {
    private static final String PREFS_NAME = "shuodi_prefs";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        // commit writes to disk before returning and blocks the calling thread meanwhile.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getToken(Context context) {
        // "" when none is stored, which isLogin reads as logged out.
        return getString(context, "key_login_token", "");
    }

    /**
     * Logged in while a token is stored.
     */
    public static boolean isLogin(Context context) {
        return !FunctionUtil.isEmpty(getToken(context));
    }

    /**
     * The LoginInfoBean in the login reply stored under key_user_info; null when none is stored.
     */
    public static LoginInfoBean getLoginBean(Context context) {
        // The whole login reply JSON is stored, and it is parsed again on every call.
        String info = getString(context, "key_user_info", "");
        if (FunctionUtil.isEmpty(info)) {
            return null;
        }
        return HttpUtil.getResultBean(HttpUtil.getHttpResult(info.getBytes(Charset.forName("UTF-8"))), LoginInfoBean.class);
    }
}
