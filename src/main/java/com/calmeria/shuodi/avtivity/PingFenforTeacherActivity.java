/*
 * Shows a finished session's cost, teacher name and call length from the launching intent, lets
 * the user pick a one-to-five star score and type a comment, and posts both to the
 * teacherCriticism/save endpoint. The five star buttons share one score field, pingjia, which
 * stays "0" until a star is tapped. The submit button refuses to send while the score is "0" or
 * the comment is empty. Each star tap first greys every star through setReSet and then blackens
 * the stars from the lowest up to the tapped one. A successful save returns result code 1 to the
 * caller and closes the screen.
 */
package com.calmeria.shuodi.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.base.BaseActivity;
import com.calmeria.shuodi.div.ImageBtn;
import com.calmeria.shuodi.div.SZTitleBar;
import com.calmeria.shuodi.networkutil.HttpResult;
import com.calmeria.shuodi.networkutil.HttpUtil;
import com.calmeria.shuodi.util.SharedPreferencesUtil;
import com.calmeria.shuodi.util.UIUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 讲师评分
 */
public class PingFenforTeacherActivity extends BaseActivity{
	private SZTitleBar titleBar;
	/**
	 * Filled from the "id" extra in onCreate and sent as lrId; getStringExtra replaces the empty
	 * default with null if the extra is missing.
	 */
	private String lrId = "";
	private String teacherName= "";  
	private String price= "";     
	private String duration= ""; 
	/**
	 * Never reassigned in this class, so every save sends transferFlg "0".
	 */
	private String transferFlg= "0";  
	
