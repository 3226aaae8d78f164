/*
 * Collects a nickname, password, gender and optional avatar for the phone number handed over by
 * the previous screen, registers the account, and then opens the main screen. The avatar comes
 * from the camera or a picker, optionally passing through a system crop step. Its final local path
 * is kept in file_path, which both the gender buttons and the post-registration upload read. On a
 * successful registration the returned login data is written to shared preferences before the
 * avatar upload and the channel binding start, because the binding reads the token back from
 * there. The upload runs on its own thread, the binding is posted asynchronously, and the activity
 * finishes without waiting for either.
 */
package com.calmeria.shuodi.avtivity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmeria.shuodi.MainActivity;
import com.calmeria.shuodi.R;
import com.calmeria.shuodi.base.BaseActivity;
import com.calmeria.shuodi.bean.LoginInfoBean;
import com.calmeria.shuodi.div.SZTitleBar;
import com.calmeria.shuodi.div.SelectPicPopupWindow;
import com.calmeria.shuodi.networkutil.HttpResult;
import com.calmeria.shuodi.networkutil.HttpUtil;
import com.calmeria.shuodi.util.FileHelp;
import com.calmeria.shuodi.util.FunctionUtil;
import com.calmeria.shuodi.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 
 * 注册
 * 
 * 
 */
