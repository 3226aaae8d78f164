/*
 * Account screen that fetches the member's details and routes taps on its rows to other screens.
 * onCreateView finds the views, registers the fragment as click listener for each row and the
 * avatar, and fills the service phone from SharedPreferences; onActivityCreated then calls
 * loadData. loadData posts the stored token to "memeber/detail" and fills balance, nickname,
 * gender icon and avatar from the reply, keeping the parsed bean in a field. The same load runs
 * again on swipe refresh and when UserInfosActivity returns result code 1 for request code 1. One
 * onClick switch starts activities, opens a share panel or shows a phone dialog.
 */
package com.calmeria.shuodi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.avtivity.AboutActivity;
import com.calmeria.shuodi.avtivity.AccountBalanceActivity;
import com.calmeria.shuodi.avtivity.AgreementActivity;
import com.calmeria.shuodi.avtivity.AttentionTeacherActivity;
import com.calmeria.shuodi.avtivity.FeedBackActivity;
import com.calmeria.shuodi.avtivity.LoginActivity;
import com.calmeria.shuodi.avtivity.PracticeRecordActivity;
import com.calmeria.shuodi.avtivity.UserInfosActivity;
import com.calmeria.shuodi.base.BaseFragment;
import com.calmeria.shuodi.bean.MemberInfosBean;
import com.calmeria.shuodi.div.RoundImageView;
import com.calmeria.shuodi.dlg.PhoneDailog;
import com.calmeria.shuodi.networkutil.HttpResult;
import com.calmeria.shuodi.networkutil.HttpUtil;
import com.calmeria.shuodi.share.UmengShareUtil;
import com.calmeria.shuodi.util.ImageLoaderUtil;
import com.calmeria.shuodi.util.SharedPreferencesUtil;
import com.calmeria.shuodi.util.UIUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class ThirdFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private View mMainView;
    /**
     * Last parsed member details; null until a successful reply, and passed to UserInfosActivity
     * on an avatar tap whatever it holds.
     */
    private MemberInfosBean bean;
    private TextView tvUserName, tvBalance, tvTeacherCount, tvRecordCount,
            tvService;
    private LinearLayout ll_logined, ll_attention, ll_balance, ll_record,
            ll_feedback, ll_updtateVersion, ll_invite, ll_service, ll_about,
            ll_agreement;
    private Button btn_loging_or_register;
    private ImageView imgGender;
    private RoundImageView img_userHead;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_third,
                container, false);
        initViews(inflater);
        return mMainView;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void initViews(LayoutInflater inflater) {
        ll_logined = (LinearLayout) mMainView.findViewById(R.id.ll_logined);
        tvUserName = (TextView) mMainView.findViewById(R.id.tv_userName);
        imgGender = (ImageView) mMainView.findViewById(R.id.imgGender);
        ll_attention = (LinearLayout) mMainView.findViewById(R.id.ll_attention);
        ll_attention.setOnClickListener(this);
        ll_about = (LinearLayout) mMainView.findViewById(R.id.ll_about);
        ll_about.setOnClickListener(this);
        ll_agreement = (LinearLayout) mMainView
                .findViewById(R.id.ll_agreement);
        ll_agreement.setOnClickListener(this);
        ll_balance = (LinearLayout) mMainView.findViewById(R.id.ll_balance);
        ll_balance.setOnClickListener(this);
        ll_invite = (LinearLayout) mMainView.findViewById(R.id.ll_invite);
        ll_invite.setOnClickListener(this);
        ll_record = (LinearLayout) mMainView.findViewById(R.id.ll_record);
        ll_record.setOnClickListener(this);
        ll_service = (LinearLayout) mMainView.findViewById(R.id.ll_service);
        ll_service.setOnClickListener(this);
        ll_feedback = (LinearLayout) mMainView.findViewById(R.id.ll_feedback);
        ll_feedback.setOnClickListener(this);
        ll_updtateVersion = (LinearLayout) mMainView
                .findViewById(R.id.ll_updateVersion);
        ll_updtateVersion.setOnClickListener(this);
        btn_loging_or_register = (Button) mMainView
                .findViewById(R.id.btn_login_or_register);
        btn_loging_or_register.setOnClickListener(this);
        img_userHead = (RoundImageView) mMainView
                .findViewById(R.id.img_userHead);
        img_userHead.setOnClickListener(this);
        tvBalance = (TextView) mMainView.findViewById(R.id.tvBalance);
        tvTeacherCount = (TextView) mMainView
                .findViewById(R.id.tvTeacherCount);
        tvRecordCount = (TextView) mMainView.findViewById(R.id.tvRecordCount);
        tvService = (TextView) mMainView.findViewById(R.id.tvService);
        // Falls back to "" when no service number has been saved, leaving the label empty.
        tvService.setText(SharedPreferencesUtil.getString(getActivity(),
                "key_ser_phone", ""));
        // The logged-in panel is always shown and the login button hidden here; nothing in this
        // class switches them back.
        ll_logined.setVisibility(View.VISIBLE);
        btn_loging_or_register.setVisibility(View.GONE);
    }

    /**
     * Guarded by isAdded because it is reached from lifecycle, refresh and activity-result
     * callbacks, and the request needs getActivity for the token.
     */
    public void loadData() {
        if (isAdded()) {
            getMemberInfos();
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    private void getMemberInfos() {
        // Relative action path handed to HttpUtil.post together with the token parameter.
        String actionID = "memeber/detail";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap
                .put("token", SharedPreferencesUtil.getToken(getActivity()));
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The spinner is hidden before any check so it never stays up, even when the reply
                // is then ignored.
                hideLoading();
                // a reply that comes after the screen is gone has no resources to show it with
                if (!isAdded()) return;
                // A null body leaves every field unchanged and shows no message.
                if (bytes != null) {
                    HttpResult result = HttpUtil.getHttpResult(bytes);
                    if (result.isSuccess()) {
                        bean = HttpUtil.getResultBean(
                                result, MemberInfosBean.class);
                        if (bean != null) {
                            // A missing amount shows "0.0" without the currency prefix; otherwise
                            // the RMB string resource is prepended, e.g. prefix plus "12.5".
                            if (bean.getCurrentAmount() == null) {
                                tvBalance.setText("0.0");
                            } else {
                                tvBalance.setText(getResources()
                                                .getString(R.string.RMB)
                                                + bean.getCurrentAmount());
                            }
                            // Concatenating with "" means a null nickname is displayed as the text
                            // "null".
                            tvUserName.setText("" + bean.getmNickname());
                            // A converted sex value of 1 selects the teacher_icon_nan drawable;
                            // any other result selects teacher_icon_nv.
                            if (UIUtil.StringToInt(bean.getmSex()) == 1) {
                                imgGender
                                        .setImageResource(R.drawable.teacher_icon_nan);
                            } else {
                                imgGender
                                        .setImageResource(R.drawable.teacher_icon_nv);
                            }

                            // Without a picture path the default head follows the same sex rule;
                            // otherwise the image loader fetches the path into the avatar.
                            if (bean.getmPicPath() == null) {
                                if (UIUtil.StringToInt(bean.getmSex()) == 1) {
                                    img_userHead
                                            .setImageResource(R.drawable.nan_1);
                                } else {
                                    img_userHead
                                            .setImageResource(R.drawable.nv_1);
                                }
                            } else {
                                ImageLoaderUtil.loadImg("" + bean.getmPicPath(),
                                        img_userHead);
                            }

                        }

                    } else {
                        // Server-side failure: the reply's own message is shown as a toast.
                        showToast(result.getMessage());
                    }
                }
            }

            public void onFailure(int i, Header[] headers, byte[] bytes,
                                  Throwable throwable) {
                // Transport failure: spinner hidden and a fixed retry toast shown.
                hideLoading();
                showToast("数据获取失败，请重试！");
            }
        };
        // Spinner is shown before posting; both callbacks hide it.
        showLoading();
        HttpUtil.post(actionID, paramsMap, responseHandler);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        // Superclass handling runs first for every click, before this switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_userHead:
                Intent intent = new Intent();
                // Request code 1 here is the one onActivityResult checks before reloading.
                intent.putExtra("info", bean);
                intent.setClass(getActivity(), UserInfosActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_login_or_register:
                startActivityForCla(LoginActivity.class);
                break;
            case R.id.ll_attention:
                startActivityForCla(AttentionTeacherActivity.class);
                break;
            case R.id.ll_balance:
                Intent i = new Intent();
                i.setClass(getActivity(), AccountBalanceActivity.class);
                // The balance is passed as displayed text, currency prefix included, or "0.0" when
                // the server gave no amount.
                i.putExtra("balance", tvBalance.getText().toString());
                startActivity(i);
                break;
            case R.id.ll_record:
                startActivityForCla(PracticeRecordActivity.class);
                break;
            case R.id.ll_feedback:
                startActivityForCla(FeedBackActivity.class);
                break;
            case R.id.ll_invite:
                // The login bean's share address is passed as both of the last two arguments to
                // the share helper.
                UmengShareUtil.getInstance(getActivity(), "说滴", "学英语比打车更容易", SharedPreferencesUtil.getLoginBean(getActivity()).getShareAddress(), SharedPreferencesUtil.getLoginBean(getActivity()).getShareAddress()).doShare(getActivity());
                break;
            case R.id.ll_service:
                // The dialog is given the saved "key_ser_phone" value shown in
                // tvService.
                PhoneDailog dialog = new PhoneDailog(getActivity(), SharedPreferencesUtil.getString(getActivity(), "key_ser_phone", ""));
                dialog.show();
                break;
            case R.id.ll_about:
                startActivityForCla(AboutActivity.class);
                break;
            case R.id.ll_agreement:
                startActivityForCla(AgreementActivity.class);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when both the request code and the result code are 1, i.e. after
        // UserInfosActivity reports a change.
        if (requestCode == 1 && resultCode == 1) {
            loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 跳转
    @SuppressWarnings("rawtypes")
    public void startActivityForCla(Class cla) {
        // Plain launch through the host activity with no result expected, so these screens never
        // reach onActivityResult here.
        Intent in = new Intent();
        in.setClass(getActivity(), cla);
        getActivity().startActivity(in);
    }
}