	/**
	 * Selected score as text: "0" means no star chosen yet, and the star handlers set "1" (imgBad)
	 * through "5" (imgGood); the string is sent unchanged as criticismScore.
	 */
	private String pingjia="0";
	private EditText edPinglunContent;
	private ImageBtn imgBad,imgJustSoso,imgGood,imgDissatify,imgBatter;
	private Button btnPingfen;
	private TextView tvTonghuaTime,tvCost,tvWorkTime;
	private TextView tvTeacherName,tvVersion;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingfen_forteacher);
		Intent i = getIntent();
		// All four extras are read as strings; price and duration are used only for display on
		// this screen.
		lrId = i.getStringExtra("id");  
		teacherName = i.getStringExtra("name");
		price = i.getStringExtra("price");
		duration = i.getStringExtra("duration"); 
		initView();
		initTitlebar();
	}
	private void initView(){  
		tvCost = (TextView) findViewById(R.id.tvCost);  
		tvCost.setText(getResources().getString(R.string.RMB)+price);
		tvTeacherName = (TextView) findViewById(R.id.tvTeacherName);
		tvTeacherName.setText(teacherName+""); 
		tvTonghuaTime = (TextView) findViewById(R.id.tvTonghuaTime);
		// Treats duration as seconds and splits it into minutes and remainder, e.g. a duration of
		// "135" gives 2 and 15 and shows 2'15".
		int minu = UIUtil.StringToInt(duration) / 60;
		final int second = UIUtil.StringToInt(duration) % 60;
		tvTonghuaTime.setText(minu+"'"+second+"\"");
		edPinglunContent = (EditText) findViewById(R.id.edPinglunContent);
		btnPingfen = (Button) findViewById(R.id.btnPingfen);
		btnPingfen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The score is checked before the comment, so with neither filled in only the
				// pick-a-score message appears.
				if(pingjia.equals("0")){
					showToast(""+getResources().getString(R.string.activity_practice_text_pingfen_please));
				}else{
					if(edPinglunContent.getText().toString().length() == 0){
						showToast(""+getResources().getString(R.string.pinglun_null));
					}else{
						PingFenForTeacherCriticism();
					}
				}
			}
		});
		// The listeners below touch star fields that are found later in this method; that works
		// because clicks can only arrive after initView returns.
		imgBad = (ImageBtn) findViewById(R.id.imgBad);
		imgBad.setOnClickListener(new View.OnClickListener() {  
			
			@Override
			public void onClick(View v) { 
				// setReSet greys all five first, so picking a lower star clears stars lit by an
				// earlier, higher pick.
				setReSet();
				imgBad.setTextViewTextColor(getResources().getColor(R.color.black));
				imgBad.setImageResource(R.drawable.teacher_icon_star);
				pingjia="1";
			}
		});
		imgBatter = (ImageBtn) findViewById(R.id.imgBatter);
		imgBatter.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View v) {
				// Fourth star: lights imgBad, imgDissatify, imgJustSoso and imgBatter in rank
				// order and leaves imgGood grey.
				setReSet();
				imgBad.setTextViewTextColor(getResources().getColor(R.color.black));
				imgBad.setImageResource(R.drawable.teacher_icon_star);
				imgDissatify.setTextViewTextColor(getResources().getColor(R.color.black));
				imgDissatify.setImageResource(R.drawable.teacher_icon_star);
				imgJustSoso.setTextViewTextColor(getResources().getColor(R.color.black));
				imgJustSoso.setImageResource(R.drawable.teacher_icon_star);
				imgBatter.setTextViewTextColor(getResources().getColor(R.color.black));
				imgBatter.setImageResource(R.drawable.teacher_icon_star);
				pingjia="4";
			}
		});
		imgJustSoso = (ImageBtn) findViewById(R.id.imgJustSoso);
		imgJustSoso.setOnClickListener(new View.OnClickListener() {   
			
			@Override  
			public void onClick(View v) {
				// Third star: lights the lowest three and leaves imgBatter and imgGood grey.
				setReSet(); 
				imgBad.setTextViewTextColor(getResources().getColor(R.color.black));
				imgBad.setImageResource(R.drawable.teacher_icon_star);
				imgDissatify.setTextViewTextColor(getResources().getColor(R.color.black));
				imgDissatify.setImageResource(R.drawable.teacher_icon_star);
				imgJustSoso.setTextViewTextColor(getResources().getColor(R.color.black));
				imgJustSoso.setImageResource(R.drawable.teacher_icon_star);
				
				pingjia="3";
			}
		});
		imgDissatify = (ImageBtn) findViewById(R.id.imgDissatify);
		imgDissatify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Second star: lights imgBad and imgDissatify only.
				setReSet(); 
				imgBad.setTextViewTextColor(getResources().getColor(R.color.black));
				imgBad.setImageResource(R.drawable.teacher_icon_star);
				imgDissatify.setTextViewTextColor(getResources().getColor(R.color.black));
				imgDissatify.setImageResource(R.drawable.teacher_icon_star);
				
				pingjia="2";
			}
		});
		imgGood = (ImageBtn) findViewById(R.id.imgGood);
		imgGood.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Top score lights all five stars.
				setReSet();
				imgBad.setTextViewTextColor(getResources().getColor(R.color.black));
				imgBad.setImageResource(R.drawable.teacher_icon_star);
				imgDissatify.setTextViewTextColor(getResources().getColor(R.color.black));
				imgDissatify.setImageResource(R.drawable.teacher_icon_star);
				imgJustSoso.setTextViewTextColor(getResources().getColor(R.color.black));
				imgJustSoso.setImageResource(R.drawable.teacher_icon_star);
				imgBatter.setTextViewTextColor(getResources().getColor(R.color.black));
				imgBatter.setImageResource(R.drawable.teacher_icon_star);
				imgGood.setTextViewTextColor(getResources().getColor(R.color.black));
				imgGood.setImageResource(R.drawable.teacher_icon_star);
				
				pingjia="5";
			}
		});
	}
	
	private void initTitlebar() {
		titleBar = (SZTitleBar) findViewById(R.id.titlebar);
		titleBar.setLeftClickFinish(this);
		titleBar.setTitle(getResources().getString(R.string.activity_pingfen_text_title));
	}
	
	//给讲师评分
	private void PingFenForTeacherCriticism(){
		// Runs only from the submit button after its checks, so pingjia is "1" to "5" and the
		// comment is non-empty; the token is read from SharedPreferencesUtil on each call.
		String actionID = "teacherCriticism/save";
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("token", SharedPreferencesUtil.getToken(this));
		paramsMap.put("lrId", lrId);
		paramsMap.put("transferFlg", transferFlg);
		paramsMap.put("criticismScore", pingjia);
		paramsMap.put("criticismContent", edPinglunContent.getText().toString()); 
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				hideLoading();
				// With a null body the loading view is still hidden, but no toast appears and the
				// screen stays open.
				if(responseBody != null) {
					HttpResult result = HttpUtil.getHttpResult(responseBody);
					if(result.isSuccess()) {
						showToast(getResources().getString(R.string.pingjia_success));
						// Result code 1 tells the launching activity that the score was saved.
						setResult(1);
						finish();
					} else {
						showToast(result.getMessage());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {  
				hideLoading();
				showToast(getResources().getString(R.string.get_data_unsuccess));
			}
		};
		// Loading is shown before the post and hidden in both callbacks.
		showLoading();
		HttpUtil.post(actionID, paramsMap, responseHandler);	
	}
	
	/**
	 * Greys all five stars and their labels without touching pingjia, so each caller sets the
	 * score itself afterwards.
	 */
	public void setReSet(){
		imgBad.setTextViewTextColor(getResources().getColor(R.color.color_text_gray));
		imgBad.setImageResource(R.drawable.teacher_icon_stargrey);
		imgJustSoso.setTextViewTextColor(getResources().getColor(R.color.color_text_gray));
		imgJustSoso.setImageResource(R.drawable.teacher_icon_stargrey);
		imgGood.setTextViewTextColor(getResources().getColor(R.color.color_text_gray));
		imgGood.setImageResource(R.drawable.teacher_icon_stargrey);
		imgDissatify.setTextViewTextColor(getResources().getColor(R.color.color_text_gray));
		imgDissatify.setImageResource(R.drawable.teacher_icon_stargrey);
		imgBatter.setTextViewTextColor(getResources().getColor(R.color.color_text_gray));
		imgBatter.setImageResource(R.drawable.teacher_icon_stargrey);
	}
}