public class RegisterOKActivity extends BaseActivity {
	private SZTitleBar titleBar;
	private EditText edName,edAgainPass,edPassword;
	private Button btn_register;
	private ImageView imgEye,imgFeMale,imgMale,imgHead;
	private boolean iseye;
	private TextView tvMale,tvFemale;
	private LinearLayout llFemale,llMale;
	/**
	 * Time of the last register tap in milliseconds, used to ignore taps less than 1500 ms apart;
	 * it starts at 0, so the first tap always passes.
	 */
	long firstTime;
	InputMethodManager inputManager;
	SelectPicPopupWindow sPopWindow;
	/**
	 * Replaced in onCreate by the "phone_number" extra (null if absent) and sent as the mobile
	 * field of the registration request.
	 */
	String phonenumber = "";
	/**
	 * Gender code sent as mSex: "1" after the male option, "2" after the female option, "1" if
	 * neither is tapped.
	 */
	private String genderStr = "1";
	//-----------------------------图片选择
	protected static final int RequestCode_LaunchCamera = 1000;
	/**
	 * Shared by the gallery picker and by the crop step started after a camera shot, so both
	 * results go through onPictureChooseResult.
	 */
	protected static final int RequestCode_LaunchChoosePicture = 1001;
	/**
	 * Set by launchCamera; when true, onCameraResult forwards the camera file to the crop activity
	 * instead of using it directly.
	 */
	private boolean mIsChoosePhotoCrop;
	protected boolean mIsChoosePhotoCompression = true; // 选择照片压缩
	protected int mChoosePhotoReqWidth = 102; // 选择照片压缩后的宽度
	protected int mChoosePhotoReqHeight = 102; // 选择照片压缩后的高度
	/**
	 * Local path of the chosen avatar, empty until onPictureChoosed stores one; while empty the
	 * gender options swap the placeholder avatar and no upload follows registration.
	 */
	private String file_path = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_ok);
		phonenumber = getIntent().getStringExtra("phone_number");
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
		initTitle();
	}
	private void initView() {
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		edName = (EditText) findViewById(R.id.edName);
		edName.setOnClickListener(this);
		edPassword = (EditText) findViewById(R.id.ed_password);
		edPassword.setOnClickListener(this);
		edAgainPass = (EditText) findViewById(R.id.ed_again_pass);
		imgFeMale = (ImageView) findViewById(R.id.imgFemale);
		imgMale = (ImageView) findViewById(R.id.imgMale);
		imgHead = (ImageView) findViewById(R.id.imgHead);
		imgHead.setOnClickListener(this);
		imgEye = (ImageView) findViewById(R.id.imgEye);
		imgEye.setOnClickListener(this);
		tvMale = (TextView) findViewById(R.id.tvMale);
		tvFemale = (TextView) findViewById(R.id.tvFeMale);
		llFemale = (LinearLayout) findViewById(R.id.llFemale);
		llFemale.setOnClickListener(this);
		llMale = (LinearLayout) findViewById(R.id.llMale);
		llMale.setOnClickListener(this);
	}

	private void initTitle() {
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setLeftClickFinish(this);
		titleBar.setTitle(getResources().getString(R.string.activity_register_textregister));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.imgEye:
				// The toggle does nothing while the password field is empty, so iseye and the icon
				// stay as they were.
				if(edPassword.length() != 0){
					if(!iseye){
						//设置EditText的显示为可见状态
						edPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						iseye = true;
						imgEye.setImageResource(R.drawable.eye_closed);
						//光标移动到最后
						edPassword.setSelection(edPassword.getText().toString().length());
					}else{
						//设置EditText的显示为不可见状态
						edPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
						iseye = false;
						imgEye.setImageResource(R.drawable.eye);
						//光标移动到最后
						edPassword.setSelection(edPassword.getText().toString().length());
					}
				}
				break;
			case R.id.btn_register://注册完成->进入主界面
				long aftreTime = System.currentTimeMillis();
				// A tap within 1500 ms of the previous one only moves the timestamp. Example: taps
				// at 10000 and 11000 ms, and the second is ignored; a third at 12000 is also
				// ignored, since it is measured from 11000, not from 10000.
				if( (aftreTime - firstTime) < 1500 ){
					firstTime = aftreTime;
				}else {
					firstTime = aftreTime;
					String name = edName.getText().toString();
					String password = edPassword.getText().toString();
					String again = edAgainPass.getText().toString();
					// An empty name and an empty password are each reported, so two toasts can be
					// queued from one tap.
					if (name.length() == 0 || password.length() == 0) {
						if (name.length() == 0) {
							showToast(getResources().getString(R.string.activity_register_textregister_nameNull));
						}
						if (password.length() == 0) {
							showToast(getResources().getString(R.string.activity_login_text_pass_null));
						}
					} else if (! password.equals(again)|| password.length() < 6) {
						if (password.length() < 6) {
							showToast(getResources().getString(R.string.pass_length));
						} else {
							showToast(getResources().getString(R.string.activity_SetPasssword_text_unequare));
						}
					} else {
						studentregist();
					}
				}
				break;
			case R.id.imgHead://弹出菜单
				// Hides the keyboard before the photo menu is shown at the bottom of
				// flt_container.
				inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				sPopWindow = new SelectPicPopupWindow(RegisterOKActivity.this, itemsOnClick);
				sPopWindow.showAtLocation((View) findViewById(R.id.flt_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.llMale:
				tvFemale.setTextColor(getResources().getColor(R.color.color_text_gray));
				tvMale.setTextColor(getResources().getColor(R.color.white));
				llFemale.setBackgroundResource(R.drawable.tag_bg);
				llMale.setBackgroundResource(R.drawable.gender__bg);
				imgMale.setImageResource(R.drawable.nan);
				imgFeMale.setImageResource(R.drawable.nangray);
				//更换默认头像
				if (file_path.isEmpty()){
					imgHead.setImageResource(R.drawable.nan_1);
				}
				//girl 2 , boy 1
				genderStr = "1";
				break;
			case R.id.llFemale:
				tvFemale.setTextColor(getResources().getColor(R.color.white));
				tvMale.setTextColor(getResources().getColor(R.color.color_text_gray));
				llFemale.setBackgroundResource(R.drawable.gender__bg);
				llMale.setBackgroundResource(R.drawable.tag_bg);
				imgFeMale.setImageResource(R.drawable.nv);
				imgMale.setImageResource(R.drawable.nvgray);
				//更换默认头像
				if (file_path.isEmpty()){
					imgHead.setImageResource(R.drawable.nv_1);
				}
				genderStr = "2";
				break;
		}
	}

	/**
	 * Posts the registration form built from phonenumber, genderStr and the current name and
	 * password fields; showLoading runs before the post and both callbacks call hideLoading first.
	 */
	private void studentregist() {
		String actionID = "studentLogin/registerS";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("mobile", phonenumber);
		paramsMap.put("mSex",genderStr);
		paramsMap.put("mNickName",edName.getText().toString());
		paramsMap.put("pwd", edPassword.getText().toString());

		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				hideLoading();
				// A null body on success shows nothing and leaves the form open.
				if (responseBody != null) {
					HttpResult result = HttpUtil.getHttpResult(responseBody);
					if (result.isSuccess()) {
						LoginInfoBean bean = HttpUtil.getResultBean(result, LoginInfoBean.class);
						// These values are stored before uploadHead and bindChannel run, because
						// bindChannel reads key_login_token back from preferences.
						SharedPreferencesUtil.setString(RegisterOKActivity.this, "key_login_token",
								bean.getToken());
						SharedPreferencesUtil.setString(RegisterOKActivity.this, "key_share_url",
								bean.getShareAddress());
						SharedPreferencesUtil.setString(RegisterOKActivity.this, "key_ser_phone",
								bean.getServiceTel());
						SharedPreferencesUtil.setString(RegisterOKActivity.this, "key_user_phone", bean
								.getMember().getMobile());
						SharedPreferencesUtil.setString(RegisterOKActivity.this, "key_user_phone", bean
								.getMember().getMobile());
						try {
							// The whole raw response is also kept as UTF-8 text under
							// key_user_info.
							SharedPreferencesUtil.setString(RegisterOKActivity.this, "key_user_info",
									new String(responseBody, "utf-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						//-------------------------------上传信息
						if( ! FunctionUtil.isEmpty(file_path) ){
							uploadHead();
						}

						startActivity(new Intent(RegisterOKActivity.this, MainActivity.class));
						bindChannel(RegisterOKActivity.this);
						RegisterOKActivity.this.finish();
						// Also finishes EntryActivity when its static instance is non-null.
						if (EntryActivity.instance!=null) {
							EntryActivity.instance.finish();
						}
					} else {
						// A rejected registration shows the server message and keeps the form for
						// another try.
						showToast(result.getMessage());
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				hideLoading();
				showToast(getResources().getString(R.string.get_data_unsuccess));
			}
		};
		showLoading();
		HttpUtil.post(actionID, paramsMap, responseHandler);
	}
	//为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			sPopWindow.dismiss();
			switch (v.getId()) {
				case R.id.btn_take_photo:
					// Camera shots are marked for cropping, so onCameraResult forwards them to the
					// crop activity.
					launchCamera(false, true);
					dissmissPopup();
					break;
				case R.id.btn_pick_photo:
					// The picker itself receives the crop extras, so its cropped output is written
					// to the picture-choose file.
					launchPictureChoose(true);
					dissmissPopup();
					break;
			}
		}

	};

	private void dissmissPopup() {
		if ( (sPopWindow != null) && sPopWindow.isShowing()) {
			sPopWindow.dismiss();
		}
	}
	//-------------------------------图片

	protected void launchCamera(boolean bVideo, boolean bCrop) {
		// Stored so that onCameraResult, which runs after the camera returns, knows whether to
		// crop.
		mIsChoosePhotoCrop = bCrop;
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Creates the directory for the camera output file, then passes that file as
			// EXTRA_OUTPUT so the camera writes the full image there rather than into the result
			// intent.
			FileHelp.checkOrCreateDirectory(getCameraSaveFilePath());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, (Uri.fromFile(new File(getCameraSaveFilePath()))));
			// Any failure, such as no app being able to handle the capture intent, is only
			// printed.
			startActivityForResult(intent, RequestCode_LaunchCamera);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void launchPictureChoose(boolean bCrop) {
		mIsChoosePhotoCrop = false;

		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			FileHelp.checkOrCreateDirectory(FileHelp.getPictureChooseFilePath(this));
			// Deletes any earlier picked file so onPictureChooseResult can tell from the file's
			// existence that the crop step wrote a new one.
			FileHelp.deleteFile(FileHelp.getPictureChooseFilePath(this));
			if (bCrop) {
				onSetCropExtra(intent);
			}
			startActivityForResult(intent, RequestCode_LaunchChoosePicture);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected String getCameraSaveFilePath() {
		return FileHelp.getCameraSaveFilePath(this);
	}

	protected void onSetCropExtra(Intent intent) {
		// Asks the crop activity for a square 300x300 JPEG written to the picture-choose file
		// instead of a bitmap returned in the result intent.
		intent.putExtra("crop", "true");
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 300); // 输出图片大小
		intent.putExtra("outputY", 300);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(FileHelp.getPictureChooseFilePath(this))));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results fall to the default case and change nothing.
		switch (resultCode) {
			case Activity.RESULT_OK:
				if (requestCode == RequestCode_LaunchCamera) {
					onCameraResult(data);
				} else if (requestCode == RequestCode_LaunchChoosePicture) {
					try {
						// An exception while reading the picked image becomes a toast with its
						// message; the fallback path throws one carrying the choose_local string.
						onPictureChooseResult(data);
					} catch (Exception e) {
						showToast(e.getMessage());
					}

				}
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onCameraResult(Intent data) {
		// When cropping, the saved camera file is handed to the crop activity, which reports back
		// under the picker request code and so ends in onPictureChooseResult.
		if (mIsChoosePhotoCrop) {
			try {
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(Uri.fromFile(new File(getCameraSaveFilePath())), "image/*");
				// Clearing the previous crop output lets onPictureChooseResult detect the new
				// file.
				FileHelp.deleteFile(FileHelp.getPictureChooseFilePath(this));
				onSetCropExtra(intent);
				startActivityForResult(intent, RequestCode_LaunchChoosePicture);
			} catch (Exception ex) {
				ex.printStackTrace();
				Toast.makeText(this, getResources().getString(R.string.pic_unSuccess),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			String path = getCameraSaveFilePath();
			// Without cropping, the camera file is compressed over itself with the 102x102 request
			// size before it is shown.
			if (mIsChoosePhotoCompression) {
				FileHelp.compressBitmapFile(path, path, mChoosePhotoReqWidth, mChoosePhotoReqHeight);
			}
			onPictureChoosed(path, null);
		}
	}

	private void onPictureChooseResult(Intent data) {
		if (data != null) {
			// A file at the picture-choose path means the crop step wrote it, so it is used as is;
			// otherwise the image is located through the returned Uri or a bitmap extra.
			File file = new File(FileHelp.getPictureChooseFilePath(this));
			if (file.exists()) {
				// 已经有文件
				onPictureChoosed(FileHelp.getPictureChooseFilePath(this), null);
			} else {
				Uri localUri = data.getData();
				if (localUri != null) {
					Cursor cursor = null;
					ContentResolver cr = getContentResolver();
					String[] proj = new String[]{
							MediaStore.Images.ImageColumns.DISPLAY_NAME,
							MediaStore.Images.ImageColumns.DATA,
							MediaStore.Images.ImageColumns.DATA
					};
					// Queries the display name and file path columns of the returned content Uri.
					cursor = cr.query(localUri, proj, null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						String name = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
						// 压缩
						if (mIsChoosePhotoCompression) {
							FileHelp.compressBitmapFile(FileHelp.getPictureChooseFilePath(this), cursor
									.getString(cursor
											.getColumnIndex(MediaStore.Images.ImageColumns.DATA)),
									mChoosePhotoReqWidth, mChoosePhotoReqHeight);
							onPictureChoosed(FileHelp.getPictureChooseFilePath(this), name);
						} else {
							onPictureChoosed(cursor.getString(cursor
									.getColumnIndex(MediaStore.Images.ImageColumns.DATA)), name);
						}
					}
					// Reads the first row again to resolve the file path; when the path column is
					// null, the bitmap is loaded through the content resolver and saved to the
					// picture-choose file instead.
					if (cursor != null && cursor.moveToFirst()) {
						String name = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));

						String picPath = cursor.getString(cursor.getColumnIndexOrThrow(
								MediaStore.Images.ImageColumns.DATA));
						if (picPath == null) {
							picPath = cursor.getString(cursor
									.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
						}
						if (picPath == null) {
							try {
								picPath = FileHelp.getPictureChooseFilePath(this);
								Bitmap srcPic = MediaStore.Images.Media.getBitmap(
										this.getContentResolver(), localUri);
								FileHelp.saveBitmapToFile(picPath, srcPic, 90);
								onPictureChoosed(picPath, name);
							} catch (Exception ex) {
								ex.printStackTrace();
								// Closed here because the rethrow skips the close below;
								// onActivityResult turns the exception message into a toast.
								cursor.close();
								throw new NullPointerException(getResources().getString(R.string.choose_local));
							}
						} else {
							// 压缩
							if (mIsChoosePhotoCompression) {
								FileHelp.compressBitmapFile(FileHelp.getPictureChooseFilePath(this),
										picPath, mChoosePhotoReqWidth, mChoosePhotoReqHeight);
								onPictureChoosed(FileHelp.getPictureChooseFilePath(this), name);
							} else {
								onPictureChoosed(picPath, name);
							}

						}
					}
					if (cursor != null) cursor.close();
				} else {
					// With no Uri, a Bitmap in the "data" extra is saved to the picture-choose
					// file, compressed there and used; any other extra leaves the avatar
					// unchanged.
					Parcelable obj = data.getParcelableExtra("data");
					if (obj != null && (obj instanceof Bitmap)) {
						Bitmap bmp = (Bitmap) obj;
						FileHelp.saveBitmapToFile(FileHelp.getPictureChooseFilePath(this), bmp);
						// 压缩
						if (mIsChoosePhotoCompression) {
							FileHelp.compressBitmapFile(FileHelp.getPictureChooseFilePath(this),
									FileHelp.getPictureChooseFilePath(this), mChoosePhotoReqWidth,
									mChoosePhotoReqHeight);
						}
						onPictureChoosed(FileHelp.getPictureChooseFilePath(this), null);
					}
				}
			}
		}
	}
	/**
	 * A null or empty path shows an error and keeps the previous avatar; otherwise the file is
	 * decoded into the avatar view and its path becomes file_path, which decides whether
	 * registration uploads it.
	 */
	protected void onPictureChoosed(String filePath, String displayName) {
		if (filePath == null || filePath.equals("")) {
			Toast.makeText(this, getResources().getString(R.string.choose_unsuccess),
					Toast.LENGTH_SHORT).show();
		} else {
			Bitmap bmp = BitmapFactory.decodeFile(filePath);
			imgHead.setImageBitmap(bmp);
			file_path = filePath;
		}
	}
	/**
	 * Blocking multipart upload, so it must run off the main thread, as uploadHead does. It sends
	 * the file as imgs with type "1" and the stored token, then posts to handler: 1 on a
	 * successful result, 5 with the server message on a rejected one, 0 on a non-200 status or an
	 * I/O or parse error. When file_path is empty nothing is sent and no message is posted.
	 */
	public void SubmitPost(Handler handler) {
		String url = HttpUtil.getBaseUrl() + "common/uploadImg";
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httppost = new HttpPost(url);
			// MultipartEntity
			if( !FunctionUtil.isEmpty(file_path) ){
				FileBody bin1 = new FileBody(new File( file_path ));
				MultipartEntity reqEntity = new MultipartEntity();
				reqEntity.addPart("imgs", bin1);
				reqEntity.addPart("type", new StringBody("1", Charset.forName("UTF-8")));
				reqEntity.addPart("token", new StringBody(SharedPreferencesUtil.getToken(RegisterOKActivity.this),Charset.forName("UTF-8")));
				httppost.setEntity(reqEntity);

				// ----------------------------------------------------
				HttpResponse response = httpclient.execute(httppost);
				int status_code = response.getStatusLine().getStatusCode();
				if (status_code == 200) {
					// 用utf-8保证当用户输入的内容，中间有中文时不会产生乱码
					String info = EntityUtils.toString(response.getEntity(),
							"UTF-8");
					//-------------------------解析数据
					Gson gson = new Gson();
					HttpResult result = gson.fromJson(info,HttpResult.class);
					if (result.isSuccess()) {
						handler.sendEmptyMessage(1);
					}else{
						Message msg = new Message();
						msg.obj = result.getMessage();
						msg.what = 5;
						handler.sendMessage(msg);
					}
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		} catch (ParseException e) {
			handler.sendEmptyMessage(0);
			e.printStackTrace();
		} catch (IOException e) {
			handler.sendEmptyMessage(0);
			e.printStackTrace();
		} finally {
			try {
				// The connection manager is shut down on every path, including when no upload was
				// made.
				httpclient.getConnectionManager().shutdown();
			} catch (Exception ignore) {
			}
		}
	}
	private void uploadHead() {
		// Every message is ignored here, so the upload outcome is never shown to the user.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			}

		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				SubmitPost(handler);
			}
		}).start();// 使用线程
	}

	/**
	 * Only when a non-empty key_channel_id is stored, posts it with the stored token and the
	 * member id from the stored login bean; both callbacks are empty, so the outcome is ignored.
	 */
	private void bindChannel(Context context) {
		String actionID = "common/editChannel";
		if (! FunctionUtil.isEmpty( SharedPreferencesUtil.getString(context, "key_channel_id","") )) {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("token",SharedPreferencesUtil.getString(context, "key_login_token",""));
			paramsMap.put("flag","0");// 0：绑定
			paramsMap.put("channelId",SharedPreferencesUtil.getString(context, "key_channel_id",""));
			paramsMap.put("devType","1");// 1：安卓 ,2 ios
			paramsMap.put("id",""+SharedPreferencesUtil.getLoginBean(context).getMember().getmId());
			AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
									  byte[] responseBody) {
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
									  byte[] responseBody, Throwable error) {
				}
			};
			HttpUtil.post(actionID, paramsMap, responseHandler);
		}
	}
}
