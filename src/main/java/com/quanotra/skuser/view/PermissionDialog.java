/*
 * A permission prompt whose text and agree label depend on type, which the constructor keeps and
 * onCreate reads. Both buttons close the dialog; agree then calls the listener from
 * setOnAgreeClickListener, so that listener has to be set before the dialog is shown.
 */
package com.quanotra.skuser.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanotra.skuser.R;

/**
 * Dialog of the system permission screen. type 1: the permission is not granted, agreeing asks
 * for it; type 2: it is granted, agreeing opens the system settings where it can be turned off.
 */
public class PermissionDialog extends AlertDialog {

    /**
     * 1 selects the not-yet-granted wording; every other value selects the already-granted
     * wording.
     */
    private int type;

    private onAgreeClickListener onAgreeClickListener;

    public PermissionDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    public void setOnAgreeClickListener(PermissionDialog.onAgreeClickListener onAgreeClickListener) {
        this.onAgreeClickListener = onAgreeClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_dialog);
        // A transparent window background lets only the layout's own shape show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button bt_cancel = findViewById(R.id.bt_disagree);
        Button bt_agree = findViewById(R.id.bt_agree);
        TextView tv_content = findViewById(R.id.tv_content);
        // The texts are set here, after setContentView, because the views exist only from then on.
        if (type == 1) {
            tv_content.setText("该权限尚未开启，开启后才能使用相关功能，是否开启？");
            bt_agree.setText("去开启");
        } else {
            tv_content.setText("该权限已开启，如需关闭，请前往系统设置中修改");
            bt_agree.setText("去设置");
        }
        bt_cancel.setOnClickListener((View v) -> this.dismiss());
        bt_agree.setOnClickListener((View v) -> {
            this.dismiss();
            onAgreeClickListener.onClickListener();
        });
    }

    public interface onAgreeClickListener {
        void onClickListener();
    }
}
