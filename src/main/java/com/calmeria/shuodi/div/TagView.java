/*
 * Lays out TagBean names as rows of four in the llParent container of view_tag, with each row a
 * TagViewItems holding four TagViewItem cells. Only the list constructor supplies tags; the XML
 * constructors leave the list empty, so they build no rows.
 */
package com.calmeria.shuodi.div;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

public class TagView extends LinearLayout {
	private LinearLayout llParent;

	private List<TagBean> list = new ArrayList<TagBean>();

	/**
	 * Set only by the list constructor. The other constructors never reach createItemView, because
	 * the empty list yields zero rows.
	 */
	private Context context;

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public TagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TagView(Context context, List<TagBean> list) {
		super(context);
		// Assigned after the field initializer has run, so init sees the given list rather than
		// the empty default.
		this.list = list;
		this.context = context;
		init(context);
	}

	private void init(Context context) {
		View.inflate(context, R.layout.view_tag, this);
		llParent = (LinearLayout) findViewById(R.id.llParent);
		llParent.removeAllViews();
		int lines;
		// Row count rounds the size up to whole rows of four: 6 tags give 1 remainder 2, so 2
		// rows, with the second holding tags 4 and 5 and two empty cells.
		if (list.size() % 4 == 0) {
			lines = list.size() / 4;
		} else {
			lines = (list.size() / 4) + 1;
		}
		// four tags per row
		for (int i = 0; i < lines; i++) {
			View view = createItemView(list.size() > i * 4 ? list.get(i * 4).getTagName() : null,
					list.size() > i * 4 + 1 ? list.get(i * 4 + 1).getTagName() : null, list.size() > i * 4 + 2 ? list
							.get(i * 4 + 2).getTagName() : null, list.size() > i * 4 + 3 ? list.get(i * 4 + 3)
							.getTagName() : null);
			if (view != null) {
				llParent.addView(view);
			}
		}
	}

	private View createItemView(String name1, String name2, String name3, String name4) {
		TagViewItems view = new TagViewItems(context);
		TagViewItem item1 = (TagViewItem) view.findViewById(R.id.item1);
		TagViewItem item2 = (TagViewItem) view.findViewById(R.id.item2);
		TagViewItem item3 = (TagViewItem) view.findViewById(R.id.item3);
		TagViewItem item4 = (TagViewItem) view.findViewById(R.id.item4);

		if (name1 != null) {
			item1.setVisibility(View.VISIBLE);
			item1.setTextTv(name1);
		} else {
			// A null name, whether it comes from past the end of the list or from getTagName,
			// leaves the cell INVISIBLE so it still takes its column's space.
			item1.setVisibility(View.INVISIBLE);
		}
		if (name2 != null) {
			item2.setVisibility(View.VISIBLE);
			item2.setTextTv(name2);
		} else {
			item2.setVisibility(View.INVISIBLE);
		}
		if (name3 != null) {
			item3.setVisibility(View.VISIBLE);
			item3.setTextTv(name3);
		} else {
			item3.setVisibility(View.INVISIBLE);
		}
		if (name4 != null) {
			item4.setVisibility(View.VISIBLE);
			item4.setTextTv(name4);
		} else {
			item4.setVisibility(View.INVISIBLE);
		}
		return view;
	}

}
