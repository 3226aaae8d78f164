/*
 * Draws a three-tab bottom bar from layout_bottomtab and tracks which tab is highlighted. A tap on
 * a tab container goes through onClick to setSelected, which repaints the icon and text colour of
 * the old and new tabs and reports the index to the BottomTableItemClick. The indices are 0 for
 * home, 1 for message and 2 for my. mPrevIndex holds the highlighted tab and starts at 0, which
 * matches the constructor's highlight. setListener must be called before the first tap, because
 * the listener is used with no null check.
 */
package com.calmeria.shuodi.div;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeria.shuodi.R;

public class BottomTablet extends RelativeLayout implements View.OnClickListener {

	private LinearLayout layHome, layMy;//LinearLayout
	private LinearLayout layMessage;//LinearLayout
	private TextView tvHome, tvMy;
	private ImageView ivHome, ivMy;
	private TextView tvMessage;
	private ImageView ivMessage;

	private BottomTableItemClick listener;
	/**
	 * Only setSelected changes this value, and it keeps it in step with the highlight.
	 */
	private int mPrevIndex = 0;
	private int mColorBlue,mColorGrey;

	public BottomTablet(Context context, AttributeSet attrs) {
		super(context, attrs);
		final View view = inflate(context, R.layout.layout_bottomtab, this);
		tvHome = (TextView)view.findViewById(R.id.tv_home);
		tvMy = (TextView)view.findViewById(R.id.tv_my);
		ivHome = (ImageView)view.findViewById(R.id.iv_home);
		ivMy = (ImageView)view.findViewById(R.id.iv_my);
		tvMessage = (TextView)view.findViewById(R.id.tv_message);
		ivMessage = (ImageView)view.findViewById(R.id.iv_message);
		mColorBlue = context.getResources().getColor(R.color.color_text_blue);
		mColorGrey = context.getResources().getColor(R.color.gray);
		layHome = (LinearLayout) findViewById(R.id.lay_home);
		layMy = (LinearLayout) findViewById(R.id.lay_my);
		layMessage = (LinearLayout) findViewById(R.id.layMessage);

		layMessage.setOnClickListener(this);
		layHome.setOnClickListener(this);
		layMy.setOnClickListener(this);
		setItemSelected(0, true);
	}

	public void setListener(BottomTableItemClick _listener) {
		this.listener = _listener;
	}

	/**
	 * Does nothing when index equals mPrevIndex. Example: starting from 0, setSelected(2) greys
	 * home, turns my blue, reports 2 and stores 2.
	 */
	public void setSelected(int index) {
		if (mPrevIndex != index) {
			setItemSelected(mPrevIndex, false);
			setItemSelected(index, true);
			listener.onItemClick(index);
			mPrevIndex = index;
		}
	}

	/**
	 * 重设所有的bottomtablet都是未选状态
	 */
	public void reset() {
		// Greys all three tabs but leaves mPrevIndex unchanged, so a later setSelected with that
		// same index does nothing and no tab is restored.
		ivMy.setImageResource(R.drawable.icon_my);
		tvMy.setTextColor(mColorGrey);

		ivHome.setImageResource(R.drawable.icon_home);
		tvHome.setTextColor(mColorGrey);
		
		ivMessage.setImageResource(R.drawable.icon_massage);
		tvMessage.setTextColor(mColorGrey);
	}

	public void setItemSelected(int index, boolean isSelected) {
		// Any index other than 0, 1 or 2 reaches default and changes nothing.
		switch (index) {
		case 0:
			setHomeSelected(isSelected);
			break;
		case 1:
			setMessageSelected(isSelected);
			break;
		case 2:
			setMySelected(isSelected);
			break;

		default:
			break;
		}
	}

	private void setHomeSelected(boolean isSelected) {
		if (isSelected) {		
			ivHome.setImageResource(R.drawable.icon_hoverhome);
			tvHome.setTextColor(mColorBlue);
		} else {
			ivHome.setImageResource(R.drawable.icon_home);
			tvHome.setTextColor(mColorGrey);
		}
	}

	private void setMySelected(boolean isSelected) {
		if (isSelected) {		
			ivMy.setImageResource(R.drawable.icon_hovermy);
			tvMy.setTextColor(mColorBlue);
		} else {
			ivMy.setImageResource(R.drawable.icon_my);
			tvMy.setTextColor(mColorGrey);
		}
	}

	private void setMessageSelected(boolean isSelected) {
		if (isSelected) {			
			ivMessage.setImageResource(R.drawable.icon_hovermassage);
			tvMessage.setTextColor(mColorBlue);
		} else {
			ivMessage.setImageResource(R.drawable.icon_massage);
			tvMessage.setTextColor(mColorGrey);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_home:
			// The listener is also called here, after setSelected, so it hears a tap even on the
			// tab that is already selected.
			setSelected(0);
			listener.onItemClick(0);
			break;
		case R.id.layMessage:
			setSelected(1);
			listener.onItemClick(1);
			break;
		case R.id.lay_my:
			setSelected(2);
			listener.onItemClick(2);
			break;
		}
	}
}
