/*
 * Entry screen that decides whether to resume a stored login or offer login and registration. When
 * preferences say the user is logged in, quickLogin sends the stored token to the short-login
 * action. A successful reply caches the share link, service phone, user phone and the raw reply,
 * then enterAppWithDelay opens MainActivity after two seconds and closes this screen. Otherwise,
 * or when the request fails or is rejected, llPage with the login and register buttons is made
 * visible.
 */
package com.calmeria.shuodi.avtivity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calmeria.shuodi.MainActivity;
import com.calmeria.shuodi.R;
import com.calmeria.shuodi.base.BaseActivity;
import com.calmeria.shuodi.bean.LoginInfoBean;
import com.calmeria.shuodi.networkutil.HttpResult;
import com.calmeria.shuodi.networkutil.HttpUtil;
import com.calmeria.shuodi.util.SharedPreferencesUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pgyersdk.update.PgyUpdateManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class EntryActivity extends BaseActivity {

    /**
     * Static reference to the latest instance, assigned before super.onCreate and cleared when it
     * is destroyed.
     */
    public static EntryActivity instance = null;
    private LinearLayout llPage;
    private Button btnLogin, btnRegister;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        instance = this;
        //隐藏标题栏
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        PgyUpdateManager.register(this);
        super.onCreate(savedInstanceState);
        // setContentView must follow requestWindowFeature; a feature request fails once content
        // has been added.
        setContentView(R.layout.activity_entry);

        initView();
        // isLogin is read from local preferences only; the server confirms the token in
        // quickLogin, and llPage is made visible only on the paths below.
        if (SharedPreferencesUtil.isLogin(this)) {
            quickLogin();
        }else{
            llPage.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        llPage = (LinearLayout) findViewById(R.id.llPage);

        btnLogin = (Button) findViewById(R.id.btnPageLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EntryActivity.this, LoginActivity.class);
                startActivity(i);
            }
        });

        btnRegister = (Button) findViewById(R.id.btnPageRegister);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EntryActivity.this, RegisterActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
    }

    /**
     * Posts to a Handler on the calling thread's looper; after timeMillis it rechecks the stored
     * login and either opens MainActivity or shows llPage, and finish() runs in both branches, so
     * this screen closes either way.
     */
    private void enterAppWithDelay(long timeMillis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 已经登录,进入主页;否则,进登录注册页面
                if (SharedPreferencesUtil.isLogin(EntryActivity.this)) {
                    llPage.setVisibility(View.GONE);

                    Intent i = new Intent(EntryActivity.this, MainActivity.class);
                    startActivity(i);
                } else {
                    llPage.setVisibility(View.VISIBLE);

                }
                finish();
            }
        }, timeMillis);
    }

    private void quickLogin() {
        final String actionID = "studentLogin/stuShortLogin";
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The token is read straight from the key_login_token preference, with "" as the default.
        paramsMap.put("token", SharedPreferencesUtil.getString(this, "key_login_token",""));
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideLoading();
                // A null body changes nothing on screen beyond hiding the spinner.
                if (responseBody != null) {
                    HttpResult result = HttpUtil.getHttpResult(responseBody);
                    if (result.isSuccess()) {//跳转到主界面
                        LoginInfoBean bean = HttpUtil.getResultBean(result, LoginInfoBean.class);


                        // These cached values are read by other screens, e.g. key_user_phone is
                        // shown in FeedBackActivity.
                        SharedPreferencesUtil.setString(EntryActivity.this, "key_share_url", bean.getShareAddress());
                        SharedPreferencesUtil.setString(EntryActivity.this, "key_ser_phone", bean.getServiceTel());
                        SharedPreferencesUtil.setString(EntryActivity.this, "key_user_phone",bean.getMember().getMobile());
                        try {
                            // The full reply is kept as UTF-8 text; every Java platform supports
                            // UTF-8, so the checked exception cannot occur and the catch only
                            // logs.
                            SharedPreferencesUtil.setString(EntryActivity.this, "key_user_info",new String(responseBody,"utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        //延时跳转到MainActivity
                        enterAppWithDelay(2000);

                    } else {
                        // A rejected token leaves the user on this screen with login and register
                        // shown.
                        llPage.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                hideLoading();
                showToast(getResources().getString(R.string.get_data_unsuccess));

                llPage.setVisibility(View.VISIBLE);
            }
        };
        //显示加载数据转圈--这里一般做的功能是，加载数据的缓冲视图，但当加载数据出问题时，我们取消它
        showLoading();
        HttpUtil.post(actionID, paramsMap, responseHandler);
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only if it still points to this object, so a newer instance set in
        // its own onCreate is not wiped when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
