package com.calmeria.shuodi.div;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.calmeria.shuodi.R;

/**
 * One row of three FilterItemItem cells inflated from layout_filter_item; FilterView and
 * ChongZhiActivity look up item1 to item3 by id.
 */
public class FilterItem extends LinearLayout {

	public FilterItem(Context context) {
		super(context);
		// With this as root, the layout's views become children of this LinearLayout.
		View.inflate(context, R.layout.layout_filter_item, this);
	}

}
