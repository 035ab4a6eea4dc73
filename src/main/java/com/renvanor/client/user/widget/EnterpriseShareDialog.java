/*
 * AlertDialog with a custom layout that has one clickable copy row. Clicking that row reports
 * R.id.tv_copy to the optional DialogItemClickListener, and every click closes the dialog. setText
 * fills TextViews in that layout and returns the dialog so calls can be chained.
 */
package com.renvanor.client.user.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvanor.client.R;

public class EnterpriseShareDialog extends AlertDialog implements View.OnClickListener {
    DialogItemClickListener itemClickListener;
    public void setDialogItemClickListener(DialogItemClickListener dialogItemClickListener){
        this.itemClickListener=dialogItemClickListener;
    }

    public EnterpriseShareDialog(Context context) {
        super(context);
    }

    protected EnterpriseShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }


    protected EnterpriseShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_share_enterprise_dialog);
        findViewById(R.id.ll_cpopy).setOnClickListener(this);
    }
    /**
     * The TextView is found in the layout set in onCreate, so call this only after show() has
     * created the dialog; the view id must belong to user_share_enterprise_dialog.
     */
    public EnterpriseShareDialog setText(int textViewResId,String text){
        TextView textView = (TextView) findViewById(textViewResId);
        textView.setText(text);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_cpopy:
                if(itemClickListener!=null)
                    itemClickListener.onDialogItemClick(R.id.tv_copy);
                break;
        }
        // Dismisses after any click, even when no listener is set.
        dismiss();

    }

    public interface DialogItemClickListener{
        void onDialogItemClick(int viewId);
    }
}
