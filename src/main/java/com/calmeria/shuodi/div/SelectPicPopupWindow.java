package com.calmeria.shuodi.div;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calmeria.shuodi.R;

/**
 * Bottom popup offering "take photo" and "pick photo" (both reported to the given listener by
 * their ids btn_take_photo / btn_pick_photo) and a cancel button that just closes it.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = View.inflate(context, R.layout.popup_select_pic, null);
		// Both buttons share one listener, which tells them apart by view id.
		view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		// Full width, as tall as the layout's content.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup receives the back key and key input go to the popup.
		setFocusable(true);
		// a background lets a touch outside the popup close it
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
