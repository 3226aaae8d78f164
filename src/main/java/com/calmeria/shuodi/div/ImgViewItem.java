/*
 * A single grid cell that inflates img_view_item and keeps its ImageView with id img. ImgView
 * shows an image either through setImageResoruceForUrl or by passing getImageView to
 * ImageLoaderUtil itself; both routes hand the URL and this ImageView to ImageLoaderUtil.loadImg.
 */
package com.calmeria.shuodi.div;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.util.ImageLoaderUtil;

public class ImgViewItem extends LinearLayout {

	private ImageView img;

	private Context context;

	@SuppressLint("NewApi")
	public ImgViewItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ImgViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ImgViewItem(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		this.context = context;
		View.inflate(context, R.layout.img_view_item, this);

		img = (ImageView) this.findViewById(R.id.img);
	}

	public ImageView getImageView() {
		return img;
	}

	public void setImageResoruceForUrl(String url) {
		ImageLoaderUtil.loadImg(url, img);
	}
}
