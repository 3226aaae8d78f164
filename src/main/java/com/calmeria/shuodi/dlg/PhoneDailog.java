/*
 * The constructor only stores the context and number; onCreate fills the dialog_phone layout with
 * the number and wires both buttons, and the confirm button sends the number to the dialer as a
 * tel: URI through the stored context.
 */
package com.calmeria.shuodi.dlg;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calmeria.shuodi.R;

/**
 * Shows a phone number; confirming opens the dialer with it, cancelling just closes.
 */
public class PhoneDailog extends Dialog {

    private Context context;
    private String phone;

    public PhoneDailog(Context context, String phone) {
        super(context, R.style.commonDialog);
        this.context = context;
        this.phone = phone;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone);
        // A touch outside closes the dialog the same way as the cancel button.
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.tvPhone)).setText(phone);
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // ACTION_DIAL only fills the number into the dialer; the user still places the
                // call there.
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                dismiss();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
    }
}
