/*
 * Draws one selectable tag cell from filter_item_item: a text view inside a container, plus views
 * named top, bottom, left and right whose visibility callers set. setChecked stores the flag, and
 * refresh repaints the cell with white text on the blue colour when checked and black text on
 * white otherwise. FilterView uses these cells as its tag buttons and reads isChecked to decide
 * whether a click moves the selection.
 */
package com.calmeria.shuodi.div;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeria.shuodi.R;

public class FilterItemItem extends LinearLayout {

	private Context context;
	/**
	 * viewRight is looked up in init, but unlike the other three it has no setter here.
	 */
	View viewLeft, viewRight, viewTop, viewBottom;
	private boolean isChecked;
	private TextView tv;
	private LinearLayout ll;

	public FilterItemItem(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	/**
	 * Only this constructor paints the unchecked look at creation; the other two leave the
	 * layout's own colours until setChecked is called.
	 */
	public FilterItemItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		refresh(isChecked);
	}

	@SuppressLint("NewApi")
	public FilterItemItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.filter_item_item, this);
		viewTop = findViewById(R.id.view_top);
		viewBottom = findViewById(R.id.view_bottom);
		viewLeft = findViewById(R.id.view_left);
		viewRight = findViewById(R.id.view_right);
		tv = (TextView) findViewById(R.id.tv);
		ll = (LinearLayout) findViewById(R.id.ll);
	}

	public void setViewLeftVisibility(int vi) {
		viewLeft.setVisibility(vi);
	}

	public void setViewTopVisibility(int vi) {
		viewTop.setVisibility(vi);
	}

	public void setViewBottomVisibility(int vi) {
		viewBottom.setVisibility(vi);
	}

	public void setTvText(String str) {
		tv.setText(str);
	}

	public String getTvText() {
		return tv.getText().toString();
	}

	public void setTvColor(int color) {
		tv.setTextColor(color);
	}

	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * 刷新状态颜色
	 * 
	 * @param isChecked
	 */
	private void refresh(boolean isChecked) {
		if (isChecked) {// 选中
			tv.setTextColor(Color.parseColor("#ffffff"));
			ll.setBackgroundColor(getResources().getColor(R.color.color_text_blue));
		} else {// 没选
			tv.setTextColor(getResources().getColor(R.color.black));
			ll.setBackgroundColor(Color.WHITE);
			
		}
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
		refresh(isChecked);
	}

}
