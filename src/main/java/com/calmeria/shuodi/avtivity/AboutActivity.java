/*
 * Shows a fixed about page. It reads a set sequence of string resources, wraps titles in bold and
 * highlighted passages in red HTML font tags, and joins everything with line breaks into one HTML
 * string. Html.fromHtml then renders that string in a single TextView, and the title bar is set up
 * afterwards with its left button finishing the activity.
 */
package com.calmeria.shuodi.avtivity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.base.BaseActivity;
import com.calmeria.shuodi.div.SZTitleBar;

public class AboutActivity extends BaseActivity {

	private TextView tvShow;
	private TextView tvTilte;
	private SZTitleBar titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
		initTitlebar();
	}
	
	private void initView() {
		tvShow = (TextView) findViewById(R.id.tvAboutShow);
		tvTilte = (TextView) findViewById(R.id.tvAboutTitle);
		//在这里我们设置了要显示的内容，里面有HTML标记，所以我们用Html.fromHtml(String s)在显示的时候给它解析出来
		String tile1 = getStringTitle(getResources().getString(R.string.about_tite_1));
		// content1_1 has no trailing break, so it runs on the same line into the red passage that
		// follows it.
		String content1_1 = getResources().getString(R.string.about_content1_1);
		String content1_red = getStringRed(getResources().getString(R.string.about_content1_1_red))+"<br/>";
		String content1_2 = (getResources().getString(R.string.about_content1_2))+"<br/>";
		String content1_3 = (getResources().getString(R.string.about_content1_3))+"<br/><br/>";
		
		String tile2 = getStringTitle(getResources().getString(R.string.about_tite_2));
		String content2 = getStringRed(getResources().getString(R.string.about_content_red))+"<br/><br/>";
		
		String tile3 = getStringTitle(getResources().getString(R.string.about_tite_3));
		String content3_1 = (getResources().getString(R.string.about_content3_1))+"<br/>";
		String content3_2 = (getResources().getString(R.string.about_content3_2))+"<br/>";
		String content3_3 = (getResources().getString(R.string.about_content3_3))+"<br/><br/>";
		
		// Title 4 is the only title nested inside the red font, giving <font
		// color='red'><b>text</b><br/></font>, so its line break falls inside the red span.
		String tile4 = getStringRed(getStringTitle(getResources().getString(R.string.about_tite_4_red)));
		String content4 = getStringRed(getResources().getString(R.string.about_content4_1_red))+"<br><br>";
		
		String tile5 = getStringTitle(getResources().getString(R.string.about_tite_5));
		String content5_1 = (getResources().getString(R.string.about_content5_1))+"<br/>";
		String content5_2 = getStringRed(getResources().getString(R.string.about_content5_extra1))+"<br/>";
		String content5_3 = getStringRed(getResources().getString(R.string.about_content5_extra2))+"<br/>";
		String content5_4 = getStringRed(getResources().getString(R.string.about_content5_extra3))+"<br/><br/>";
		
		String tile6 = getStringTitle(getResources().getString(R.string.about_tite_6));
		String content6 = (getResources().getString(R.string.about_content6))+"<br><br>";
		// Sections are joined in display order, and each ends in a double break that leaves a
		// blank line before the next bold title.
		String s = tile1+content1_1+content1_red+content1_2+
				content1_3+tile2+content2+tile3+content3_1+content3_2+content3_3+
				tile4+content4+tile5+content5_1+content5_2+content5_3+content5_4+tile6+content6;
		tvShow.setText(Html.fromHtml(s));
	}
	
	private void initTitlebar() {
		titleBar = (SZTitleBar) findViewById(R.id.titlebar);
		titleBar.setLeftClickFinish(this);
		titleBar.setTitle(getResources().getString(R.string.activity_about_text_title));
	}
	
	/****返回标题的html内容****/
	public String getStringTitle(String text){
		// The trailing break puts each title on a line of its own, so the content after it starts
		// on the next line.
		String html = "<b>"+text+"</b>"+"<br/>";
		return html;
	}
	/*****返回红色部分的内容*****/
	public  String getStringRed(String text){
		// Single quotes around red keep the attribute inside Java's double-quoted string. The text
		// is inserted unescaped, so any markup in the resource is parsed as well.
		String html = "<font color='red'>"+text+"</font>";
		return html;
	}
}
