/*
 * Shows one teacher's profile, identified by the "id" extra, and lets the user follow the teacher,
 * play the teacher's recorded audio, open the reviews and start a paid call. getTeacherInfo posts
 * "teacher/detail" and, on success, fills the views, stores the reply in bean and status, syncs
 * isGuanzhu and chains getTeacherCriticismList for the review preview. Taps are ignored until that
 * first load succeeds. A call needs three steps in order: the detail reply (bean), then
 * getMemberInfos for the balance (momberInfoBean), then startConnect, which opens ChannelActivity.
 * One lazily built MediaPlayer is shared by the play, stop and onDestroy paths.
 */
package com.calmeria.shuodi.avtivity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.agora.ChannelActivity;
import com.calmeria.shuodi.base.BaseActivity;
import com.calmeria.shuodi.bean.CriticismBean;
import com.calmeria.shuodi.bean.CriticismListBean;
import com.calmeria.shuodi.bean.HeartBean;
import com.calmeria.shuodi.bean.MemberInfosBean;
import com.calmeria.shuodi.bean.TagBean;
import com.calmeria.shuodi.bean.TeacherDetailBean;
import com.calmeria.shuodi.bean.TeacherInfoBean;
import com.calmeria.shuodi.div.PingjiaView;
import com.calmeria.shuodi.div.TagView;
import com.calmeria.shuodi.networkutil.HttpResult;
import com.calmeria.shuodi.networkutil.HttpUtil;
import com.calmeria.shuodi.util.FunctionUtil;
import com.calmeria.shuodi.util.ImageLoaderUtil;
import com.calmeria.shuodi.util.SharedPreferencesUtil;
import com.calmeria.shuodi.util.UIUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class TeacherInfosActivity extends BaseActivity{
	private TextView tvTonghua,tvDesc,tvName,tvPrice,tvPingjia,tvTime,tvRecordDuration,tvTeacherInstro,tvMoreShow,tvPingjiaSize;
	private ImageView imgAttention,img1,img2,img3,img4,img5,imgBack,imgHead,imgDescFlag,imgBg,imgGender,imgMP3;
	private LinearLayout llParent,llTonghua,llMorepingjia,ll_pingjiaView;
	private SwipeRefreshLayout swipe;
	private List<TagBean> listTag;
	private List<CriticismBean> listPingjia;
	/**
	 * isHasInfo turns true on the first successful detail reply and gates every case in onClick;
	 * isPlayMp3 picks whether the next audio tap plays or stops.
	 */
	private boolean isHasInfo,isPlayMp3;
	/**
	 * Teacher id as a whole-number string, sent as "tId" in every request and passed on to the
	 * activities opened from here.
	 */
	private String tId="";
	/**
	 * Raw teacher status string from the detail reply; the call button only proceeds when it is
	 * exactly "1".
	 */
	private String status="";
	/**
	 * Review page requested by getTeacherCriticismList; nothing shown here changes it from 1.
	 */
	int pageNo=1;
    /**
     * Last detail reply; playMp3Player, createNetMp3 and startConnect read it, so they rely on a
     * successful load first.
     */
    private TeacherInfoBean bean;
    /**
     * Null until the first play; stop() releases it and resets it to null so the next play builds
     * a new one.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Balance reply kept from getMemberInfos so startConnect can compute the call length after its
     * own request returns.
     */
    private MemberInfosBean momberInfoBean; 
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_teacherinfos);
		listTag=new ArrayList<>();
		listPingjia=new ArrayList<>();
		// The extra must be present and numeric; it is parsed as a double and truncated, so "12.0"
		// becomes tId "12".
		double dId=Double.parseDouble(getIntent().getStringExtra("id"));
		tId=""+(int)dId;
		// Views must be bound before the request, because its callback writes to them.
		initView();
		getTeacherInfo();
	}
	private void initView() {
		llTonghua=(LinearLayout) findViewById(R.id.ll_Tonghua);
		llTonghua.setOnClickListener(this);
		llMorepingjia=(LinearLayout) findViewById(R.id.llMorePingjia);
		llMorepingjia.setOnClickListener(this);
		tvDesc = (TextView) findViewById(R.id.tvDesc);
		tvName=(TextView) findViewById(R.id.tvName);
		tvPingjia=(TextView) findViewById(R.id.tvPingjiaNum);
		tvPingjiaSize=(TextView) findViewById(R.id.tv_pingjisSize);
		tvTime=(TextView) findViewById(R.id.tvTime);
		tvPrice=(TextView) findViewById(R.id.tvPrice);
		tvRecordDuration=(TextView) findViewById(R.id.tvRecordDuration);
		tvMoreShow=(TextView) findViewById(R.id.tvMoreShow);
		tvTeacherInstro=(TextView) findViewById(R.id.tvTeacherIntro);
		tvTonghua=(TextView) findViewById(R.id.tvTonghua);
		imgBack=(ImageView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(this);
		imgAttention=(ImageView) findViewById(R.id.imgAttention);
		imgAttention.setOnClickListener(this);
		imgGender=(ImageView) findViewById(R.id.imgGender);
		imgHead=(ImageView) findViewById(R.id.imgHead);
		imgHead.setOnClickListener(this);
		imgDescFlag=(ImageView) findViewById(R.id.imgDescFlag);
		imgBg=(ImageView) findViewById(R.id.imgBg);
		imgMP3=(ImageView) findViewById(R.id.imgMp3);
		imgMP3.setOnClickListener(this);
		img1=(ImageView) findViewById(R.id.img1);
		img2=(ImageView) findViewById(R.id.img2);
		img3=(ImageView) findViewById(R.id.img3);
		img4=(ImageView) findViewById(R.id.img4);
		img5=(ImageView) findViewById(R.id.img5);
		swipe=(SwipeRefreshLayout) findViewById(R.id.swipeInfo);
		swipe.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, 
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// The spinner is hidden at once; progress is shown by showLoading inside
				// getTeacherInfo instead.
				swipe.setRefreshing(false);
				getTeacherInfo();
			}
		});
	}
	/**
	 * Replaces the tag row with a single new TagView, so reloading never stacks duplicates; a null
	 * list leaves the old row in place.
	 */
	private void initTagView(List<TagBean> list) {
		if (list!=null) {
			llParent=(LinearLayout) findViewById(R.id.llParent);
			llParent.removeAllViews();
			TagView view = new TagView(this, list);
			llParent.addView(view);
		}
	}
	/**
	 * Rebuilds the review preview from scratch and also replaces the stored listPingjia. Every row
	 * opens the full review list. The loop stops when i reaches 5, so at most five rows (indices 0
	 * to 4) are added.
	 */
	public void initPingjiaView(List<CriticismBean> listPingjia){
		this.listPingjia=listPingjia;
		//评论
		ll_pingjiaView=(LinearLayout) findViewById(R.id.ll_pingjiaView);
		ll_pingjiaView.removeAllViews();
		for (int i = 0; i < listPingjia.size(); i++) {
			PingjiaView pingjiaView=new PingjiaView(mContext,listPingjia.get(i));
 			pingjiaView.setTvPingfenOnclickListener();
			pingjiaView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startPingjiaActivity();
				}
			});
			if (i>4) {
				break;
			}
			ll_pingjiaView.addView(pingjiaView);
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Until the detail request succeeds, no case below runs, including back.
		if (isHasInfo) {
			switch (v.getId()) {
			case R.id.imgHead:
				Intent intent=new Intent();
				intent.putExtra("id", tId);
				intent.setClass(mContext, TeacherDIMActivity.class);
				startActivity(intent);
				break;
			case R.id.imgBack:
				finish();
				break;
			case R.id.imgAttention:
				// The flag is flipped before the request so the icon and toast match the new
				// intent; GuanZhuTeacher flips it back if the request fails. Flag "0" asks to
				// follow, "1" asks to cancel.
				if (isGuanzhu==false) {
					isGuanzhu=true;
					GuanZhuTeacher(""+tId, "0", getResources().getString(R.string.attention_success));
				}else {
					isGuanzhu=false;
					GuanZhuTeacher(""+tId, "1", getResources().getString(R.string.attention_cancel));
				}
				break;
			case R.id.ll_Tonghua:
				// "1" goes on to the balance check; "2" and "3" only show a message, and any other
				// value does nothing.
				if (status.equals("1")) {
					getMemberInfos();
				}else if (status.equals("2")) {
					showToast(""+getResources().getString(R.string.activity_account_text_do_not_toucht_tonghua));
				}else if (status.equals("3")) {
					showToast(""+getResources().getString(R.string.activity_account_text_do_not_toucht));
				}
				break;
			case R.id.imgMp3:
				// Plays when idle and stops otherwise; stopping also releases the player.
				if(!isPlayMp3){
					playMp3Player();
					isPlayMp3=true;
				}else {
					isPlayMp3=false;
					stop();
				}
				break;
			case R.id.llMorePingjia:
				startPingjiaActivity();
				break;
			default:
				break;
			}
		}

	}
	private void startPingjiaActivity() {
		Intent intent=new Intent();
		intent.setClass(mContext, PinjiaListActivity.class);
		intent.putExtra("id", tId);
		startActivity(intent);
	}
	/**
	 * Whether the user follows this teacher; set from the detail reply and flipped by each follow
	 * tap.
	 */
	boolean isGuanzhu;
	/**
	 * Posts token and tId to "teacher/detail"; the reply drives every profile view.
	 */
	private void getTeacherInfo(){
		String actionID="teacher/detail";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", SharedPreferencesUtil.getToken(this));
		paramsMap.put("tId", ""+tId);
		AsyncHttpResponseHandler responseHandler=new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				hideLoading();
				if (responseBody!=null) {
					HttpResult result=HttpUtil.getHttpResult(responseBody);
					if (result.isSuccess()) {
						isHasInfo=true;
						imgAttention.setVisibility(View.VISIBLE);
						// The review request starts before the detail body is parsed, so both
						// replies can arrive in either order.
						getTeacherCriticismList();
						TeacherDetailBean detailBean=HttpUtil.getResultBean(result, TeacherDetailBean.class);
						bean=detailBean.getTeacherDto();
						// status keeps its previous value when the reply has no status.
						if (bean.getTeacherStatus()!=null) {
							status=bean.getTeacherStatus();
						}
						listTag=bean.getTagList();
						initTagView(listTag);
						if (bean.gettIntro()!=null) {
							tvTeacherInstro.setText(""+bean.gettIntro());
						}
						if (bean.gettNickname()!=null) {
							tvName.setText(""+bean.gettNickname());
						}
						if (bean.getTeachPrice()!=null) {
							tvPrice.setText(""+bean.getTeachPrice());
						}
						if (bean.getCriticismScore()!=null) {
							// The score is converted with UIUtil.StringToInt before choosing
							// stars; getStar ignores anything outside 1 to 5.
							getStar(UIUtil.StringToInt(""+bean.getCriticismScore()));
						}
						if (bean.gettPicPath()!=null) {
							ImageLoaderUtil.loadImg(bean.gettPicPath(),imgHead);
						}
						if (bean.gettRecordDuration()!=null) {
							// The duration is split into minutes and seconds: "125" becomes 2 and
							// 5 and shows as 2'5" with no zero padding.
							int minutes=UIUtil.StringToInt(bean.gettRecordDuration())/60;
							int seconds=UIUtil.StringToInt(bean.gettRecordDuration())%60;
							tvRecordDuration.setText(minutes+"'"+seconds+"\"");
						}
						// A missing total shows "0.0" instead of leaving the previous text.
						if (bean.getTolTeachHours()!=null) {
							tvTime.setText(""+bean.getTolTeachHours());
						}else {
							tvTime.setText("0.0");
						}
						if (bean.gettSex()!=null) {
							// The sex value may come as "1.0", so it is parsed as a double and
							// truncated; 1 and 2 each pick an icon, and other values leave the
							// icon unchanged.
							if ((int)Double.parseDouble(bean.gettSex())==1) {
								imgGender.setImageResource(R.drawable.teacher_icon_nan);
							}else if ((int)Double.parseDouble(bean.gettSex())==2) {
								imgGender.setImageResource(R.drawable.teacher_icon_nv);
							}
						}
						if (bean.getIsFollow()!=null) {
							// isGuanzhu follows the reply both ways, so the icon and the next tap agree.
							if (UIUtil.StringToInt(""+bean.getIsFollow())==1) {
								isGuanzhu=true;
								imgAttention.setImageResource(R.drawable.teacher_icon_hoverguanzhu);
							}else {
								isGuanzhu=false;
								imgAttention.setImageResource(R.drawable.teacher_icon_guanzhu);
							}
						}
						if (bean.getTeacherStatus()!=null) {
							// Status 1 keeps the layout's default background; 2 and 3 each set a
							// different one.
							if (UIUtil.StringToInt(bean.getTeacherStatus())==1) {
							}else if (UIUtil.StringToInt(bean.getTeacherStatus())==2) {
								llTonghua.setBackgroundResource(R.drawable.rad_bg);
							}else if (UIUtil.StringToInt(bean.getTeacherStatus())==3) {
								llTonghua.setBackgroundResource(R.drawable.tonghua_gray_bg);
							}
						}
					}else {
						showToast(result.getMessage());
						// The follow icon is hidden whenever the profile can't be loaded.
						imgAttention.setVisibility(View.GONE);
					}
						
				}
					
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				hideLoading();
				showToast(getResources().getString(R.string.get_data_unsuccess));
				imgAttention.setVisibility(View.GONE);
			}
		};
		showLoading();
		HttpUtil.post(actionID, paramsMap, responseHandler);
	}
	/**
	 * Sends the follow or unfollow request; msg is shown on success and the icon is redrawn from
	 * the already-flipped isGuanzhu.
	 */
	private void GuanZhuTeacher(String id,final String flag,final String msg) {
		String actionID="follwTeacher/follw";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", SharedPreferencesUtil.getToken(this));
		paramsMap.put("tId", ""+id);
		paramsMap.put("flag",""+flag);
		AsyncHttpResponseHandler responseHandler=new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				hideLoading();
				if (responseBody!=null) {
					HttpResult result=HttpUtil.getHttpResult(responseBody);
					if (result.isSuccess()) {
						showToast(msg);
						if (!isGuanzhu) {
							imgAttention.setImageResource(R.drawable.teacher_icon_guanzhu);
						}else {
							imgAttention.setImageResource(R.drawable.teacher_icon_hoverguanzhu);
						}
					}else {
						// The server refused, so the optimistic flip is undone and the icon is
						// left as it was.
						isGuanzhu=!isGuanzhu;
						showToast(result.getMessage());
					}
						
				}
					
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				hideLoading();
				isGuanzhu=!isGuanzhu; // the state flipped for this request did not change
				showToast(getResources().getString(R.string.get_data_unsuccess));

			}
		};
		showLoading();
		HttpUtil.post(actionID, paramsMap, responseHandler);
	}
	/**
	 * Loads the review page for this teacher; both counters show the size of the returned list.
	 */
	private void getTeacherCriticismList(){
		String actionID="teacherCriticism/list";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", SharedPreferencesUtil.getToken(this));
		paramsMap.put("tId", ""+tId);
		paramsMap.put("pageNo", ""+pageNo);
		AsyncHttpResponseHandler responseHandler=new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				hideLoading();
				if (responseBody!=null) {
					HttpResult result=HttpUtil.getHttpResult(responseBody);
					if (result.isSuccess()) {
						// A success with no data is treated like an empty list: the "more" link is
						// hidden and made unclickable.
						if (result.getData()==null) {
							tvMoreShow.setVisibility(View.GONE);
							llMorepingjia.setClickable(false);
						}else {
							CriticismListBean bean=HttpUtil.getResultBean(result, CriticismListBean.class);
							tvPingjia.setText(""+bean.getResultlist().size());
							tvPingjiaSize.setText(""+bean.getResultlist().size());
							if (bean.getResultlist().size()>0) {
								tvMoreShow.setVisibility(View.VISIBLE);
								llMorepingjia.setClickable(true);
								initPingjiaView(bean.getResultlist());
							}else {
								tvMoreShow.setVisibility(View.GONE);
								llMorepingjia.setClickable(false);
							}
						}
						
					}else {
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
		showLoading();
		HttpUtil.post(actionID, paramsMap, responseHandler);
	}
	
	
	/**
	 * Checks the user's balance before a call; only a positive balance goes on to startConnect.
	 */
	private void getMemberInfos() {
		String actionID="memeber/detail";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", SharedPreferencesUtil.getToken(this));
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				hideLoading();
				if (responseBody != null) {
					HttpResult result = HttpUtil.getHttpResult(responseBody);
					if (result.isSuccess()) {
						momberInfoBean = HttpUtil
								.getResultBean(result, MemberInfosBean.class);
						// If the reply has no bean or no amount, the loading indicator is hidden
						// and nothing else happens.
						if (momberInfoBean!=null && momberInfoBean.getCurrentAmount()!=null) {
							// A balance of 0 or less blocks the call with a message.
							if (UIUtil.StringToDouble(momberInfoBean.getCurrentAmount())<=0) {
								showToast(getResources().getString(R.string.unTonghua));
							}else {
								startConnect();
							}
						}
					} else {
						showToast(result.getMessage());
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				hideLoading();
				showToast(getResources().getString(R.string.connext_faile));
			}
		};
		showLoading();
		HttpUtil.post(actionID, paramsMap, responseHandler);
	}
	
	
	
	
	private void getStarOne(){
		img1.setImageResource(R.drawable.teacher_icon_star);
	}
	private void getStarSecond(){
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
	 * Each level calls the one below, so a score of 3 runs getStarThree, then getStarSecond, then
	 * getStarOne, filling img1 to img3. Values outside 1 to 5 change nothing, and stars already
	 * filled are never cleared.
	 */
	public void getStar(int i){
			switch (i) {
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
			default:
				break;
			}
	 }
	 
	/**
	 * Asks the server for a call with this teacher; the reply gives the room and call ids handed
	 * to ChannelActivity.
	 */
	private void startConnect() {
		String actionID="mLessonRecord/connect";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", SharedPreferencesUtil.getToken(this));
		paramsMap.put("tId", ""+tId);
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
                hideLoading();
				if (responseBody != null) {
					HttpResult result = HttpUtil.getHttpResult(responseBody);
				   if (result.isSuccess()) {
					   //可以通话的时长
					   int lastMinute=(int) ((UIUtil.StringToDouble(momberInfoBean.getCurrentAmount())/UIUtil.StringToDouble(bean.getTeachPrice()))+0.5);
					   HeartBean heartBean=HttpUtil.getResultBean(result, HeartBean.class);
					   Intent intent = new Intent(TeacherInfosActivity.this,ChannelActivity.class);
				       // Passed through unchanged to ChannelActivity together with the vendor key.
				       intent.putExtra("EXTRA_CALLING_TYPE", 256);
				       intent.putExtra("EXTRA_VENDOR_KEY", "YOUR_AGORA_APP_ID");
				       //房间号
				       intent.putExtra("EXTRA_CHANNEL_ID", heartBean.getRoomId());
				       intent.putExtra("callTime", lastMinute);
				       intent.putExtra("callId", ""+heartBean.getcId());
				       intent.putExtra("teacherId", tId);
				       startActivity(intent);
				   }else {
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
		showLoading();
		HttpUtil.post(actionID, paramsMap, responseHandler);
	}
	
	/**
	 * Does nothing without a loaded bean or a non-empty record path.
	 */
	private void playMp3Player(){
		if(bean!=null){
			if(!FunctionUtil.isEmpty(bean.gettRecordPath())){
				boolean createState=false;
				// createState marks a player built on this tap, which must be prepared before it
				// can start.
				if(mediaPlayer==null){
					mediaPlayer=createNetMp3();
					createState=true;
				}
				// the data source could not be set
				if(mediaPlayer==null){
					return;
				}
				// A tap while audio is already playing changes nothing here.
				if(!mediaPlayer.isPlaying()){
					// The completion listener does nothing, so isPlayMp3 stays true after playback
					// ends; the next tap then goes to stop(), and the tap after that builds a
					// fresh player.
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
						}
					});
					try{
						// A freshly created player is prepared off the UI thread and starts once it is
						// ready; one that fails is released, so the next tap plays anew. A player
						// that already exists is assumed to be prepared and is just started again.
						if(createState){
							mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {
									mp.start();
								}
							});
							mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
								@Override
								public boolean onError(MediaPlayer mp, int what, int extra) {
									mp.release();
									mediaPlayer=null;
									isPlayMp3=false;
									return true;
								}
							});
							mediaPlayer.prepareAsync();
						}else{
							mediaPlayer.start();
						}
					}catch(IllegalStateException e){
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Builds a player bound to the teacher's record URL, or returns null after releasing it if the
	 * source can't be set; the caller checks for null. bean must be non-null.
	 */
	public MediaPlayer createNetMp3(){
		String url = bean.gettRecordPath();
	    MediaPlayer mp = new MediaPlayer(); 
	    try {
			mp.setDataSource(url);
		} catch (IllegalArgumentException e) {
			mp.release();
			mp = null;
		} catch (IllegalStateException e) {
			mp.release();
			mp = null;
		} catch (IOException e) {
			mp.release();
			mp = null;
		}
	    return mp;
	}
	
	/**
	 * The player is released and nulled, so the next play builds and prepares a new one. One still
	 * preparing can't be stopped, only released.
	 */
	public void stop() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer=null;
		}
	}
	@Override
	protected void onDestroy() {
		// Releases any player so audio doesn't keep running after the activity is gone.
		stop();
		super.onDestroy();
	}

}
