package com.calmeria.shuodi.div;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.calmeria.shuodi.R;

/**
 * One item of the record page (RecordActivity adds four), inflated from layout_record_view.
 */
public class RecordView extends LinearLayout {

	public RecordView(Context context) {
		super(context);
		// Inflated into this view, so the layout's views are its children.
		View.inflate(context, R.layout.layout_record_view, this);
	}

}
