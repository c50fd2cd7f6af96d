package com.quanotra.skuser.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quanotra.skuser.R;

/**
 * Explains why the location permission is wanted before the system asks. 同意 closes it and runs
 * the agree listener (which asks for the permission); 不同意 closes it and runs the cancel listener
 * when one is set.
 */
public class LocationPermissioDialog extends AlertDialog {

    private onAgreeClickListener onAgreeClickListener;
    private onCancelClickListener onCancelClickListener;

    public LocationPermissioDialog(Context context) {
        super(context);
    }

    public void setOnAgreeClickListener(onAgreeClickListener onAgreeClickListener) {
        this.onAgreeClickListener = onAgreeClickListener;
    }

    public void setOnCancelClickListener(onCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_permissio_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button bt_disagree = findViewById(R.id.bt_disagree);
        Button bt_agree = findViewById(R.id.bt_agree);
        bt_disagree.setOnClickListener((View v) -> {
            this.dismiss();
            if (onCancelClickListener != null) {
                onCancelClickListener.onClickListener();
            }
        });
        bt_agree.setOnClickListener((View v) -> {
            this.dismiss();
            if (onAgreeClickListener != null) {
                onAgreeClickListener.onClickListener();
            }
        });
    }

    public interface onCancelClickListener {
        void onClickListener();
    }

    public interface onAgreeClickListener {
        void onClickListener();
    }
}
