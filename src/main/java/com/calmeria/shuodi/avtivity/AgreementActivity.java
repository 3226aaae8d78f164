/*
 * Shows the user agreement. initTitlebar sets the title bar, then initView reads a fixed sequence
 * of string resources, wraps section titles in bold through getStringTitle and adds line breaks.
 * The joined HTML is rendered by Html.fromHtml in one TextView. GameTagHandler is an
 * Html.TagHandler for a custom <g> tag that bolds the text between its opening and closing tags.
 */
package com.calmeria.shuodi.avtivity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.base.BaseActivity;
import com.calmeria.shuodi.div.SZTitleBar;

import org.xml.sax.XMLReader;

/***************************************************
 * 名称:AgreementActivity
 * 描述:协议详情界面
 ****************************************************/
public class AgreementActivity extends BaseActivity {

	private TextView tvTile;
	private TextView tvShow;
	private SZTitleBar titleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		initTitlebar();
		initView();
	}
	/**
	 * 初始化标题
	 * */
	private void initTitlebar() {
		titleBar = (SZTitleBar) findViewById(R.id.titlebar);
		titleBar.setLeftClickFinish(this);
		titleBar.setTitle(getResources().getString(R.string.fragment_my_text_agreement));
		
	}
	/**
	 * 初始化view
	 * */
	private void initView() {
		tvTile = (TextView) findViewById(R.id.tvTitle);
		tvShow = (TextView) findViewById(R.id.tvShow);
		//在这里我们设置了要显示的内容，里面有HTML标记，所以我们用Html.fromHtml(String s)在显示的时候给它解析出来
		String tile = "<div align='center'><b><font size='3' color='black'>" +
				getResources().getString(R.string.text_title)+"</font></b></div><br/><br/>";
		String tile1 = getStringTitle(getResources().getString(R.string.text_title1));
		String tile2 = getStringTitle(getResources().getString(R.string.text_title2));
		String content1 = getResources().getString(R.string.text_content1);
		// Each content line ends in a break, and a section's last line in two, which leaves a
		// blank line before the next bold title.
		String content2 = getResources().getString(R.string.text_content2)+"<br/>";
		String content2_1 = getResources().getString(R.string.text_content2_1)+"<br/>";
		String content2_2 = getResources().getString(R.string.text_content2_2)+"<br/>";
		String content2_3 = getResources().getString(R.string.text_content2_3)+"<br/>"+"<br/>";
		String content2_extra =getResources().getString(R.string.text_contetn2_extra)+"<br/><br/>";
		String tile3 = getStringTitle(getResources().getString(R.string.text_title3));
		String content3_1 = getResources().getString(R.string.text_content3_1)+"<br/>";
		String content3_2 = getResources().getString(R.string.text_content3_2)+"<br/>";
		String content3_3 = getResources().getString(R.string.text_content3_3)+"<br/>";
		String content3_4 = getResources().getString(R.string.text_content3_4)+"<br/><br/>";
		String extra1 = getResources().getString(R.string.text_extra1)+"<br/>";
		String extra2 = getResources().getString(R.string.text_extra2)+"<br/>";
		// content1 carries no break of its own, so the two breaks written inline here separate it
		// from the second title.
		String s = tile1+content1+
				"<br/><br/>"+tile2+content2+content2_1+content2_2+content2_3+content2_extra+tile3+content3_1+content3_2+content3_3+
				content3_4+extra1+extra2;
		tvShow.setText(Html.fromHtml(s));
	}
		/****返回标题的html内容****/
	public String getStringTitle(String text){
		// The trailing break keeps each title on a line of its own above its content.
		String html = "<b>"+text+"</b>"+"<br/>";
		return html;
	}
	
	public class GameTagHandler implements Html.TagHandler  
	{  
	    /**
	     * Offsets into the output built so far. There is one pair per handler, so only the latest
	     * opening <g> is remembered and nested tags are not tracked separately.
	     */
	    private int startIndex = 0;  
	    private int stopIndex = 0;  
	  
	    @Override  
	    public void handleTag(boolean opening, String tag, Editable output,  
	            XMLReader xmlReader)  
	    {  
	        // Lower-casing first makes <G> and <g> both match. Any other tag passed to this method
	        // is ignored.
	        if (tag.toLowerCase().equals("g")) // 自定义标签
	        {  
	            if (opening)   
	            {  
	                startGame(tag, output, xmlReader);  
	            }  
	            else   
	            {  
	                endGame(tag, output, xmlReader);  
	            }  
	        }  
	    }  
	  
	    public void startGame(String tag, Editable output, XMLReader xmlReader)  
	    {  
	        // The current length of output is where the tagged text will begin, since parsed text
	        // is appended to it in document order.
	        startIndex = output.length();  
	        Log.v("start", startIndex + "");  
	    }  
	  
	    public void endGame(String tag, Editable output, XMLReader xmlReader)  
	    {  
	        stopIndex = output.length();  
	        Log.v("stop  ", stopIndex + "");  
	        // Worked case: if output was 'abc' at <g> and 'abcde' at </g>, the span covers offsets
	        // 3 to 5 and bolds 'de'. SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either
	        // edge out of the bold span.
	        output.setSpan(new StyleSpan(Typeface.BOLD), startIndex, stopIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
	    }  
	  
	    private class GameSpan extends ClickableSpan implements View.OnClickListener   
	    {  
	  
	        @Override  
	        public void onClick(View widget)   
	        {  
	        }  
	  
	    }  
	}  
	
}
