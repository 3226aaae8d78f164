/*
 * Feedback form that shows the phone number cached at login and sends the typed text to the server
 * from the title bar's send button. The send listener rejects empty text with a toast; otherwise
 * studentFeedBack posts the text with the stored token. A successful reply shows a confirmation
 * and closes the screen.
 */
package com.calmeria.shuodi.avtivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.base.BaseActivity;
import com.calmeria.shuodi.div.SZTitleBar;
import com.calmeria.shuodi.networkutil.HttpResult;
import com.calmeria.shuodi.networkutil.HttpUtil;
import com.calmeria.shuodi.util.SharedPreferencesUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class FeedBackActivity extends BaseActivity {
	private SZTitleBar titleBar;
	private EditText edFeedbackContent;
	private TextView tvShowPhone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView();
		initTitlebar();
	}

	private void initView() {
		edFeedbackContent = (EditText) findViewById(R.id.ed_feedback);
		tvShowPhone=(TextView) findViewById(R.id.tvShowPhone);
		// key_user_phone is written by EntryActivity after a short login; with nothing stored,
		// only the label text is shown.
		tvShowPhone.setText(getResources().getString(R.string.phone)+SharedPreferencesUtil.getString(mContext, "key_user_phone", ""));
	}
	private void initTitlebar() {
		titleBar = (SZTitleBar) findViewById(R.id.titlebar);
		titleBar.setLeftClickFinish(this);
		titleBar.setTitle(getResources().getString(R.string.activity_feedback_text_title));
		titleBar.setRightTextButton(getResources().getString(R.string.activity_feedback_text_send), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty field is rejected; text made of spaces has a length above zero and
				// is sent.
				if(edFeedbackContent.getText().toString().length()==0){
					showToast(getResources().getString(R.string.feedback_content_null));
				}else{
					studentFeedBack();
				}
			}
		});

	}
	private void studentFeedBack() {
		final String actionID = "studentFeedback/newFeedback";
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("token", SharedPreferencesUtil.getToken(this));
		// Appending "" does not change the text.
		paramsMap.put("feedBackContent",edFeedbackContent.getText().toString()+"");
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				hideLoading();
				if (responseBody != null) {
					HttpResult result = HttpUtil.getHttpResult(responseBody);
					if (result.isSuccess()) {
						showToast(getResources().getString(R.string.feedbck_submmit));
						// Closes only on success; a rejected reply shows the server message and
						// keeps the typed text.
						finish();

					} else {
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

}
