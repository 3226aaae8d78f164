/*
 * A row container that only inflates img_view_lines; ImgView looks up three ImgViewItem cells in
 * it by the ids item1 to item3, so the layout must provide them with that type.
 */
package com.calmeria.shuodi.div;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calmeria.shuodi.R;

public class ImgViewLines extends LinearLayout {

	public ImgViewLines(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ImgViewLines(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ImgViewLines(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		View.inflate(context, R.layout.img_view_lines, this);
	}

}
