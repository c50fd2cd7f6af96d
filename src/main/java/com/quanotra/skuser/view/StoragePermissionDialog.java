/*
 * A permission explanation dialog. It shows a message asking for camera access when type is 1 and
 * for local photo album access for any other type, with a disagree button and an agree button.
 * Callers set the listeners before the dialog is shown. onCreate inflates the layout, picks the
 * message, and wires each button to dismiss the dialog first and then call its listener.
 */
package com.quanotra.skuser.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanotra.skuser.R;

public class StoragePermissionDialog extends AlertDialog {

    /**
     * This is read only in onCreate. The value 1 selects the camera message, and every other value
     * selects the album message.
     */
    private int type;

    public StoragePermissionDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    private onCancelClickListener onCancelClickListener;

    public StoragePermissionDialog.onCancelClickListener getOnCancelClickListener() {
        return onCancelClickListener;
    }

    public void setOnCancelClickListener(StoragePermissionDialog.onCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    private onAgreeClickListener onAgreeClickListener;

    public StoragePermissionDialog.onAgreeClickListener getOnAgreeClickListener() {
        return onAgreeClickListener;
    }

    public void setOnAgreeClickListener(StoragePermissionDialog.onAgreeClickListener onAgreeClickListener) {
        this.onAgreeClickListener = onAgreeClickListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storage_permissio_dialog);
        // The transparent window background lets the inflated layout's own background show instead
        // of the default dialog window background.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button bt_canel = findViewById(R.id.bt_disagree);
        Button bt_agree = findViewById(R.id.bt_agree);
        TextView tv_content = findViewById(R.id.tv_content);
        if (type==1){
            tv_content.setText("为了您上传所需服务图片，建议您允许示例应用使用您的相机权限");
        }else {
            tv_content.setText("为了您上传所需服务图片，建议您允许示例应用使用您的本地相册权限");
        }
        // The cancel listener is optional. The dialog is dismissed even when no listener is set.
        bt_canel.setOnClickListener((View v) -> {
            this.dismiss();
            if (onCancelClickListener != null) {
                onCancelClickListener.onClickListener();
            }
        });
        bt_agree.setOnClickListener((View v)-> {
            this.dismiss();
            // Unlike cancel, this listener is called directly, so setOnAgreeClickListener must run
            // before the agree button can be tapped.
            onAgreeClickListener.onClickListener();
        });
    }


    public interface onCancelClickListener {
        void onClickListener();
    }

    public interface onAgreeClickListener {
        void onClickListener();
    }
}
