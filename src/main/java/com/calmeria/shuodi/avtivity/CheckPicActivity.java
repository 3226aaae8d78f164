/*
 * Shows one image in full view: it reads the "url" extra from the starting Intent and hands it
 * with the ImageView to ImageLoaderUtil, which does the loading.
 */
package com.calmeria.shuodi.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.base.BaseActivity;
import com.calmeria.shuodi.util.ImageLoaderUtil;

/**
 * 查看图片
 *
 */

public class CheckPicActivity extends BaseActivity {

	private ImageView imageView;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_pic);

		intent = getIntent();
		String url = intent.getStringExtra("url");
		imageView = (ImageView) findViewById(R.id.img);
		ImageLoaderUtil.loadImg(url, imageView);
	}

}
