/*
 * Fills a list of practice-lesson records: each row shows the teacher's avatar and nickname, the
 * amount charged with a currency prefix, the formatted creation time, and either up to five stars
 * or the tvPingfen text view when the score is zero. getView reuses rows through a ViewHolder kept
 * in the view's tag, so every field a row shows is set again on each call. getStar and its helpers
 * only ever turn stars on, so getView greys all five first.
 */
package com.calmeria.shuodi.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.bean.LessonRecordBean;
import com.calmeria.shuodi.util.FunctionUtil;
import com.calmeria.shuodi.util.ImageLoaderUtil;
import com.calmeria.shuodi.util.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PracticeRecordAdapter extends BaseAdapter {

	/**
	 * Starts empty so getCount returns 0 before setData. setData replaces this reference with the
	 * caller's list rather than copying it.
	 */
	private List<LessonRecordBean> data = new ArrayList<LessonRecordBean>();
	private Context context;

	public PracticeRecordAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 
	 * @方法描述：初始化以及刷新数据
	 * @param datas
	 */
	public void setData(List<LessonRecordBean> datas) {
		// The list must not be null, since getCount calls size on it. notifyDataSetChanged makes
		// the list view ask for its rows again.
		this.data = datas;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the row position, so it shifts whenever the list is replaced.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		LessonRecordBean lrBean = data.get(i);
		// Only a fresh row inflates the layout and looks up its views; a recycled row takes its
		// holder back from the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.layout_adapter_practice_record_item, null);
			holder.llNoStar = (LinearLayout) view
					.findViewById(R.id.llNoStar);
			holder.tvName = (TextView) view.findViewById(R.id.tvName);
			holder.tvCost = (TextView) view.findViewById(R.id.tvPracticePrice);
			holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
			holder.tvPingfen = (TextView) view.findViewById(R.id.tvDuation);
			holder.imgHead = (ImageView) view.findViewById(R.id.imgHead);
			holder.img1 = (ImageView) view.findViewById(R.id.imgCiticism1);
			holder.img2 = (ImageView) view.findViewById(R.id.imgCiticism2);
			holder.img3 = (ImageView) view.findViewById(R.id.imgCiticism3);
			holder.img4 = (ImageView) view.findViewById(R.id.imgCiticism4);
			holder.img5 = (ImageView) view.findViewById(R.id.imgCiticism5);
			view.setTag(holder);
			holder.tvPingfen.setTag(lrBean);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		ImageLoaderUtil.loadImg(lrBean.gettPicPath(), holder.imgHead);
		holder.tvName.setText(""+lrBean.gettNickname());
		// An empty amount shows as the currency string followed by 0. Otherwise the amount is
		// appended as given, so 25 shows as the currency string followed by 25.
		if (!FunctionUtil.isEmpty(lrBean.getLrAmount())) {
			holder.tvCost.setText(""
					+ (context.getResources().getString(R.string.RMB) + lrBean
							.getLrAmount()));
		} else {
			holder.tvCost.setText("" + (context.getResources().getString(R.string.RMB) +"0"));
		}
		// createTime is read as decimal epoch milliseconds, and text that is not a number makes
		// Long.parseLong throw NumberFormatException. The time is shown in the device's default
		// time zone.
		Date date = new Date(Long.parseLong(""
				+ lrBean.getCreateTime()));
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		holder.tvDate.setText(""+df.format(date));
		
		/**
		 * 是否存在星
		 */
		if (UIUtil.StringToInt(lrBean.getCriticismScore()) == 0) {
			// A score of zero shows the tvPingfen view and hides the star row; any other score
			// does the reverse.
			holder.tvPingfen.setVisibility(View.VISIBLE);
			holder.llNoStar.setVisibility(View.GONE);
		}else {
			// A recycled row first loses the stars drawn for an earlier score.
			for (ImageView star : new ImageView[]{holder.img1, holder.img2, holder.img3, holder.img4, holder.img5})
				star.setImageResource(R.drawable.teacher_icon_stargrey);
			// After the reset, getStar lights stars from the first one up. For example, score 3
			// lights img1 to img3 and leaves img4 and img5 grey.
			getStar(UIUtil.StringToInt(lrBean.getCriticismScore()), holder);
			holder.tvPingfen.setVisibility(View.GONE);
			holder.llNoStar.setVisibility(View.VISIBLE);
		}
		
		return view;
	}
	
	/**
	 * 
	 * @方法描述：显示一个☆
	 * @param viewHolder
	 */
	private void getStarOne(PracticeRecordAdapter.ViewHolder viewHolder) {
		viewHolder.img1.setImageResource(R.drawable.teacher_icon_star);
	}

	/**
	 * 
	 * @方法描述：显示２个☆
	 * @param viewHolder
	 */
	private void getStarSecond(PracticeRecordAdapter.ViewHolder viewHolder) {
		// Each helper first calls the one below it, so the chain lights every star up to its own.
		getStarOne(viewHolder);
		viewHolder.img2
				.setImageResource(R.drawable.teacher_icon_star);
	}

	/**
	 * 
	 * @方法描述：显示３个☆
	 * @param viewHolder
	 */
	private void getStarThree(PracticeRecordAdapter.ViewHolder viewHolder) {
		getStarSecond(viewHolder);
		viewHolder.img3
				.setImageResource(R.drawable.teacher_icon_star);
	}

	/**
	 * 
	 * @方法描述：显示４个☆
	 * @param viewHolder
	 */
	private void getStarFour(PracticeRecordAdapter.ViewHolder viewHolder) {
		getStarThree(viewHolder);
		viewHolder.img4
				.setImageResource(R.drawable.teacher_icon_star);
	}
	
	public void getStar(int criticismScore,
			PracticeRecordAdapter.ViewHolder viewHolder) {
		Log.v("", "" + criticismScore);
		// Scores outside 1 to 5 fall to default and light no star, so the row stays all grey after
		// the reset in getView.
		switch (criticismScore) {
		case 1:
			getStarOne(viewHolder);
			break;
		case 2:
			getStarSecond(viewHolder);
			break;
		case 3:
			getStarThree(viewHolder);
			break;
		case 4:
			getStarFour(viewHolder);
			break;
		// Five reuses the four-star chain and then lights the last star.
		case 5:
			getStarFour(viewHolder);
			viewHolder.img5
					.setImageResource(R.drawable.teacher_icon_star);
			break;

		default:
			break;
		}
	}
	

	/**
	 * Holds a row's child views so recycled rows skip findViewById. It is stored as the row's tag.
	 */
	class ViewHolder {
		ImageView imgHead;
		TextView tvCost,tvPingfen,tvDate,tvName;
		ImageView img1,img2,img3,img4,img5;
		LinearLayout llNoStar;
	}

}
