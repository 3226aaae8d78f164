package com.calmeria.shuodi.div;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeria.shuodi.R;

/**
 * Title bar with a left area, a centred title, an optional right image button or right text
 * button, and a bottom divider line.
 */
public class SZTitleBar extends RelativeLayout {
	/** 上下文对象 */
	@SuppressWarnings("unused")
	private Context context;
	/** 标题栏文本 */
	private TextView mTvTitle;
	/** 右边按钮 */
	private ImageButton mRightButton;
	/** 左边的布局 */
	private LinearLayout mLeftLayout;
	/** 右边文字按钮 */
	private TextView mRightTv;
	/** 根布局 */
	private RelativeLayout mRootLayout;
	/**分割线*/
	private View mLine;

	/**
	 * Only the XML constructor exists, so this bar has to be declared in a layout file.
	 */
	public SZTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.layout_titlebar, this);
		this.context = context;

		this.mTvTitle = (TextView) this.findViewById(R.id.tv_fctitlebar_title);
		this.mRightButton = (ImageButton) this.findViewById(R.id.ib_fctitlebar_right);
		this.mLeftLayout = (LinearLayout) this.findViewById(R.id.ll_fctitlebar_left);
		this.mRootLayout = (RelativeLayout) this.findViewById(R.id.rl_titlebar_root);
		this.mRightTv = (TextView) this.findViewById(R.id.tv_fctitlebar_right);
		this.mLine = findViewById(R.id.v_bottomline);
	}

	/**
	 * 设置titlebar左边部分是否可见
	 * 
	 * @param visibility
	 *            显示属性
	 */
	public void setLeftSideVisible(int visibility) {
		this.mLeftLayout.setVisibility(visibility);
	}

	public void hideLeftSide() {
		mLeftLayout.setVisibility(View.GONE);
	}

	/**
	 * 设置标题栏的标题
	 * 
	 * @param text
	 *            设置的标题字符串
	 * @return 本身
	 */
	@SuppressLint("ResourceAsColor")
	public SZTitleBar setTitle(String text) {
		this.mTvTitle.setText(text);
		return this;
	}

	/**
	 * 设置该标题栏的颜色背景
	 * 
	 * @param color
	 *            给定的颜色
	 */
	public void setTitleBarBgColor(int color) {
		this.mRootLayout.setBackgroundColor(color);
	}
	/**
	 * 设置分割线是否可见
	 * @param visible
	 *            显示属性
	 */
	public void setBottomLineVisibity(int visible){
		this.mLine.setVisibility(visible);
	}

	/**
	 * 设置右按钮
	 * 
	 * @param resId
	 *            图片资源Id
	 * @param listener
	 *            点击观察者
	 * @return 本对象
	 */
	public SZTitleBar setRightButton(int resId, View.OnClickListener listener) {
		// The right button stays hidden until this is called, and it is then made visible.
		this.mRightButton.setImageResource(resId);
		// A transparent background color leaves only the icon and removes the default
		// button background.
		this.mRightButton.setBackgroundColor(Color.TRANSPARENT);
		this.mRightButton.setOnClickListener(listener);
		this.mRightButton.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * 设置标题栏右文本
	 * 
	 * @param text
	 *            设置右文本内容
	 * @param listener
	 *            点击事件监听者
	 * @return 本对象
	 */
	public SZTitleBar setRightTextButton(String text, View.OnClickListener listener) {
		// Both right controls can be shown together; hiding the text button does not affect the
		// image button.
		this.mRightTv.setVisibility(View.VISIBLE);
		this.mRightTv.setText(text);
		this.mRightTv.setOnClickListener(listener);
		return this;
	}

	/** 隐藏标题栏右文本 */
	public void hideRightTextButton() {
		this.mRightTv.setVisibility(View.GONE);
	}

	/**
	 * 设置左边部分点击调用finish
	 * 
	 * @param aty
	 *            一般活动
	 * @return 本身
	 */
	public SZTitleBar setLeftClickFinish(final Activity aty) {
		// The given Activity is held by the listener for as long as this view lives.
		this.mLeftLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				aty.finish();
			}
		});
		return this;
	}

	/**
	 * 设置标题名称和颜色
	 * 
	 * @param text
	 *            标题字符串
	 * @param color
	 *            文字颜色
	 * @return 本身
	 */
	public SZTitleBar setTitle(String text, int color) {
		// Takes a resolved ARGB color, not a resource id; passing R.color values here gives the
		// wrong color.
		this.mTvTitle.setText(text);
		this.mTvTitle.setTextColor(color);
		return this;

	}

}
