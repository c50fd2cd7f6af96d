package com.quanotra.skuser.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanotra.skuser.R;

/**
 * The "loading" dialog shown while a request runs: a spinner with an optional message.
 */
public class CustomProgressDialog {

    /**
     * A loading dialog, not yet shown; an empty msg shows the spinner only.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_loading_dialog, null);
        TextView tv_loading_msg = view.findViewById(R.id.tv_loading_msg);
        if (TextUtils.isEmpty(msg)) {
            tv_loading_msg.setVisibility(View.GONE);
        } else {
            tv_loading_msg.setText(msg);
        }
        Dialog dialog = new Dialog(context, R.style.style_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        return dialog;
    }
}
