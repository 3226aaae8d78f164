/*
 * A row container that only inflates view_tagitems; TagView looks up four TagViewItem cells in it
 * by the ids item1 to item4, so the layout must provide them with that type.
 */
package com.calmeria.shuodi.div;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calmeria.shuodi.R;

public class TagViewItems extends LinearLayout {

	@SuppressLint("NewApi")
	public TagViewItems(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TagViewItems(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TagViewItems(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		View.inflate(context, R.layout.view_tagitems, this);
	}

}
