/*
 * Takes a password twice and opens the main screen when the two entries match, or shows a mismatch
 * toast when they differ.
 */
package com.calmeria.shuodi.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calmeria.shuodi.MainActivity;
import com.calmeria.shuodi.R;
import com.calmeria.shuodi.base.BaseActivity;
import com.calmeria.shuodi.div.SZTitleBar;

/**
 * 
 * 注册：设置密码界面
 * 
 * 
 */
public class SetPasswordActivity extends BaseActivity {
	private SZTitleBar titleBar;
	private EditText ed_pass, ed_again_pass;
	private Button btn_sure;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);
		initView();
		initTitle();
	}

	private void initView() {
		ed_again_pass = (EditText) findViewById(R.id.ed_again_pass);
		ed_pass = (EditText) findViewById(R.id.ed_password);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
	}

	private void initTitle() {
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setLeftClickFinish(this);
		titleBar.setTitle(getResources().getString(R.string.activity_SetPasssword_text));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_sure:
			String pass = ed_pass.getText().toString();
			String againPass = ed_again_pass.getText().toString();

			// The check passes when either field has text, so only two empty fields do nothing;
			// the password is compared here but not sent or stored.
			if (againPass.length() != 0 || pass.length() != 0) {
				if (pass.equals(againPass)) {
					startActivity(new Intent(this, MainActivity.class));
				} else {
					showToast(getResources().getString(R.string.activity_SetPasssword_text_unequare));
				}
			}

			break;
		default:
			break;
		}
	}
}
