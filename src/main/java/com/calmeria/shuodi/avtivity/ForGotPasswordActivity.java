/*
 * Lets a user reset a forgotten password. The phone number is first checked with
 * MatcherUtil.isPhone, and only then does getAuthCode request a verification code by GET. A
 * successful reply disables tv_getCode and starts a countdown: runable reposts itself through hand
 * once a second and uses tickCount to work out the seconds left. The confirm button runs local
 * checks in a fixed order, drops repeated presses using firstTime, and only then calls
 * ChangedPassword. ChangedPassword POSTs the reset and, on success, replaces this screen with
 * LoginActivity. onDestroy cancels any pending countdown tick.
 */
package com.calmeria.shuodi.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.base.BaseActivity;
import com.calmeria.shuodi.div.SZTitleBar;
import com.calmeria.shuodi.networkutil.HttpResult;
import com.calmeria.shuodi.networkutil.HttpUtil;
import com.calmeria.shuodi.util.MatcherUtil;
import com.calmeria.shuodi.util.SharedPreferencesUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 忘记密码
 */
public class ForGotPasswordActivity extends BaseActivity{

    /**
     * Serves both as the code-request button and as the countdown display; it is disabled while
     * the countdown runs and re-enabled by runable when it ends.
     */
    private TextView tv_getCode;
    private EditText ed_phone;
    private EditText edPassword;
    private String code="";
    private SZTitleBar titleBar;
    private Button btn_sure;
    private ImageView imgEye;
    private EditText edAgainPass;
    private EditText ed_veriCode;
    /**
     * True while the password is shown as plain text; only the imgEye branch of onClick flips it.
     */
    private boolean iseye;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initView();
        initTitle();
    }

    private void initView(){
        btn_sure = (Button)findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);

        ed_phone = (EditText)findViewById(R.id.ed_phone);
        ed_phone.setOnClickListener(this);
        ed_veriCode = (EditText)findViewById(R.id.ed_veriCode);
        ed_veriCode.setOnClickListener(this);

        edPassword = (EditText)findViewById(R.id.ed_password);
        edPassword.setOnClickListener(this);
        edAgainPass = (EditText)findViewById(R.id.ed_again_pass);

        tv_getCode = (TextView)findViewById(R.id.tv_getcode);
        tv_getCode.setOnClickListener(this);

        imgEye = (ImageView) findViewById(R.id.imgEye);
        imgEye.setOnClickListener(this);
    }
    private void initTitle(){
        titleBar = (SZTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftClickFinish(this);
        titleBar.setTitle(getResources().getString(R.string.activity_forgotpass_text_title));
    }
    /*
     * 获取验证码
     * */
    private void getAuthCode() {
        // Sends the entered phone with fixed userType and codeType values; showLoading runs just
        // before the request, and both callbacks call hideLoading first.
        String actionID = "common/getAuthCode";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("mobile", ed_phone.getText().toString());
        paramsMap.put("userType", "2");
        paramsMap.put("codeType", "2");
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideLoading();
                // A null body is ignored after the loading view is hidden; a parsed reply that is
                // not a success shows the server's message and leaves the button enabled.
                if (responseBody != null) {
                    HttpResult result = HttpUtil.getHttpResult(responseBody);
                    if (result.isSuccess()) {
                        code=(String)result.getData();
                        tv_getCode.setTextColor(getResources().getColor(R.color.gray));
                        tv_getCode.setText("10s "+getResources().getString(R.string.activity_register_text_get_again_verificationCode));
                        tv_getCode.setEnabled(false);
                        // The label starts at "10s"; the first tick one second later shows 9s, so
                        // the text counts from 10 down to 0 before resetting.
                        hand.postDelayed(runable,1000);
                    }else{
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
        HttpUtil.get(actionID, paramsMap, responseHandler);
    }
    /**
     * 修改密码
     */
    private void ChangedPassword(){
        // Posts the token saved in SharedPreferences with the phone, the entered code and the new
        // password; it is reached only from onClick after every local check passes.
        String actionID = "studentInfo/getPwd";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("token", SharedPreferencesUtil.getToken(this));
        paramsMap.put("mobile",""+ed_phone.getText().toString());
        paramsMap.put("code",""+ed_veriCode.getText().toString());
        paramsMap.put("newPwd",""+edPassword.getText().toString());
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideLoading();
                if (responseBody != null) {
                    HttpResult result = HttpUtil.getHttpResult(responseBody);
                    if (result.isSuccess()) {
                        showToast(getResources().getString(R.string.chang_pass_success));
                        // Opening the login screen and then finishing this one means Back does not
                        // return to the reset form.
                        startActivity(new Intent(mContext,LoginActivity.class));
                        finish();
                    }else{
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
     * Counts countdown ticks since the last reset; runable turns it into the seconds left as 9 -
     * tickCount and sets it back to 0 when the countdown ends.
     */
    int tickCount;
    /**
     * Created while the activity is constructed on the main thread, so runable runs on the UI
     * thread and can update tv_getCode directly.
     */
    Handler hand = new Handler();

    // 每秒刷新一次倒计时，结束后恢复获取验证码按钮
    Runnable runable = new Runnable() {
        @Override
        public void run() {
            // The next tick is scheduled first; on the final tick, removeCallbacks below cancels
            // this just-posted run, and that is what stops the loop.
            hand.postDelayed(this,1000);
            // Post-increment: runs with tickCount 0 to 9 give temp 9 down to 0, and the eleventh
            // run gives -1, which ends the countdown.
            int temp=9-tickCount++;
            tv_getCode.setText(temp+"s "+ getResources().getString(R.string.activity_register_text_get_again_verificationCode));
            // At -1, the "-1s" text set just above is replaced at once by the plain label, and
            // tickCount is reset so the next code request counts from 9 again.
            if (temp==-1){
                tickCount=0;
                hand.removeCallbacks(runable);
                tv_getCode.setText(getResources().getString(R.string.activity_register_text_get_again_verificationCode));
                tv_getCode.setEnabled(true);
                tv_getCode.setTextColor(getResources().getColor(R.color.color_text_blue));
            }
        }
    };
    /**
     * Time in milliseconds of the last press on btn_sure; starting at 0 lets the first press
     * through.
     */
    long firstTime =0;
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_getcode:
                // A code is requested only for a number that MatcherUtil.isPhone accepts;
                // otherwise a format-error toast is shown and nothing is sent.
                if (MatcherUtil.isPhone(ed_phone.getText().toString())){
                    getAuthCode();
                }else{
                    showToast(getResources().getString(R.string.activity_login_texterror));
                }
                break;
            case R.id.imgEye:
                // On an empty field the toggle does nothing, so iseye and the icon stay as they
                // were.
                if (edPassword.length()!=0){
                    if (!iseye) {
                        edPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        iseye = true;
                        imgEye.setImageResource(R.drawable.eye_closed);
                        // Puts the cursor back at the end of the text after the transformation is
                        // switched.
                        edPassword.setSelection(edPassword.getText().toString().length());
                    } else {
                        edPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        iseye = false;
                        imgEye.setImageResource(R.drawable.eye);
                        edPassword.setSelection(edPassword.getText().toString().length());
                    }
                }

                break;
            case R.id.btn_sure:
                // 防止重复点击
                long aftreTime =System.currentTimeMillis();
                // A press within 1500 ms of the previous one is dropped, and firstTime is updated
                // even then. Presses at 0, 1000 and 2000 ms past the first let only the first
                // through, because each gap is under 1500.
                if ((aftreTime-firstTime<1500)){
                    firstTime=aftreTime;
                    break;
                }else{
                    firstTime=aftreTime;
                }
                String phone = ed_phone.getText().toString();
                String veriCode = ed_veriCode.getText().toString();
                String password=edPassword.getText().toString();
                String again=edAgainPass.getText().toString();
                // Reports only the first failing check, in this order: empty phone, invalid phone,
                // empty code, empty password. The repeated password is not looked at here.
                if (phone.length()==0 || !MatcherUtil.isPhone(phone) || veriCode.length()==0 || password.length()==0){
                    if (phone.length()==0){
                        showToast(getResources().getString(R.string.activity_login_textr_phone_null));
                        break;
                    }else if (!MatcherUtil.isPhone(phone)){
                        showToast(getResources().getString(R.string.activity_login_texterror));
                        break;
                    }
                    if (veriCode.length()==0){
                        showToast(getResources().getString(R.string.activity_login_code_null));
                    }else if (password.length()==0){
                        showToast(getResources().getString(R.string.activity_login_text_pass_null));
                    }
                    break;
                }else{

                    // Needs both a match with the repeat field and at least six characters.
                    // "abc"/"abc" gets the length message even though they match, while
                    // "abcdef"/"abcdeg" falls through to the mismatch message.
                    if (password.equals(again)&&password.length()>=6){
                        ChangedPassword();
                        break;
                    }else if (password.length()<6){
                        showToast(getResources().getString(R.string.pass_length));
                        break;
                    }
                    showToast(getResources().getString(R.string.activity_SetPasssword_text_unequare));
                    break;
                }
        }
    }

    @Override
    protected void onDestroy() {
        // the countdown would otherwise go on posting to the closed screen
        hand.removeCallbacks(runable);
        super.onDestroy();
    }
}
