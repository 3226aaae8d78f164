/*
 * Edits the signed-in member's profile (nickname, sex, birthday and avatar) and also offers
 * password change and logout. onCreate takes a MemberInfosBean from the intent extra "info" and
 * fills the views. Taps on the rows change the gender field or open dialogs that write new values
 * back into the text views. The save button posts those values to "memeber/edit". If the camera or
 * gallery flow has stored a file in file_path, a successful edit is followed by a multipart avatar
 * upload on a worker thread, whose outcome comes back through a Handler. The picture flows run
 * through startActivityForResult and onActivityResult, and each successful one ends in
 * onPictureChoosed, which sets file_path.
 */
package com.calmeria.shuodi.avtivity;

import android.app.Dialog;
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
import android.provider.MediaStore.Images.Media;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmeria.shuodi.MainActivity;
import com.calmeria.shuodi.R;
import com.calmeria.shuodi.base.BaseActivity;
import com.calmeria.shuodi.bean.MemberInfosBean;
import com.calmeria.shuodi.div.RoundImageView;
import com.calmeria.shuodi.div.SZTitleBar;
import com.calmeria.shuodi.div.SelectPicPopupWindow;
import com.calmeria.shuodi.dlg.ChangedNameDialogView;
import com.calmeria.shuodi.networkutil.HttpResult;
import com.calmeria.shuodi.networkutil.HttpUtil;
import com.calmeria.shuodi.util.FileHelp;
import com.calmeria.shuodi.util.FunctionUtil;
import com.calmeria.shuodi.util.ImageLoaderUtil;
import com.calmeria.shuodi.util.SharedPreferencesUtil;
import com.calmeria.shuodi.util.UIUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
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
 * 描述：完善信息界面
 */
public class UserInfosActivity extends BaseActivity {
	/**
	 * When cropping is on, onCameraResult starts the crop action under the picture-choose code.
	 * The cropped file is then handled by the same branch as a gallery pick.
	 */
	protected static final int RequestCode_LaunchCamera = 1000;
	protected static final int RequestCode_LaunchChoosePicture = 1001;

	private RoundImageView ivHead;
	private LinearLayout ll_imgHead;// 插入照片
	private LinearLayout ll_name;// 改名字
	private LinearLayout ll_birthday;// 改生日
	private LinearLayout ll_changedpass;// 修改密码
	private TextView tvName;// 用户名
	private TextView tvBirthday;// 生日
	private LinearLayout llMale;
	private LinearLayout llFemale;
	private ImageView imgFeMale;// 女生标志
	private ImageView imgMale;// 男生标志
	private TextView tvMale;
	private TextView tvFemale;
	private LinearLayout parent;
	private LinearLayout ll_phone;// 手机号
	private TextView tvPhone;
	private TextView tvPass;
	private Button btnExit;
	private Dialog dialogDate;

	private SZTitleBar titleBar;
	/**
	 * Read from the intent in onCreate and may be null there. setTextData does nothing when it is
	 * null.
	 */
	private MemberInfosBean bean;
	/**
	 * Set to "1" by setMale and "2" by setFemale, and sent as mSex on save.
	 */
	private String gender;

	// 是否裁剪
	private boolean mIsChoosePhotoCrop;
	// 图片压缩参数 -- 默认开启
	protected boolean mIsChoosePhotoCompression = true;
	// 图片压缩参数 -- 默认大小
	protected int mChoosePhotoReqWidth = 102;
	protected int mChoosePhotoReqHeight = 102;

	/**
	 * An empty value means no new avatar was picked, so a successful edit finishes at once. Only
	 * onPictureChoosed sets it.
	 */
	private String file_path = "";
	SelectPicPopupWindow sPopWindow;

