/*
 * Shows a two-item dialog whose rows report their view id to a DialogItemClickListener and then
 * close it. The public constructor takes driverBackVisible, and onCreate reads it to hide the
 * driver-back row and its divider line when it is false. The listener can be set at any time
 * before a row is tapped. With no listener set, a tap only dismisses the dialog.
 */
package com.renvanor.client.order.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvanor.client.R;

public class NormalUseFunctionDialog extends AlertDialog implements View.OnClickListener {
    DialogItemClickListener itemClickListener;
    /**
     * Read only in onCreate, so it must be fixed before the dialog is first shown. The two
     * protected constructors leave it false, which hides the driver-back row.
     */
    private boolean driverBackVisible;
    private TextView driverBackText;
    private TextView complainText;

    public void setDialogItemClickListener(DialogItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public NormalUseFunctionDialog(Context context, boolean driverBackVisible) {
        super(context);
        this.driverBackVisible = driverBackVisible;
    }

    protected NormalUseFunctionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected NormalUseFunctionDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.normal_user_function_dialog);
        driverBackText = (TextView) findViewById(R.id.tv_driver_back);
        complainText = (TextView) findViewById(R.id.tv_complain);
        driverBackText.setOnClickListener(this);
        complainText.setOnClickListener(this);
        if (!driverBackVisible){
            driverBackText.setVisibility(View.GONE);
            findViewById(R.id.view_line).setVisibility(View.GONE);
        }


    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_driver_back:
                if (itemClickListener != null){
                    itemClickListener.onDialogItemClick(R.id.tv_driver_back);
                }
                break;
            case R.id.tv_complain:
                if (itemClickListener != null){
                    itemClickListener.onDialogItemClick(R.id.tv_complain);
                }
                break;
        }
        // Runs after either case, so the dialog closes on every tap, whether or not a listener was
        // notified.
        dismiss();
    }

    public interface DialogItemClickListener{
        void onDialogItemClick(int id);
    }
}
