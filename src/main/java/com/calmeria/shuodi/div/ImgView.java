/*
 * Lays out a list of image URLs as a grid of three per row inside the llParent container of the
 * img_view layout. Each row is an ImgViewLines holding three ImgViewItem cells. A filled cell
 * loads its image through ImageLoaderUtil and opens CheckPicActivity with its URL when tapped,
 * while an empty cell stays invisible. The constructors build an empty grid, and setDatas swaps in
 * a list and runs init again to build the rows.
 */
package com.calmeria.shuodi.div;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.avtivity.CheckPicActivity;
import com.calmeria.shuodi.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class ImgView extends LinearLayout {
	Context context;

	/**
	 * Starts empty, so the constructors' init calls build zero rows. setDatas replaces the
	 * reference rather than the contents, and a null list would fail at size().
	 */
	List<String> list = new ArrayList<String>();

	public ImgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ImgView(Context context) {
		super(context);
		init(context);
	}

	public void setDatas(List<String> list) {
		this.list = list;
		init(context);
	}

	public void init(Context context) {
		// The context must be stored before the row loop, because createView reads this field both
		// to build rows and to launch the viewer.
		this.context = context;
		View.inflate(context, R.layout.img_view, this);
		LinearLayout llParent = (LinearLayout) this.findViewById(R.id.llParent);
		llParent.removeAllViews();
		int lines;
		// Row count is the size divided by three, rounded up: 7 URLs give 2 remainder 1, so 3
		// rows, and the last row holds index 6 and two nulls.
		if (list.size() % 3 == 0) {
			lines = list.size() / 3;
		} else {
			lines = (list.size() / 3) + 1;
		}
		// three images per row
		for (int i = 0; i < lines; i++) {
			View view = createView(list.size() > i * 3 ? list.get(i * 3) : null,
					list.size() > i * 3 + 1 ? list.get(i * 3 + 1) : null,
					list.size() > i * 3 + 2 ? list.get(i * 3 + 2) : null);
			if (view != null) {
				llParent.addView(view);
			}
		}
	}

	public View createView(final String url1, final String url2, final String url3) {
		ImgViewLines view = new ImgViewLines(context);
		ImgViewItem item1 = (ImgViewItem) view.findViewById(R.id.item1);
		ImgViewItem item2 = (ImgViewItem) view.findViewById(R.id.item2);
		ImgViewItem item3 = (ImgViewItem) view.findViewById(R.id.item3);
		if (url1 != null) {
			item1.setVisibility(View.VISIBLE);
			item1.setImageResoruceForUrl(url1);
			item1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("url", url1);
					i.setClass(context, CheckPicActivity.class);
					context.startActivity(i);
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the empty cell's space, so a short last row stays
			// aligned with the columns above.
			item1.setVisibility(View.INVISIBLE);
		}

		if (url2 != null) {
			item2.setVisibility(View.VISIBLE);
			item2.setImageResoruceForUrl(url2);
			item2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("url", url2);
					i.setClass(context, CheckPicActivity.class);
					context.startActivity(i);
				}
			});
		} else {
			item2.setVisibility(View.INVISIBLE);
		}

		if (url3 != null) {
			item3.setVisibility(View.VISIBLE);
			ImageLoaderUtil.loadImg(url3, item3.getImageView());
			item3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("url", url3);
					i.setClass(context, CheckPicActivity.class);
					context.startActivity(i);
				}
			});
		} else {
			item3.setVisibility(View.INVISIBLE);
		}
		return view;
	}
}
