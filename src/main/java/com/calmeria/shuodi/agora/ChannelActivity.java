/*
 * Runs one voice call. onCreate reads the call limit and record id from the intent, creates the
 * RTC engine and joins the channel. The join callback starts a one-second tick that advances the
 * clock on screen. hangUp is the single exit for the button, the back key and the time limit. It
 * leaves the channel, posts the elapsed seconds to the server and finishes in both the success and
 * the failure callback.
 */
package com.calmeria.shuodi.agora;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.SZContants;
import com.calmeria.shuodi.networkutil.HttpResult;
import com.calmeria.shuodi.networkutil.HttpUtil;
import com.calmeria.shuodi.util.SharedPreferencesUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import org.apache.http.Header;

/**
 * 语音通话: joins the room, counts the call time, and ends the call on hang-up or when the
 * minutes the balance covers (callTime) are used; the server is then told the duration.
 */
public class ChannelActivity extends BaseActivityForAgora {

	public static final String EXTRA_VENDOR_KEY = "EXTRA_VENDOR_KEY";
	public static final String EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID";

	private TextView tvName, tvTime;
	private RtcEngine rtcEngine;
	private Handler handler = new Handler();
	/**
	 * Whole seconds counted since the join succeeded. The same value drives the mm:ss display and
	 * the duration reported on hang-up.
	 */
	private int seconds = 0;
	/**
	 * Allowed minutes taken from the intent. The limit in seconds is callTime * 60, so with 0
	 * (extra absent) the first tick ends the call after one second.
	 */
	private int callTime;
	private String callId;
	/**
	 * Set once by hangUp. After that a late join callback will not start the tick, and any further
	 * hangUp call returns at once.
	 */
	private boolean isEnd = false;

	/**
	 * Re-posts itself every second until the limit. For example, callTime 2 gives a limit of 120,
	 * so the tick that brings seconds to 120 hangs up instead of rescheduling.
	 */
	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			seconds++;
			showTime();
			if (seconds >= callTime * 60) {
				hangUp();
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel);
		callTime = getIntent().getIntExtra("callTime", 0);
		callId = getIntent().getStringExtra("callId");
		tvName = (TextView) findViewById(R.id.tvName);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvName.setText(getString(R.string.activity_channel_teacher, getIntent().getStringExtra("teacherId")));
		showTime();
		Button btnHangUp = (Button) findViewById(R.id.btnHangUp);
		btnHangUp.setOnClickListener(getViewClickListener());
		rtcEngine = RtcEngine.create(getApplicationContext(), SZContants.AgoraVendorKey, new IRtcEngineEventHandler() {
			@Override
			public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
				// the engine may call back off the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!isEnd) {
							handler.postDelayed(tick, 1000);
						}
					}
				});
			}
		});
		// Arguments in order: the EXTRA_VENDOR_KEY extra, the channel id, an empty info string and
		// uid 0. The tick starts only from the join callback, not here.
		rtcEngine.joinChannel(getIntent().getStringExtra(EXTRA_VENDOR_KEY), getIntent().getStringExtra(EXTRA_CHANNEL_ID), "", 0);
	}

	@Override
	public void onUserInteraction(View v) {
		if (v.getId() == R.id.btnHangUp) {
			hangUp();
		}
	}

	/** Leaving the call screen hangs up as 挂断 does. */
	@Override
	public void onBackPressed() {
		hangUp();
	}

	private void showTime() {
		// For example, 125 seconds shows 02:05. Minutes are not capped at 59, so 3600 seconds
		// shows 60:00.
		tvTime.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
	}

	/**
	 * Leaves the room, reports the call's length in seconds and finishes once the server answers.
	 */
	private void hangUp() {
		if (isEnd) {
			return;
		}
		isEnd = true;
		// Removing the tick before anything else keeps seconds fixed at the value that is then
		// reported.
		handler.removeCallbacks(tick);
		rtcEngine.leaveChannel();
		RtcEngine.destroy();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", SharedPreferencesUtil.getToken(this));
		paramsMap.put("cId", callId);
		// The duration goes out as a decimal string of whole seconds.
		paramsMap.put("duration", "" + seconds);
		HttpUtil.post("mLessonRecord/end", paramsMap, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					HttpResult result = HttpUtil.getHttpResult(responseBody);
					if (!result.isSuccess()) {
						Toast.makeText(ChannelActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				// A server-side error only adds a toast. The screen closes whatever the reply
				// says.
				finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(ChannelActivity.this, getString(R.string.get_data_unsuccess), Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}
