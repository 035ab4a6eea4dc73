/*
 * Builds a full-screen dialog from the order_share_dialog layout, whose five share items report a
 * tap through a DialogItemClickListener. Callers set the listener and the cancelable flag on a
 * Builder and then call create(). That call constructs the dialog, which sizes its window to the
 * display, then inflates the layout, wires the item handlers and applies the cancelable flag.
 * create() does not show the dialog, so the caller still has to call show().
 */
package com.renvanor.client.order.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.renvanor.client.R;

/**
 * Full-screen share dialog. Build it through Builder so the share items get their click
 * handling.
 */
public class ShareDialog extends Dialog {

    /**
     * Sizes the dialog window in pixels from the context's display metrics. The factor 1.0 gives
     * the full display: on a 1080 by 1920 display the window becomes 1080 by 1920, while a factor
     * of 0.8 would give 864 by 1536.
     */
    public ShareDialog(Context context, int theme) {
        super(context, theme);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); 
        lp.width = (int) (d.widthPixels * 1.0); 
        lp.height = (int) (d.heightPixels * 1.0); 
        dialogWindow.setAttributes(lp);
    }

    /**
     * Collects the options for a ShareDialog. Every setter returns the Builder so calls can be
     * chained, and create() reads the fields at the moment it runs.
     */
    public static class Builder {
        private Context context;
        DialogItemClickListener dialogItemClickListener;
        private View contentView;
        /**
         * Defaults to false, so unless setCancelable(true) is called the back key does not close
         * the created dialog.
         */
        private boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setCancelable(boolean cancel) {
            this.cancelable = cancel;
            return this;
        }

        public Builder setDialogItemClickListener(
                final DialogItemClickListener dialogItemClickListener) {
            this.dialogItemClickListener = dialogItemClickListener;
            return this;
        }

        /**
         * Constructs a new dialog with the Dialog style on each call, so one Builder can produce
         * several dialogs that share the same listener.
         */
        public ShareDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ShareDialog dialog = new ShareDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.order_share_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Without a listener, none of the items gets a handler, so tapping them neither
            // reports anything nor closes the dialog.
            if (dialogItemClickListener != null) {
                // The five handlers differ only in the view they are attached to. Each id must
                // exist in order_share_dialog; otherwise findViewById returns null and wiring
                // fails at that call.
                layout.findViewById(R.id.ll_wei_xin).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener gets the clicked item's view id (ll_wei_xin,
                                // ll_wei_xin_friend_circle, ll_qq, ll_qzone or ll_msg). The dialog is
                                // dismissed only after the callback returns.
                                dialogItemClickListener.onDialogItemClick(v.getId());
                                dialog.dismiss();
                            }
                        });
                layout.findViewById(R.id.ll_wei_xin_friend_circle).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogItemClickListener.onDialogItemClick(v.getId());
                                dialog.dismiss();
                            }
                        });
                layout.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogItemClickListener.onDialogItemClick(v.getId());
                        dialog.dismiss();
                    }
                });
                layout.findViewById(R.id.ll_qzone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogItemClickListener.onDialogItemClick(v.getId());
                        dialog.dismiss();
                    }
                });
                layout.findViewById(R.id.ll_msg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogItemClickListener.onDialogItemClick(v.getId());
                        dialog.dismiss();
                    }
                });
            }
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            return dialog;
        }

    }

    /**
     * 对话框列表项点击监听器
     */
    public interface DialogItemClickListener {
        /**
         * Receives the R.id of the tapped item, so implementations compare it against those ids to
         * pick the share target.
         */
        public void onDialogItemClick(int id);
    }

}
