/*
 * Lays out picture paths three to a row; tapping an image opens CheckPicActivity with that image's
 * path. setDatas splits the picture list into row lists. getView binds each row and hides the
 * image slots that have no path in the last row.
 */
package com.calmeria.shuodi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.avtivity.CheckPicActivity;
import com.calmeria.shuodi.bean.TeacherPicBean;
import com.calmeria.shuodi.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class DimAdapter extends BaseAdapter {

	/**
	 * One inner list per row, holding one to three paths in source order.
	 */
	private List<List<String>> datas;
	private Context context;
	private List<String> listUrlImem;

	public DimAdapter(Context context) {
		datas = new ArrayList<List<String>>();
		this.context = context;
	}

	public void setDatas(List<TeacherPicBean> listPic) {
		// A null or empty list returns early without refreshing the view.
		if (listPic == null) {
			return;
		} else if (listPic.size() == 0) {
			return;
		}
		// The row count is the size divided by three, rounded up: 7 pictures give 3 rows of 3, 3
		// and 1.
		int i;
		if (listPic.size() % 3 == 0) {
			i = listPic.size() / 3;
		} else {
			i = listPic.size() / 3 + 1;
		}
		// Rows are appended to datas, which is not cleared here, so a later call adds its rows
		// after the earlier ones.
		for (int k = 0; k < i; k++) {
			listUrlImem = new ArrayList<String>();
			listUrlImem.add(listPic.get(k * 3).getPicPath());
			if (listPic.size() > (k * 3 + 1))
				listUrlImem.add(listPic.get(k * 3 + 1).getPicPath());
			if (listPic.size() > (k * 3 + 2)) {
				listUrlImem.add(listPic.get(k * 3 + 2).getPicPath());
			}
			datas.add(listUrlImem);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		String st1 = null;
		String st2 = null;
		String st3 = null;
		final List<String> listItem = datas.get(position);
		// st2 and st3 stay null unless the row holds that many paths, which decides whether slots
		// two and three are shown.
		if (listItem.size() != 0) {
			st1 = listItem.get(0);
			if (listItem.size() == 2) {
				if (listItem.get(1) != null)
					st2 = listItem.get(1);
			}
			if (listItem.size() == 3) {
				if (listItem.get(1) != null)
					st2 = listItem.get(1);
				if (listItem.get(2) != null)
					st3 = listItem.get(2);
			}
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_adapter_dim_item, null);
			holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
			holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
			holder.img3 = (ImageView) convertView.findViewById(R.id.img3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoaderUtil.loadImg(st1, holder.img1);
		holder.img1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// The listener reads from the row's own list, so it opens the path of the row it
				// was bound to.
				i.putExtra("url", listItem.get(0));
				i.setClass(context, CheckPicActivity.class);
				context.startActivity(i);
			}
		});
		if (st2 != null) {
			ImageLoaderUtil.loadImg(st2, holder.img2);
			holder.img2.setVisibility(View.VISIBLE);
			holder.img2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("url", listItem.get(1));
					i.setClass(context, CheckPicActivity.class);
					context.startActivity(i);
				}
			});
		} else {
			// INVISIBLE keeps the slot's space so the remaining images stay in their columns. The
			// VISIBLE set above restores slots that a recycled row had hidden.
			holder.img2.setVisibility(View.INVISIBLE);
		}
		if (st3 != null) {
			ImageLoaderUtil.loadImg(st3, holder.img3);
			holder.img3.setVisibility(View.VISIBLE);
			holder.img3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("url", listItem.get(2));
					i.setClass(context, CheckPicActivity.class);
					context.startActivity(i);
				}
			});
		} else {
			holder.img3.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img1, img2, img3;
	}
}
