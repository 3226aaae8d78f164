/*
 * Dialog with a title and two options whose texts come from the constructor; tapping an option
 * marks it visually. onCreate inflates the layout and calls initView to look up every view. It
 * then fills the texts, sizes and dims the window, and attaches click handlers. Tapping a row
 * turns its text black and its icon to the green check, and greys the other row. The choice is
 * kept only in those view states, not in any field. Save shows a short toast and closes; cancel
 * just closes.
 */
package com.calmeria.shuodi.dlg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmeria.shuodi.R;

public class GenderDialogView extends Dialog {

    private Context context;
    private String title;
    private String maleText;
    private String femaleText;
    private Button btn_cancel;
    private Button btn_save;
    private TextView tv_male;
    private TextView tv_female;
    private TextView tv_title;
    private ImageView imgFemale;
    private ImageView imgMale;
    private LinearLayout llFemale;
    private LinearLayout llMale;

    public GenderDialogView(Context context, String title, String maleText, String femaleText) {
        super(context, R.style.commonDialog);
        this.context = context;
        this.title = title;
        this.maleText = maleText;
        this.femaleText = femaleText;
    }

    public View.OnClickListener listener;

    /**
     * Must run after setContentView, because before that findViewById finds nothing and returns
     * null; onCreate keeps that order.
     */
    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_female = (TextView) findViewById(R.id.tv_gender_female);
        tv_male = (TextView) findViewById(R.id.tv_gender_male);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_save = (Button) findViewById(R.id.btn_save);
        imgMale = (ImageView) findViewById(R.id.imgMale);
        imgFemale = (ImageView) findViewById(R.id.imgFemale);
        llFemale = (LinearLayout) findViewById(R.id.llFemale);
        llMale = (LinearLayout) findViewById(R.id.llMale);
    }

    @SuppressLint("ServiceCast") @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popdialog_gender);
        setCanceledOnTouchOutside(true);
        initView();
        // Texts are applied after initView, since the TextView fields are null until then.
        tv_title.setText(title);
        tv_male.setText(maleText);
        tv_female.setText(femaleText);
        WindowManager mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        //获取当前分辨率下的PX
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The sizing matches the name dialog: 90% of widthPixels, truncated; a 720-pixel screen
        // gives 648.
        lp.width = (int) (outMetrics.widthPixels * 0.9);
        lp.dimAmount = 0.6f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        llFemale.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Colors are resolved through the Context passed to the constructor, not the
                // dialog's own context.
                tv_female.setTextColor(context.getResources().getColor(R.color.black));
                tv_male.setTextColor(context.getResources().getColor(R.color.color_text_gray));
                imgFemale.setImageResource(R.drawable.myaccount_icon_yes_green);
                imgMale.setImageResource(R.drawable.myaccount_icon_no);
            }
        });
        llMale.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                tv_male.setTextColor(context.getResources().getColor(R.color.black));
                tv_female.setTextColor(context.getResources().getColor(R.color.color_text_gray));
                imgMale.setImageResource(R.drawable.myaccount_icon_yes_green);
                imgFemale.setImageResource(R.drawable.myaccount_icon_no);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Save reports no selection back to the caller; it only shows the toast and
                // dismisses.
                Toast.makeText(context, "保存中..", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
    }
}