	/**
	 * Handles the two buttons of the avatar popup. "Take photo" starts the camera with cropping.
	 * "Pick photo" starts the content chooser with crop extras. The second dismiss call is guarded
	 * by isShowing.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			sPopWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				launchCamera(false, true);
				dissmissPopup();
				break;
			case R.id.btn_pick_photo:
				launchPictureChoose(true);
				dissmissPopup();
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_infos);
		bean = (MemberInfosBean) getIntent().getSerializableExtra("info");
		initView();
		// initView must run before setTextData, because setTextData writes into the views it looks
		// up.
		initTitleBar();
		setTextData();
	}

	private void initView() {
		ll_imgHead = (LinearLayout) findViewById(R.id.ll_imgHead);
		ll_imgHead.setOnClickListener(this);
		ll_name = (LinearLayout) findViewById(R.id.ll_name);
		ll_name.setOnClickListener(this);
		ll_birthday = (LinearLayout) findViewById(R.id.ll_birthday);
		ll_birthday.setOnClickListener(this);
		ll_changedpass = (LinearLayout) findViewById(R.id.ll_changedPass);
		ll_changedpass.setOnClickListener(this);
		ivHead = (RoundImageView) findViewById(R.id.imgInfoHead);
		parent = (LinearLayout) findViewById(R.id.InfoParent);
		llFemale = (LinearLayout) findViewById(R.id.llFemale);
		llFemale.setOnClickListener(this);
		llMale = (LinearLayout) findViewById(R.id.llMale);
		llMale.setOnClickListener(this);
		imgFeMale = (ImageView) findViewById(R.id.imgFemale);
		imgMale = (ImageView) findViewById(R.id.imgMale);
		tvMale = (TextView) findViewById(R.id.tvMale);
		tvFemale = (TextView) findViewById(R.id.tvFeMale);
		tvName = (TextView) findViewById(R.id.tvUserName);
		tvBirthday = (TextView) findViewById(R.id.tvBirthday);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvPass = (TextView) findViewById(R.id.tvPass);
		btnExit = (Button) findViewById(R.id.btnExit);
		btnExit.setOnClickListener(this);
	}

	private void initTitleBar() {
		titleBar = (SZTitleBar) findViewById(R.id.titlebar);
		titleBar.setLeftClickFinish(this);
		titleBar.setTitle(getResources().getString(
				R.string.activity_userInfos_text_title));
		titleBar.setRightTextButton(
				getResources().getString(
						R.string.activity_userInfos_text_save),
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Only an empty nickname blocks saving. Sex and birthday are sent as they
						// currently stand.
						if (tvName.getText().toString().length() == 0) {
							showToast(getResources()
									.getString(
											R.string.activity_login_textr_name_null));
						} else {
							changedInfos();
						}
					}
				});
	}

	public void setTextData() {
		if (bean != null) {
			// String concatenation turns a null field into the text "null".
			tvName.setText(bean.getmNickname() + "");
			tvPhone.setText(bean.getMobile() + "");
			// A stored birthday of 0 is treated as unset.
			if (bean.getmBirthday() == 0) { // no birthday set
				tvBirthday.setText("");
			} else {
				// The birthday is epoch milliseconds, formatted in the default time zone, and only
				// the date half is kept. For example, a value that formats as "1990-05-12
				// 08:00:00" shows "1990-05-12".
				Date date = new Date(Long.parseLong(bean.getmBirthday() + ""));
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String d[] = df.format(date).split(" ");
				tvBirthday.setText(d[0] + "");
			}
			tvPhone.setText(bean.getMobile() + "");
			// A sex value of 1 selects male and any other value selects female, so gender is
			// always set whenever bean is present.
			if (UIUtil.StringToInt(bean.getmSex()) == 1) {
				setMale();
			} else {
				setFemale();
			}
			// With no picture path, a default drawable is chosen by sex, using the same value-1
			// test as above. Otherwise the remote image is loaded into the round view.
			if (FunctionUtil.isEmpty(bean.getmPicPath()))
				if ("1".equals(UIUtil.StringToInt(bean.getmSex()) + "")) {
					ivHead.setImageResource(R.drawable.nan_1);
				} else {
					ivHead.setImageResource(R.drawable.nv_1);
				}
			else
				ImageLoaderUtil.loadImg(bean.getmPicPath() + "", ivHead);
		}
	}

	/**
	 * 描述：修改信息
	 */
	private void changedInfos() {
		String actionID = "memeber/edit";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", SharedPreferencesUtil.getToken(this));
		paramsMap.put("mNickName", tvName.getText().toString());
		// The birthday is sent as displayed text. It is "yyyy-MM-dd" when it comes from the bean,
		// and unpadded "y-m-d" (for example "1990-5-3") after the date dialog is used.
		paramsMap.put("mSex", "" + gender);
		paramsMap.put("mBirthday", "" + tvBirthday.getText().toString());

		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				hideLoading();
				// A null body hides the spinner but shows no message.
				if (responseBody != null) {
					HttpResult result = HttpUtil.getHttpResult(responseBody);
					// 根据HttpResult获取是否修改信息成功
					if (result.isSuccess()) {
						// 判断filePath是否为空。 为空则不用上传头像
						if (FunctionUtil.isEmpty(file_path)) {
							showToast(getResources().getString(
									R.string.change_info_success));
							// Result code 1 tells the calling screen that the profile changed.
							setResult(1);
							finish();
						} else {
							// 不为空 上传头像
							uploadHead();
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
				showToast(getResources().getString(R.string.get_data_unsuccess));
			}
		};
		// The spinner is shown before the request, and each callback hides it again.
		showLoading();
		HttpUtil.post(actionID, paramsMap, responseHandler);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the row-specific cases below run.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.llMale:
			setMale();
			break;
		case R.id.llFemale:
			setFemale();
			break;
		case R.id.ll_imgHead:
			// A fresh popup is built on each tap and kept in sPopWindow, so itemsOnClick and
			// dissmissPopup can close it.
			sPopWindow = new SelectPicPopupWindow(UserInfosActivity.this,
					itemsOnClick);
			sPopWindow.showAtLocation((View) findViewById(R.id.InfoParent),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.ll_name:
			// The dialog gets the current nickname and the tvName view. Save later reads the
			// nickname from tvName.
			new ChangedNameDialogView(mContext, tvName.getText().toString(),
					tvName).show();
			break;

		case R.id.ll_birthday:

			dialogDate = new Dialog(mContext, R.style.commonDialog);
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.dialog_choosedate, null);
			Button choosedatedialog_commit = (Button) view
					.findViewById(R.id.choosedatedialog_commit);
			Button choosedatedialog_cancel = (Button) view
					.findViewById(R.id.choosedatedialog_cancel);
			final DatePicker choosedatedialog_datepicker = (DatePicker) view
					.findViewById(R.id.choosedatedialog_datepicker);
			choosedatedialog_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogDate.dismiss();
				}
			});
			choosedatedialog_commit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int y = choosedatedialog_datepicker.getYear();
					// DatePicker months are zero-based. A picker month of 4 becomes "5" in the
					// text.
					int m = choosedatedialog_datepicker.getMonth() + 1;
					int d = choosedatedialog_datepicker.getDayOfMonth();
					tvBirthday.setText(y + "-" + m + "-" + d);
					dialogDate.dismiss();
				}
			});

			// The picker starts at today when no birthday is stored, and at the stored birthday
			// otherwise.
			Calendar c = Calendar.getInstance(Locale.CHINA);
			Date myDate = new Date();
			c.setTime(myDate);
			int year;
			int month;
			int day;
			if (bean.getmBirthday() == 0) {
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH) + 1;
				day = c.get(Calendar.DAY_OF_MONTH);
			} else {
				Date date = new Date(Long.parseLong(bean.getmBirthday() + ""));
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd hh:mm:s");
				// Only the date half is split, so the time pattern does not affect the result.
				// "1990-05-12" gives year 1990, month 5, day 12, and the picker is then
				// initialized with month 4.
				String d[] = df.format(date).split(" ");
				String dd[] = d[0].split("-");
				year = UIUtil.StringToInt(dd[0] + "");
				month = UIUtil.StringToInt(dd[1] + "");
				day = UIUtil.StringToInt(dd[2] + "");
			}

				// The listener runs on every date change and undoes any choice that lies after the
				// current moment.
				choosedatedialog_datepicker.init(year, month - 1, day,
						new OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// 不允许选择今天之后的日期，重置为今天
						if (isDateAfter(view)) {
							Calendar mCalendar = Calendar.getInstance();

							// The picker is reset to today, and the same listener is passed again
							// so it stays attached.
							view.init(mCalendar.get(Calendar.YEAR),
									mCalendar.get(Calendar.MONTH),
									mCalendar.get(Calendar.DAY_OF_MONTH), this);
							showToast(getResources().getString(
									R.string.activity_userInfos_text_date));
						}
					}
				});

			dialogDate.setContentView(view);
			dialogDate.show();
			break;

		case R.id.ll_changedPass:
			startActivity(new Intent(mContext, ChangedPassWordActivity.class));
			break;

		// 点击退出重新登录
		case R.id.btnExit:
			// Clearing the stored token logs the user out. The entry screen opens, and both this
			// screen and MainActivity (if its instance is set) are finished.
			SharedPreferencesUtil.setString(this, "key_login_token", "");
			startActivity(new Intent(mContext, EntryActivity.class));
			finish();
			if (MainActivity.instance != null) {
				MainActivity.instance.finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Highlights the female option, greys the male one and records gender "2".
	 */
	private void setFemale() {
		tvFemale.setTextColor(getResources().getColor(R.color.white));
		tvMale.setTextColor(getResources().getColor(R.color.color_text_gray));
		llFemale.setBackgroundResource(R.drawable.gender__bg);
		llMale.setBackgroundResource(R.drawable.tag_bg);
		imgMale.setImageResource(R.drawable.nvgray);
		imgFeMale.setImageResource(R.drawable.nv);
		gender = "2";
	}

	/**
	 * Highlights the male option, greys the female one and records gender "1".
	 */
	private void setMale() {
		tvFemale.setTextColor(getResources().getColor(R.color.color_text_gray));
		tvMale.setTextColor(getResources().getColor(R.color.white));

		llFemale.setBackgroundResource(R.drawable.tag_bg);
		llMale.setBackgroundResource(R.drawable.gender__bg);
		imgMale.setImageResource(R.drawable.nan);
		imgFeMale.setImageResource(R.drawable.nangray);
		gender = "1";
	}

	/**
	 * Builds the picked date at 00:00:00 (milliseconds come from the current time) and compares it
	 * with now. Today's midnight is before now, so today returns false, while tomorrow returns
	 * true.
	 */
	private boolean isDateAfter(DatePicker tempView) {
		Calendar mCalendar = Calendar.getInstance();
		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.set(tempView.getYear(), tempView.getMonth(),
				tempView.getDayOfMonth(), 0, 0, 0);
		return tempCalendar.after(mCalendar);
	}

	/**
	 * A null or already-closed popup is left alone.
	 */
	private void dissmissPopup() {
		if (sPopWindow != null) {
			if (sPopWindow.isShowing()) {
				sPopWindow.dismiss();
			}
		}
	}

	/**
	 * 描述：调用相机
	 * 
	 * @param bVideo
	 *            是否为录像
	 * @param bCrop
	 *            是否裁剪
	 */
	protected void launchCamera(boolean bVideo, boolean bCrop) {
		// The crop choice is saved for onCameraResult. The photo is written to the camera save
		// path through EXTRA_OUTPUT, so it can be found there afterward. Failures are only
		// printed.
		mIsChoosePhotoCrop = bCrop;
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			FileHelp.checkOrCreateDirectory(getCameraSaveFilePath());
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(getCameraSaveFilePath())));
			startActivityForResult(intent, RequestCode_LaunchCamera);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 描述：选择图片
	 * 
	 * @param bCrop
	 *            是否裁剪
	 */
	protected void launchPictureChoose(boolean bCrop) {
		// Cropping after the result is always off here. bCrop only decides whether crop extras go
		// onto the GET_CONTENT intent.
		mIsChoosePhotoCrop = false;
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			FileHelp.checkOrCreateDirectory(FileHelp
					.getPictureChooseFilePath(this));
			// 每次选择图片之前，删选择完之后生成的图片
			FileHelp.deleteFile(FileHelp.getPictureChooseFilePath(this));
			if (bCrop) {
				onSetCropExtra(intent);
			}
			startActivityForResult(intent, RequestCode_LaunchChoosePicture);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 描述：获取相机的保存路径
	 * 
	 * @return String
	 */
	protected String getCameraSaveFilePath() {
		return FileHelp.getCameraSaveFilePath(this);
	}

	/**
	 * 描述：设置图片裁剪参数
	 * 
	 * @param intent
	 */
	protected void onSetCropExtra(Intent intent) {
		// Asks for a square 1:1 crop scaled to 300 by 300, written as JPEG to the picture-choose
		// path. "return-data" is false, so the result arrives as that file rather than an inline
		// bitmap.
		intent.putExtra("crop", "true");
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				FileHelp.getPictureChooseFilePath(this))));
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 判断返回结果
		switch (resultCode) {
		// 返回正常
		case RESULT_OK:
			// Only RESULT_OK results are handled. Cancelled or other results change nothing.
			if (requestCode == RequestCode_LaunchCamera) {
				// 调用相机后回调
				onCameraResult(data);
			} else if (requestCode == RequestCode_LaunchChoosePicture) {
				// 调用相册后回调
				try {
					// Exceptions from the gallery handling, such as the NullPointerException
					// carrying the choose_local text, become a toast.
					onPictureChooseResult(data);
				} catch (Exception e) {
					showToast(e.getMessage());
				}
			}
			break;
		// 返回取消
		case RESULT_CANCELED:
			break;
		default:
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 描述：调用相机后回调 调用相机成功后， 是否要压缩
	 * 
	 * @param data
	 */
	protected void onCameraResult(Intent data) {
		// With cropping, the captured file is passed to the crop action after the old crop output
		// is deleted. Without cropping, the photo is compressed in place and used directly.
		if (mIsChoosePhotoCrop) {
			try {
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(Uri.fromFile(new File(
						getCameraSaveFilePath())), "image/*");
				FileHelp.deleteFile(FileHelp.getPictureChooseFilePath(this));
				this.onSetCropExtra(intent);
				startActivityForResult(intent,
						RequestCode_LaunchChoosePicture);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(UserInfosActivity.this,
						getResources().getString(R.string.pic_unSuccess), Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			String path = getCameraSaveFilePath();
			if (mIsChoosePhotoCompression) {
				FileHelp.compressBitmapFile(path, path,
						mChoosePhotoReqWidth, mChoosePhotoReqHeight);
			}
			onPictureChoosed(path, null);
		}
	}

	/**
	 * 描述：调用系统相册后回调 压缩只相册图片，不需要裁剪
	 * 
	 * @param data
	 */
	private void onPictureChooseResult(Intent data) {
		// A null intent returns without using any file.
		if (data == null)
			return;
		File file = new File(FileHelp.getPictureChooseFilePath(this));
		// An existing file at the picture-choose path is the crop output, so it is used as is.
		if (file.exists()) {
			onPictureChoosed(FileHelp.getPictureChooseFilePath(this), null);
		} else {
			Uri uri = data.getData();

			if (uri != null) {
				// The query asks for the display name and the file path column. Media.DATA names
				// the same column as ImageColumns.DATA.
				Cursor cursor = getContentResolver()
						.query(uri,
								new String[] { MediaStore.Images.ImageColumns.DISPLAY_NAME,
										MediaStore.Images.ImageColumns.DATA,
										Media.DATA }, null, null,
								null);
				String displayName = null;
				if (cursor != null && cursor.moveToFirst()) {
					displayName = cursor
							.getString(cursor
									.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
					// With compression on, the source file is compressed into the picture-choose
					// path, and that copy becomes the avatar.
					if (mIsChoosePhotoCompression) {
						FileHelp.compressBitmapFile(FileHelp
								.getPictureChooseFilePath(this), cursor
								.getString(cursor
										.getColumnIndex(MediaStore.Images.ImageColumns.DATA)),
								mChoosePhotoReqWidth, mChoosePhotoReqHeight);
						onPictureChoosed(FileHelp.getPictureChooseFilePath(this),
								displayName);
					} else {
						onPictureChoosed(
								cursor.getString(cursor
										.getColumnIndex(MediaStore.Images.ImageColumns.DATA)),
								displayName);
					}
				}
				// The first row is read again, this time with fallbacks for when the DATA column
				// is null.
				if (cursor != null && cursor.moveToFirst()) {
					displayName = cursor
							.getString(cursor
									.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
					String picPath = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
					if (null == picPath) {
						picPath = cursor.getString(cursor
								.getColumnIndexOrThrow(Media.DATA));
					}
					// With no file path, the bitmap is read through the content resolver and saved
					// at quality 90. A failure closes the cursor and throws a NullPointerException
					// carrying a user message.
					if (null == picPath) {
						try {
							picPath = FileHelp.getPictureChooseFilePath(this);
							Bitmap bitmap = MediaStore.Images.Media.getBitmap(
									getContentResolver(), uri);
							FileHelp.saveBitmapToFile(picPath, bitmap, 90);
							onPictureChoosed(picPath, displayName);
						} catch (Exception e) {
							e.printStackTrace();
							cursor.close();
							throw new NullPointerException(
									getResources()
											.getString(
													R.string.choose_local));
						}
					} else {
						if (mIsChoosePhotoCompression) {
							FileHelp.compressBitmapFile(
									FileHelp.getPictureChooseFilePath(this),
									picPath, mChoosePhotoReqWidth,
									mChoosePhotoReqHeight);
							onPictureChoosed(
									FileHelp.getPictureChooseFilePath(this),
									displayName);
						} else {
							onPictureChoosed(picPath, displayName);
						}
					}
				}
				if (cursor != null) cursor.close();
			} else {
				// With no URI, an inline bitmap in the "data" extra is saved to the picture-choose
				// path and then compressed there in place.
				Parcelable obj = data.getParcelableExtra("data");
				if (obj != null && obj instanceof Bitmap) {
					Bitmap bmp = (Bitmap) obj;
					FileHelp.saveBitmapToFile(
							FileHelp.getPictureChooseFilePath(this), bmp);
					if (mIsChoosePhotoCompression) {
						FileHelp.compressBitmapFile(
								FileHelp.getPictureChooseFilePath(this),
								FileHelp.getPictureChooseFilePath(this),
								mChoosePhotoReqWidth, mChoosePhotoReqHeight);
					}
					onPictureChoosed(FileHelp.getPictureChooseFilePath(this),
							null);
				}
			}
		}
	}

	/**
	 * 描述：照片选择结果
	 */
	protected void onPictureChoosed(String filePath, String displayName) {
		// A null or empty path only shows a failure toast, and file_path keeps its previous value.
		if (filePath != null && !filePath.equals("")) {
			Bitmap bmp = BitmapFactory.decodeFile(filePath);
			ivHead.setImageBitmap(bmp);
			// 将得到的filePath传给file_path
			file_path = filePath;

		} else {
			Toast.makeText(UserInfosActivity.this,
					getResources().getString(R.string.choose_unsuccess), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 描述：提交头像
	 */
	public void SubmitPost(Handler handler) {
		// Blocks on the network, so it runs on the worker thread started by uploadHead. Success
		// sends message 1. A refusal sends message 5 with the server's message. A non-200 status
		// or an IO or parse exception sends message 0. An empty file_path sends no request and no
		// message.
		String url = HttpUtil.getBaseUrl() + "common/uploadImg";
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httppost = new HttpPost(url);
			if (!FunctionUtil.isEmpty(file_path)) {
				// 创建FileBody
				FileBody bin2;
				bin2 = new FileBody(new File(file_path));
				// 使用MultipartEntity
				MultipartEntity reqEntity = new MultipartEntity();
				// The multipart body carries the image under "imgs", a "type" of "1" and the
				// stored token, all encoded as UTF-8.
				reqEntity.addPart("imgs", bin2);
				reqEntity.addPart("type", new StringBody("1", Charset
						.forName("UTF-8")));
				reqEntity.addPart("token", new StringBody(
						SharedPreferencesUtil.getToken(this), Charset
								.forName("UTF-8")));

				httppost.setEntity(reqEntity);

				HttpResponse response = httpclient.execute(httppost);

				if (response.getStatusLine().getStatusCode() == 200) {
					String result = EntityUtils.toString(
							response.getEntity(),
							"UTF-8");
					Gson gson = new Gson();
					// 使用fromJson()将json字符串转换为javabean对象
					HttpResult httpResult = gson.fromJson(result, HttpResult.class);
					if (httpResult.isSuccess()) {
						handler.sendEmptyMessage(1);// 执行耗时的方法之后发送消给handler
					} else {
						Message msg = new Message();
						msg.obj = httpResult.getMessage();
						msg.what = 5;
						handler.sendMessage(msg);
					}
				} else {
					handler.sendEmptyMessage(0);// 执行耗时的方法之后发送消给handler
				}
			}
		} catch (ParseException e) {
			handler.sendEmptyMessage(0);// 执行耗时的方法之后发送消给handler
			e.printStackTrace();
		} catch (IOException e) {
			handler.sendEmptyMessage(0);// 执行耗时的方法之后发送消给handler
			e.printStackTrace();
		} finally {
			try {
				// The client's connection manager is shut down after every outcome, and errors
				// during shutdown are ignored.
				httpclient.getConnectionManager().shutdown();
			} catch (Exception ignore) {
			}
		}

	}

	/**
	 * 描述：头像上传并传进去刷新界面ui
	 */
	private void uploadHead() {
		// The Handler is bound to the looper of the thread that calls uploadHead, so messages sent
		// from the worker run there and may update the UI.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					showToast(getResources().getString(
							R.string.change_info_success));
					setResult(1);
					finish();
				} else if (msg.what == 5) { // refused by the server, with its message
					showToast("" + msg.obj);
				} else {
					// Message 0, or any code other than 1 and 5, is reported as a connection
					// failure.
					showToast(getResources().getString(R.string.connext_faile));
				}
			}
		};
		// A new plain thread runs each upload, so a second save starts a second upload.
		new Thread(new Runnable() {
			@Override
			public void run() {
				SubmitPost(handler);

			}
		}).start();
	}
}
