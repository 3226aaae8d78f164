/*
 * Signs a user in with phone and password. After local checks, studentLogin POSTs the credentials.
 * On success it saves the token, share address, service phone, member phone and the raw reply in
 * SharedPreferences. It then opens MainActivity, registers the push channel through bindChannel,
 * and closes this screen and EntryActivity.instance if that is set. The register and
 * forgot-password links each open their own screen and finish this one, and the eye icon toggles
 * password visibility.
 */
package com.calmeria.shuodi.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeria.shuodi.MainActivity;
import com.calmeria.shuodi.R;
import com.calmeria.shuodi.base.BaseActivity;
import com.calmeria.shuodi.bean.LoginInfoBean;
import com.calmeria.shuodi.div.SZTitleBar;
import com.calmeria.shuodi.networkutil.HttpResult;
import com.calmeria.shuodi.networkutil.HttpUtil;
import com.calmeria.shuodi.util.FunctionUtil;
import com.calmeria.shuodi.util.MatcherUtil;
import com.calmeria.shuodi.util.SharedPreferencesUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    private TextView tv_register;
    private EditText ed_phone, ed_password;
    private Button btn_login;
    private TextView tv_forgotpass;
    private SZTitleBar titleBar;
    private ImageView imgEye;
    /**
     * True while the password is shown as plain text; changed only by the imgEye branch.
     */
    private boolean iseye;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initTitle();
    }

    private void initView() {
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
        tv_forgotpass = (TextView) findViewById(R.id.tv_forgot_password);
        tv_forgotpass.setOnClickListener(this);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_password = (EditText) findViewById(R.id.ed_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        imgEye = (ImageView) findViewById(R.id.imgEye);
        imgEye.setOnClickListener(this);
    }

    private void initTitle() {
        titleBar = (SZTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftClickFinish(this);
        titleBar.setTitle(getResources().getString(R.string.activity_login_textlogin));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_register:
                // Finishing right after starting the next screen replaces the login screen instead
                // of stacking it.
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                break;
            case R.id.btn_login:
//				登陆
                String phone = ed_phone.getText().toString();
                String pass = ed_password.getText().toString();
                // The four ifs are separate, but their conditions never overlap, so exactly one
                // toast or the login call happens. For example, an empty phone shows the
                // phone-empty message whatever the password holds.
                if (phone.length()==0&&pass.length()==0){
                    showToast(getResources().getString(R.string.activity_login_textr_phone_null));
                }
                if (phone.length()==0&&pass.length()!=0){
                    showToast(getResources().getString(R.string.activity_login_textr_phone_null));
                }
                if(phone.length()!=0&&pass.length()==0){
                    showToast(getResources().getString(R.string.activity_login_text_pass_null));
                }
                if (pass.length()!=0&&phone.length()!=0) {
                    // Only a phone that MatcherUtil.isPhone accepts triggers the request;
                    // otherwise the format-error toast is shown.
                    if (MatcherUtil.isPhone(phone)&&pass.length()!=0) {
                        studentLogin();
                    } else {
                        if (!MatcherUtil.isPhone(phone)) {
                            showToast(getResources().getString(R.string.activity_login_texterror));
                        }
                        if (pass.length() == 0) {
                            showToast(getResources().getString(R.string.activity_login_text_pass_null));
                        }
                    }
                }
                break;
            case R.id.tv_forgot_password:
//				忘记密码
                startActivity(new Intent(this, ForGotPasswordActivity.class));
                finish();
                break;
            case R.id.imgEye:
                // Does nothing on an empty field; after switching, the cursor is moved back to the
                // end of the text.
                if (ed_password.length()!=0) {
                    if (!iseye) {
                        ed_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        iseye = true;
                        imgEye.setImageResource(R.drawable.eye_closed);
                        ed_password.setSelection(ed_password.getText().toString().length());
                    } else {
                        ed_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        iseye = false;
                        imgEye.setImageResource(R.drawable.eye);
                        ed_password.setSelection(ed_password.getText().toString().length());
                    }
                }
        }
    }

    /*
     * 登录接口
     * */
    private void studentLogin() {
        // Posts mobile and pwd exactly as typed; the loading view is shown before the request and
        // hidden first thing in each callback.
        String actionID = "studentLogin/stuLogin";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("mobile", ed_phone.getText().toString());
        paramsMap.put("pwd", ed_password.getText().toString());
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideLoading();
                if (responseBody != null) {
                    HttpResult result = HttpUtil.getHttpResult(responseBody);
                    if (result.isSuccess()) {
//                     1.保存登录信息令牌
                        LoginInfoBean bean = HttpUtil.getResultBean(result, LoginInfoBean.class);
                        SharedPreferencesUtil.setString(LoginActivity.this, "key_login_token", bean.getToken());
//                        2.保存分享的地址
                        SharedPreferencesUtil.setString(LoginActivity.this, "key_share_url", bean.getShareAddress());
//                        3.保存客服电话
                        SharedPreferencesUtil.setString(LoginActivity.this, "key_ser_phone", bean.getServiceTel());
//                       4.保存登陆人的手机号码
                        SharedPreferencesUtil.setString(LoginActivity.this, "key_user_phone", bean.getMember().getMobile());
//                       5.保存登陆人的信息
                        try {
                            // The whole reply body is stored as a UTF-8 string under key_user_info
                            // as well as the single fields; an UnsupportedEncodingException is
                            // only printed, and the login flow still goes on.
                            SharedPreferencesUtil.setString(LoginActivity.this, "key_user_info", new String(responseBody, "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // Runs after key_login_token is written above, because bindChannel reads
                        // the token back from SharedPreferences.
                        bindChannel(LoginActivity.this);
                        finish();

                        // EntryActivity.instance is a static reference; when it is set, that
                        // screen is closed too, so Back from MainActivity does not reach it.
                        if(EntryActivity.instance!=null){
                            EntryActivity.instance.finish();
                        }
                    } else {
                        showToast(result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                hideLoading();
                showToast(getResources().getString(R.string.get_data_unsuccess));
            }
        };
        showLoading();
        HttpUtil.post(actionID, paramsMap, responseHandler);
    }


    /**
     * 绑定推送通道
     */
    private void bindChannel(Context context) {
        // Sends a request only when FunctionUtil.isEmpty reports the stored key_channel_id as not
        // empty. Fixed flag and devType values go out unchanged, and the member id comes from
        // SharedPreferencesUtil.getLoginBean.
        String actionID = "common/editChannel";
        if (!FunctionUtil.isEmpty(SharedPreferencesUtil.getString(context, "key_channel_id", ""))) {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("token", SharedPreferencesUtil.getString(context, "key_login_token", ""));
            paramsMap.put("flag", 0 +"");
            paramsMap.put("channelId", SharedPreferencesUtil.getString(context, "key_channel_id", ""));
            paramsMap.put("devType",  1 +"");
            paramsMap.put("id", SharedPreferencesUtil.getLoginBean(context).getMember().getmId() + "");

            // Both callbacks are empty, so the binding result is never reported and has no effect
            // on the login that already finished.
            AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            };

            HttpUtil.post(actionID, paramsMap, responseHandler);
        }

    }
}
