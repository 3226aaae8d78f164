/*
 * Registers a user by phone number in two steps. Tapping the get-code link checks the phone format
 * and posts "common/getAuthCode"; on success the link is greyed out and disabled, and a countdown
 * driven by hand and runable ticks once a second until it is re-enabled. The register button
 * checks the phone and the typed code locally, then posts "common/verifyAuthCode", and on success
 * opens RegisterOKActivity with the phone number and closes this screen. The countdown fields are
 * shared by getAuthCode, the runnable and onDestroy, which removes any pending tick.
 */
package com.calmeria.shuodi.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.base.BaseActivity;
import com.calmeria.shuodi.div.SZTitleBar;
import com.calmeria.shuodi.networkutil.HttpResult;
import com.calmeria.shuodi.networkutil.HttpUtil;
import com.calmeria.shuodi.util.MatcherUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {
    private Button btn_register;
    private TextView tv_getCode;
    private EditText ed_phone;
    private EditText ed_veriCode;
    private SZTitleBar titleBar;

    private String code="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initTitle();
    }

    private void initView() {
        //注册按钮
        btn_register=(Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        //电话号码
        ed_phone=(EditText) findViewById(R.id.ed_phone);
        // The text fields share the activity's click handler, but their ids match no case in the
        // switch, so their clicks reach only super.onClick.
        ed_phone.setOnClickListener(this);
        //验证码
        ed_veriCode=(EditText) findViewById(R.id.ed_veriCode);
        ed_veriCode.setOnClickListener(this);
        //获取验证码
        tv_getCode=(TextView) findViewById(R.id.tv_getcode);
        tv_getCode.setOnClickListener(this);
    }

    private void initTitle() {
        //初始化标题栏
        titleBar = (SZTitleBar) findViewById(R.id.titleBar);
        //设置使当前活动自动结束
        titleBar.setLeftClickFinish(this);
        titleBar.setTitle(getResources().getString(R.string.activity_register_textregister));
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_getcode://获取验证码
                if (MatcherUtil.isPhone(ed_phone.getText().toString())){
                    getAuthCode();
                }else{
                    showToast(getResources().getString(R.string.activity_login_texterror));
                }
                break;
            case R.id.btn_register://注册按钮
                String phone=ed_phone.getText().toString();
                String veriCode=ed_veriCode.getText().toString();
                // Only the first failing check gets a toast, in the order empty phone, bad phone
                // format, empty code; any failure stops before the server is asked.
                if (phone.length()==0||!MatcherUtil.isPhone(phone)||veriCode.length()==0){
                    if (phone.length()==0){
                        showToast(getResources().getString(R.string.activity_login_textr_phone_null));
                    }else if (!MatcherUtil.isPhone(phone)){
                        showToast(getResources().getString(R.string.activity_login_texterror));
                    }else if (ed_veriCode.getText().length()==0){
                        showToast(getResources().getString(R.string.activity_login_code_null));
                    }
                    return;
                }
                //判断验证码是否正确
                CheckAuthCode();
                break;
        }
    }
    private void getAuthCode() {
        String actionID = "common/getAuthCode";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("mobile", ed_phone.getText().toString());   //手机号码
        paramsMap.put("userType","2");   //用户类型
        paramsMap.put("codeType", "1");   //验证码类型
        //请求完成的响应
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideLoading();
                if (responseBody != null) {
                    //根据返回的结果，获取对应的响应对象，封装了code/mesage/data信息
                    HttpResult result = HttpUtil.getHttpResult(responseBody);
                    if (result.isSuccess()) {//请求响应成功
                        //code保存
                        code=(String) result.getData();
                        tv_getCode.setTextColor(getResources().getColor(R.color.gray));
                        // The label starts at 10s here; the runnable's first tick one second later
                        // shows 9s.
                        tv_getCode.setText(10+"s "+getResources().getString(R.string.activity_register_text_get_again_verificationCode));
                        tv_getCode.setEnabled(false);
                        hand.postDelayed(runable, 1000);
                    } else {
                        showToast(result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                hideLoading();
                showToast("数据获取失败，请重试！");
            }

        };
        showLoading();
        HttpUtil.post(actionID, paramsMap, responseHandler);
    }
    /**
     * 验证码倒计时
     */
    int i;
    Handler hand = new Handler();
    Runnable runable = new Runnable() {
        @Override
        public void run() {
            // The next tick is scheduled before anything else, so the removeCallbacks below is
            // what cancels that tick when the countdown ends.
            hand.postDelayed(this, 1000);
            // Tick 1 has i=0 and shows 9s, tick 10 shows 0s, and tick 11 gives -1, which ends the
            // countdown roughly eleven seconds after the code arrived.
            int temp = 9 - i++;
            // On the last tick this writes "-1s", which is replaced within the same run by the
            // plain label below.
            tv_getCode.setText(temp + "s " + getResources().getString(R.string.activity_register_text_get_again_verificationCode));
            if (temp == -1) {
                i = 0;
                hand.removeCallbacks(runable);
                tv_getCode.setText(getResources().getString(R.string.activity_register_text_get_again_verificationCode));
                tv_getCode.setEnabled(true);
                tv_getCode.setTextColor(getResources().getColor(R.color.color_text_blue));
            }
        }
    };
    /**
     * 判断验证码是否正确
     */
    private void CheckAuthCode() {
        String actionID = "common/verifyAuthCode";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("mobile", ed_phone.getText().toString());
        // 验证码
        paramsMap.put("code", ""+(ed_veriCode.getText().toString()));
        paramsMap.put("userType", "2");
        //请求完成的响应
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideLoading();
                if (responseBody != null){
                    //根据返回的结果，获取对应的响应对象，封装了code/mesage/data信息
                    HttpResult result = HttpUtil.getHttpResult(responseBody);
                    if (result.isSuccess()){//请求响应成功
                        //跳转到注册成功界面
                        Intent it=new Intent(RegisterActivity.this, RegisterOKActivity.class);
                        // The number is passed under the "phone_number" key for
                        // RegisterOKActivity.
                        it.putExtra("phone_number", ed_phone.getText().toString());
                        startActivity(it);
                        // Finishing means the back button from the success screen does not return
                        // to this form.
                        finish();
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

    @Override
    protected void onDestroy() {
        // the countdown would otherwise go on posting to the closed screen
        hand.removeCallbacks(runable);
        super.onDestroy();
    }
}
