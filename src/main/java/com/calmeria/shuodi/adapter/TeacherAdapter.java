/*
 * Fills a list of teachers: each row shows total teaching hours after a phone sign, the intro, the
 * nickname, an availability icon and label, and the avatar. Rows are recycled through a ViewHolder
 * kept in the view's tag. setDatas swaps in a new list and asks the list view to redraw.
 */
package com.calmeria.shuodi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.bean.TeacherInfoBean;
import com.calmeria.shuodi.util.FunctionUtil;
import com.calmeria.shuodi.util.ImageLoaderUtil;
import com.calmeria.shuodi.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class TeacherAdapter extends BaseAdapter {
	/**
	 * Stays empty until setDatas is called. The caller's list is then kept as is, not copied, and
	 * must not be null because getCount calls size on it.
	 */
	private List<TeacherInfoBean> datas = new ArrayList<TeacherInfoBean>();
	Context context;

	public TeacherAdapter(Context context) {
		this.context = context;
	}

	public void setDatas(List<TeacherInfoBean> datas) {
		this.datas = datas;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int i) {
		return datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = new ViewHolder();
		TeacherInfoBean bean = datas.get(i);
		// A new row is inflated and its views are found once. A recycled row instead takes the
		// holder stored in its tag, which replaces the one made above.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.layout_adapter_teacher_item, null);
			holder.tvDesc = (TextView) view.findViewById(R.id.tvDesc);
			holder.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
			holder.tvName = (TextView) view.findViewById(R.id.tvName);
			holder.imgHead = (ImageView) view.findViewById(R.id.imgHead);
			holder.imgOn_Off = (ImageView) view.findViewById(R.id.imgOnline);
			holder.tvOnLine = (TextView) view.findViewById(R.id.tvOnline);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A null total shows as ☏ 0.0. Otherwise the value is appended in its string form, so 12.5
		// shows as ☏ 12.5.
		if (bean.getTolTeachHours() == null) {
			holder.tvPrice.setText("☏ " + "0.0");
		} else {
			holder.tvPrice.setText("☏ " + bean.getTolTeachHours());
		}

		// 如果简介是空的话，就不显示
		if (FunctionUtil.isEmpty(bean.gettIntro())) {
			holder.tvDesc.setText("");
		} else {
			holder.tvDesc.setText("" + bean.gettIntro());
		}
		// 如果姓名是空的话，就不显示
		if (FunctionUtil.isEmpty(bean.gettNickname())) {
			holder.tvName.setText("");
		} else {
			holder.tvName.setText("" + bean.gettNickname());
		}
		// 如果该对象在线，图片为在线的图片
		setOnLineStatues("" + UIUtil.StringToInt(bean.getTeacherStatus()),
				holder);

		ImageLoaderUtil.loadImg(bean.gettPicPath(), holder.imgHead);
		return view;
	}

	/**
	 * 
	 * @方法描述：设置该对象是否在线,状态： 1空闲 2通话中 3离线
	 * @param teacherStatus
	 */
	private void setOnLineStatues(String teacherStatus,
			TeacherAdapter.ViewHolder holder) {
		// The status arrives as the decimal text of the parsed int. A value of 3 gets the offline
		// icon with grey text, 1 and 2 get their own icons with black text, and any other value
		// leaves the icon and label as they were.
		if (teacherStatus.equals("3")) {
			holder.imgOn_Off.setImageResource(R.drawable.home_icon_lixian);
			holder.tvOnLine.setText(context.getResources().getString(
					R.string.activity_account_text_lixian));
			holder.tvOnLine.setTextColor(context.getResources().getColor(
					R.color.color_txt_grey));
		} else if (teacherStatus.equals("1")) {
			holder.imgOn_Off.setImageResource(R.drawable.home_icon_zaixian);
			holder.tvOnLine.setText(context.getResources().getString(
					R.string.activity_account_text_kongxian));
			holder.tvOnLine.setTextColor(context.getResources().getColor(
					R.color.black));
		} else if (teacherStatus.equals("2")) {
			holder.imgOn_Off.setImageResource(R.drawable.home_icon_wurao);
			holder.tvOnLine.setText(context.getResources().getString(
					R.string.activity_account_text_tonghuazhong));
			holder.tvOnLine.setTextColor(context.getResources().getColor(
					R.color.black));
		}

	}

	/**
	 * Child views of one teacher row, stored as the row's tag for reuse.
	 */
	class ViewHolder {
		TextView tvDesc, tvPrice, tvName, tvOnLine;
		ImageView imgHead, imgOn_Off;
	}

}
