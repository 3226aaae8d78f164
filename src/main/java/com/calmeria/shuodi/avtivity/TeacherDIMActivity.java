/*
 * Shows the pictures of one teacher, whose id arrives as the "id" intent extra. onCreate sets up
 * the title bar and an empty DimAdapter on the list, then getTeacherPics posts the token and
 * teacher id to teacherPic/list. A successful reply becomes a list of TeacherPicBean handed to the
 * adapter. A server error message or a network failure is shown as a toast.
 */
package com.calmeria.shuodi.avtivity;

import android.os.Bundle;
import android.widget.ListView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.adapter.DimAdapter;
import com.calmeria.shuodi.base.BaseActivity;
import com.calmeria.shuodi.bean.TeacherPicBean;
import com.calmeria.shuodi.div.SZTitleBar;
import com.calmeria.shuodi.networkutil.HttpResult;
import com.calmeria.shuodi.networkutil.HttpUtil;
import com.calmeria.shuodi.util.SharedPreferencesUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 老师相册: the teacher's pictures, three a row; a tap opens CheckPicActivity.
 */
public class TeacherDIMActivity extends BaseActivity {

	private SZTitleBar titleBar;
	private ListView lv;
	private DimAdapter adapter;
	private String tId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_dim);
		tId = getIntent().getStringExtra("id");
		titleBar = (SZTitleBar) findViewById(R.id.titlebar);
		titleBar.setLeftClickFinish(this);
		titleBar.setTitle(getResources().getString(R.string.activity_teacher_dim_title));
		adapter = new DimAdapter(this);
		lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);
		getTeacherPics();
	}

	private void getTeacherPics() {
		String actionID = "teacherPic/list";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", SharedPreferencesUtil.getToken(this));
		paramsMap.put("tId", tId + "");
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// hideLoading runs before the body is checked, so the indicator also goes away
				// when the body is null.
				hideLoading();
				if (responseBody != null) {
					HttpResult result = HttpUtil.getHttpResult(responseBody);
					if (result.isSuccess()) {
						List<TeacherPicBean> list = HttpUtil.getResultBeans(result, TeacherPicBean.class);
						adapter.setDatas(list);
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
		// Shown just before the request. Each callback hides it again, so every path clears it.
		showLoading();
		HttpUtil.post(actionID, paramsMap, responseHandler);
	}
}
