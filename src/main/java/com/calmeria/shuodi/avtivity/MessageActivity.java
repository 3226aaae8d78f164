/*
 * Shows a single message. The title bar is set up first, then the date, title and description are
 * taken from the launching intent's extras "date", "name" and "desc". initView must run before
 * setViewData, because setViewData writes into the views it finds.
 */
package com.calmeria.shuodi.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.base.BaseActivity;
import com.calmeria.shuodi.div.SZTitleBar;

public class MessageActivity extends BaseActivity {
	private TextView tvDate;
	private TextView tvTitle;
	private TextView tvDesc;
	private SZTitleBar titleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		initBar();
		initView();
		setViewData();
	}
	private void initBar(){
		titleBar = (SZTitleBar)findViewById(R.id.titlebar);
		titleBar.setTitle(getResources().getString(R.string.activity_message_text_title));
		titleBar.setLeftClickFinish(this);
	}
	/*
	 * 初始化控件
	 * */
	private void initView(){
		tvDate = (TextView)findViewById(R.id.tvDate);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvDesc = (TextView)findViewById(R.id.tvDesc);
	}
	/*
	 * 设置控件数据
	 * */
	private void setViewData(){
		// getStringExtra returns null for a missing extra, and setText then leaves that view
		// empty.
		Intent i = getIntent();
		String date = i.getStringExtra("date");
		String desc = i.getStringExtra("desc");
		String title = i.getStringExtra("name");
		tvDate.setText(date);
		tvTitle.setText(title);
		tvDesc.setText(desc);
	}
}
