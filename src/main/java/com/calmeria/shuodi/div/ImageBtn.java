/*
 * Pairs an image with a label chosen from five rating strings, both taken from attributes of the
 * XML tag that creates it. Code can change the image, text and text colour afterwards.
 */
package com.calmeria.shuodi.div;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeria.shuodi.R;

public class ImageBtn extends LinearLayout {
    private ImageView imageView;  
    private TextView textView;  
	
    /**
     * Inflates nothing, so imageView and textView stay null; the setters and getters depend on the
     * XML constructor.
     */
    public ImageBtn(Context context) {
		super(context);

	}

	public ImageBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.plugin_imagebtn, this);
		// 根据xml中的text属性选择评分文字
		String text = attrs.getAttributeValue(null, "text");
		// A text value other than the five keys below leaves string null when it reaches
		// setTextViewText.
		String string=null;
		if (text.equals("bad")) {
			string=context.getResources().getString(R.string.activity_pingfen_text_bad);
		}else if (text.equals("dissatify")) {
			string=context.getResources().getString(R.string.activity_pingfen_text_dissatify);
		}else if (text.equals("justsoso")) {
			string=context.getResources().getString(R.string.activity_pingfen_text_justSOSO);
		}else if (text.equals("batter")) {
			string=context.getResources().getString(R.string.activity_pingfen_text_batter);
		}else if (text.equals("good")) {
			string=context.getResources().getString(R.string.activity_pingfen_text_good);
		}
		// img is a resource reference; without it, the launcher icon is shown.
		int img = attrs.getAttributeResourceValue(null, "img", R.drawable.ic_launcher);
		// Children can only be found after inflation has added them to this layout.
		imageView = (ImageView)findViewById(R.id.imageView1);
		textView = (TextView)findViewById(R.id.textView1);
		setTextViewText(string);
		setImageResource(img);
	}
	
	public void setImageResource(int resId) {
		imageView.setImageResource(resId);
	}
	public void setTextViewText(String text) {
		textView.setText(text);
	}
	public void setTextViewTextColor(int color) {
		textView.setTextColor(color);
	}

	public ImageView getImageView() {
	    return imageView;
	}

	public TextView getTextView() {
   	    return textView; 	
	}

}
