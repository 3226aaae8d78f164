/*
 * A single tag cell that inflates view_tagitem and writes the given text into its TextView with id
 * tv.
 */
package com.calmeria.shuodi.div;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeria.shuodi.R;

public class TagViewItem extends LinearLayout {
	private TextView tv;

	@SuppressLint("NewApi")
	public TagViewItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TagViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TagViewItem(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		View.inflate(context, R.layout.view_tagitem, this);
		tv = (TextView) findViewById(R.id.tv);
	}

	public void setTextTv(String text) {
		// Concatenating with "" shows a null argument as the text "null"; TagView never passes
		// null, since it hides those cells instead.
		tv.setText("" + text);
	}

}
