/*
 * Lets the user change their password: the old and new password fields each get an eye icon that
 * switches between hidden and plain text, and the OK button checks the new password before posting
 * it. Each eye click flips a boolean and swaps the field's transformation method and icon. The OK
 * path passes a click throttle, then checks length and the confirm field, then sends old and new
 * password with the token. A success opens MainActivity with a reload flag.
 */
package com.calmeria.shuodi.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.calmeria.shuodi.MainActivity;
import com.calmeria.shuodi.R;
import com.calmeria.shuodi.base.BaseActivity;
import com.calmeria.shuodi.div.SZTitleBar;
import com.calmeria.shuodi.networkutil.HttpResult;
import com.calmeria.shuodi.networkutil.HttpUtil;
import com.calmeria.shuodi.util.SharedPreferencesUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 修改密码
 *
 */

public class ChangedPassWordActivity extends BaseActivity {

	private SZTitleBar titleBar;
	private Button btn_ok;
	private EditText ed_newPass;
	private ImageView imgEye_newpass;
	private ImageView imgEye_oldpass;
	private EditText ed_oldPass;
	private EditText ed_againPass;
	/**
	 * True while the new password is shown as plain text, matching the eye_closed icon.
	 */
	private boolean isNewClosed;
	/**
	 * True while the old password is shown as plain text.
	 */
	private boolean isOldClosed;
	/**
	 * Time in milliseconds of the most recent OK click, starting at 0 so the first click always
	 * goes through.
	 */
	long firstTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chaned_password);
		initView();
		initTitle();

	}

	private void initView() {
		ed_newPass = (EditText) findViewById(R.id.ed_new_pass);
		ed_oldPass = (EditText) findViewById(R.id.ed_Oldpassword);
		ed_againPass = (EditText) findViewById(R.id.ed_again_pass);

		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		imgEye_newpass = (ImageView) findViewById(R.id.imgEye_newpass);
		imgEye_newpass.setOnClickListener(this);
		imgEye_oldpass = (ImageView) findViewById(R.id.imgEye_oldpass);
		imgEye_oldpass.setOnClickListener(this);

	}

	private void initTitle() {
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setLeftClickFinish(this);
		titleBar.setTitle(getResources().getString(R.string.activity_changedpassword_title));

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imgEye_oldpass:
			// Clicks on the eye do nothing while the field is empty, so the icon and the boolean
			// stay as they were.
			if (ed_oldPass.length() != 0) {
				if (!isOldClosed) {
					ed_oldPass
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					isOldClosed = true;
					imgEye_oldpass.setImageResource(R.drawable.eye_closed);
					// Swapping the transformation method can move the cursor, so it is put back at
					// the end of the text.
					ed_oldPass.setSelection(ed_oldPass.getText().toString()
							.length());
				} else {
					ed_oldPass
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					isOldClosed = false;
					imgEye_oldpass.setImageResource(R.drawable.eye);
					ed_oldPass.setSelection(ed_oldPass.getText().toString()
							.length());
				}

			}
			break;
		case R.id.imgEye_newpass:
			if (ed_newPass.length() != 0) {
				if (!isNewClosed) {
					ed_newPass
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					isNewClosed = true;
					imgEye_newpass.setImageResource(R.drawable.eye_closed);
					ed_newPass.setSelection(ed_newPass.getText().toString()
							.length());
				} else {
					ed_newPass
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					isNewClosed = false;
					imgEye_newpass.setImageResource(R.drawable.eye);
					ed_newPass.setSelection(ed_newPass.getText().toString()
							.length());
				}

			}
			break;
		case R.id.btn_ok:
			// ignore repeated clicks within 1.5 seconds
			long aftreTime = System.currentTimeMillis();
			if (aftreTime - firstTime < 1500) {
				// The time is stored even for an ignored click, so clicks at 0, 1000 and 2000 ms
				// run only the first: each later gap is 1000 ms.
				firstTime = aftreTime;
				return;
			}
			firstTime = aftreTime;
			String pass = ed_newPass.getText().toString();
			// The confirm-password value must match the new password.
			String again = ed_againPass.getText().toString();
			// Checks run in this order and the first one that fails shows its message and stops:
			// empty, shorter than 6, then mismatch.
			if (pass.length() == 0) {
				showToast(getResources().getString(
						R.string.activity_login_text_pass_null));
				return;
			}
			if (pass.length() < 6) {
				showToast(getResources().getString(
						R.string.pass_length));
				return;
			}
			if (!pass.equals(again)) {
				showToast(getResources().getString(R.string.activity_SetPasssword_text_unequare));
				return;
			}
			// The old password is not checked here; it is sent as typed and the server's message
			// is shown if it is rejected.
			ChangedPassword();
			break;

		default:
			break;
		}

	}

	/**
	 * 修改密码
	 */

	private void ChangedPassword() {
		String actionID = "studentInfo/updatePwd";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", SharedPreferencesUtil.getToken(this));
		paramsMap.put("oldPwd", "" + ed_oldPass.getText().toString());
		paramsMap.put("newPwd", "" + ed_newPass.getText().toString());

		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				hideLoading();
				if (responseBody != null) {
					HttpResult result = HttpUtil.getHttpResult(responseBody);
					if (result.isSuccess()) {
						showToast(getResources().getString(R.string.chang_pass_success));
						Intent it = new Intent(ChangedPassWordActivity.this,
								MainActivity.class);
						// needReload "1" is the only extra passed to MainActivity.
						it.putExtra("needReload", "1");
						startActivity(it);
					} else {
						showToast(result.getMessage());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				hideLoading();
				showToast(getResources().getString(R.string.get_data_unsuccess));
			}
		};
		showLoading();
		HttpUtil.post(actionID, paramsMap, responseHandler);

	}
}
