/*
 * Dialog for editing a name that writes the result into a TextView supplied by the caller. The
 * constructor stores the starting name and the target view. onCreate sizes the window and then
 * calls initView to wire the edit field and both buttons. Confirm copies the field's text into the
 * target view and closes; cancel just closes.
 */
package com.calmeria.shuodi.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calmeria.shuodi.R;

public class ChangedNameDialogView extends Dialog {

    private Context context;
    private EditText edNewName;
    private String name;
    private TextView tvCancel;
    private Button btnChanegd;
    private TextView tvName;

    public ChangedNameDialogView(Context context, String name, TextView tvName) {
        super(context, R.style.commonDialog);
        this.context = context;
        this.name = name;
        this.tvName = tvName;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_changed_name);
        setCanceledOnTouchOutside(true);
        WindowManager mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        //获取当前分辨率下的PX
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is 90% of the screen in pixels, truncated by the cast: a 1080-pixel-wide
        // display gives 972.
        lp.width = (int) (outMetrics.widthPixels * 0.9);
        lp.dimAmount = 0.6f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        initView();
    }

    private void initView() {
        edNewName = (EditText) findViewById(R.id.edNewname);
        // Appending an empty string turns a null name into the literal text "null" instead of
        // failing.
        edNewName.setText(name + "");
        // Puts the cursor after the last character so typing continues the existing name.
        edNewName.setSelection(edNewName.getText().toString().length());
        btnChanegd = (Button) findViewById(R.id.btnChaned);
        btnChanegd.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The target view changes only here; cancel or a tap outside leaves it as it was.
                tvName.setText(edNewName.getText().toString() + "");
                dismiss();
            }
        });

        tvCancel = (TextView) findViewById(R.id.tvCancel);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
    }
}
