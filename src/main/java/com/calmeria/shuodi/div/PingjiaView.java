/*
 * Shows one review row from a CriticismBean: the reviewer's avatar, nickname, review text, a
 * one-to-five star score and a duration. Only the bean constructor fills these in. The XML
 * constructors just look up the child views, after which the setters can change the head image,
 * cost, date text and visibility by hand. Star images are filled in cumulatively, with each
 * getStar level calling the one below it.
 */
package com.calmeria.shuodi.div;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.bean.CriticismBean;
import com.calmeria.shuodi.util.ImageLoaderUtil;
import com.calmeria.shuodi.util.UIUtil;

public class PingjiaView extends LinearLayout {
	private Context context;

	private ImageView imgHead;
	private TextView tvContent;
	private TextView tvName;
	private TextView tvCost;
	private TextView tvDate;
	private TextView tvPingfen;
	private LinearLayout llNoStar;

	/**
	 * Null for views built from XML; it must be set before init runs, which the bean constructor
	 * does.
	 */
	private CriticismBean bean;

	private ImageView img1;

	private ImageView img2;

	private ImageView img3;

	private ImageView img4;

	private ImageView img5;

	@SuppressLint("NewApi")
	public PingjiaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PingjiaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PingjiaView(Context context, CriticismBean bean) {
		super(context);
		this.bean = bean;
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		View.inflate(context, R.layout.layout_adapter_practice_record_item, this);
		// The imgHead view in this layout must be a RoundImageView, or this cast throws.
		imgHead = (RoundImageView) this.findViewById(R.id.imgHead);
		tvName = (TextView) this.findViewById(R.id.tvName);
		tvCost = (TextView) this.findViewById(R.id.tvCost);
		tvDate = (TextView) this.findViewById(R.id.tvDate);
		tvContent = (TextView) this.findViewById(R.id.tvPracticePrice);
		tvPingfen = (TextView) this.findViewById(R.id.tvDuation);
		llNoStar = (LinearLayout) this.findViewById(R.id.llNoStar);

		img1 = (ImageView) findViewById(R.id.imgCiticism1);
		img2 = (ImageView) findViewById(R.id.imgCiticism2);
		img3 = (ImageView) findViewById(R.id.imgCiticism3);
		img4 = (ImageView) findViewById(R.id.imgCiticism4);
		img5 = (ImageView) findViewById(R.id.imgCiticism5);

		// views inflated from XML have no bean
		if (bean == null) {
			return;
		}

		ImageLoaderUtil.loadImg(bean.getmPicPath(), imgHead);
		tvContent.setVisibility(View.GONE);

		tvName.setText("" + bean.getmNickname());
		// The review text goes into tvDate, and the "" + prefix turns a null value into the text
		// "null".
		tvDate.setText("" + bean.getCriticismContent());
		// Both the stars and the duration depend on the score being present; without it the star
		// images and tvPingfen keep their layout defaults.
		if (bean.getCriticismScore() != null) {
			getStar(UIUtil.StringToInt("" + bean.getCriticismScore()));
			// The duration is taken as seconds and shown as minutes'seconds": 125 gives 2 and 5,
			// shown as 2'5" with no zero padding.
			int minu = UIUtil.StringToInt(bean.getTeachDuration()) / 60;
			int second = UIUtil.StringToInt(bean.getTeachDuration()) % 60;
			tvPingfen.setText(minu + "'" + second + "\"");
		}
	}

	public void setHeadImageResource(int id) {
		imgHead.setImageResource(id);
	}

	public void setTvCost(String cost) {
		tvCost.setText(cost);
	}

	public void setTvDate(String date) {
		tvDate.setText(date);
	}

	public void setTvPingfenVisibility(int vi) {
		tvPingfen.setVisibility(vi);
	}

	public void setLLNoStar(int vi) {
		llNoStar.setVisibility(vi);
	}

	public void setTvPingfenOnclickListener() {

	}

	private void getStarOne() {
		img1.setImageResource(R.drawable.teacher_icon_star);
	}

	private void getStarSecond() {
		getStarOne();
		img2.setImageResource(R.drawable.teacher_icon_star);
	}

	private void getStarThree() {
		getStarSecond();
		img3.setImageResource(R.drawable.teacher_icon_star);
	}

	private void getStarFour() {
		getStarThree();
		img4.setImageResource(R.drawable.teacher_icon_star);
	}

	/**
	 * Scores 1 to 5 switch on that many stars from the left; any other value, including 0, leaves
	 * all five images unchanged.
	 */
	public void getStar(int score) {
		switch (score) {
		case 1:
			getStarOne();
			break;
		case 2:
			getStarSecond();
			break;
		case 3:
			getStarThree();
			break;
		case 4:
			getStarFour();
			break;
		case 5:
			getStarFour();
			img5.setImageResource(R.drawable.teacher_icon_star);
			break;

		}
	}

}
