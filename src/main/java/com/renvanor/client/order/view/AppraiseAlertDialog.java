/*
 * Builds a rating-comment dialog from order_dialog_appraise and keeps its EditText, so getEditeMsg
 * can read the typed text later. The Builder collects the cancelable flag, optional starting text,
 * and two button texts and listeners. create() inflates the layout, prefills the box, wires both
 * buttons and returns the dialog. A button with a listener hands the dialog and its
 * DialogInterface constant to it, so the listener can call getEditeMsg before deciding to dismiss.
 * A button without a listener just dismisses.
 */
package com.renvanor.client.order.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvanor.client.R;

/**
 * Dialog with a text box for the rating comment. The buttons do not close it by themselves: each
 * listener receives this dialog and decides whether to dismiss it.
 */
public class AppraiseAlertDialog extends Dialog {

    /**
     * Assigned only in Builder.create(), which has to have built this dialog before getEditeMsg is
     * called.
     */
    private EditText editText;

    public AppraiseAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Leading and trailing whitespace is removed, so a comment of only spaces comes back as an
     * empty string.
     */
    public String getEditeMsg() {
        return editText.getText().toString().trim();
    }

    public static class Builder {
        private Context context;
        private boolean cancelable;
        /**
         * String resource ids; 0, the default when no button was set, keeps the label from the
         * layout.
         */
        private int positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        private String editMsg;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Text shown in the box when the dialog opens.
         */
        public Builder setEditMsg(String editMsg) {
            this.editMsg = editMsg;
            return this;
        }

        public AppraiseAlertDialog create() {
            final AppraiseAlertDialog dialog = new AppraiseAlertDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.order_dialog_appraise, null);
            dialog.editText = (EditText) layout.findViewById(R.id.edit_appraise);
            // With no starting text the box keeps whatever the layout gives it.
            if (editMsg != null) {
                dialog.editText.setText(editMsg);
                // Puts the cursor after the prefilled text, e.g. at index 4 for "good", so typing
                // continues it.
                dialog.editText.setSelection(editMsg.length());
            }
            bindButton((Button) layout.findViewById(R.id.positiveButton), positiveText, positiveListener,
                    dialog, DialogInterface.BUTTON_POSITIVE);
            bindButton((Button) layout.findViewById(R.id.negativeButton), negativeText, negativeListener,
                    dialog, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        private void bindButton(Button button, int text, final DialogInterface.OnClickListener listener,
                                final AppraiseAlertDialog dialog, final int which) {
            // 0 means no text resource was given, so the layout's label is kept.
            if (text != 0) {
                button.setText(text);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, closing is left to it; without one the button only closes
                    // the dialog.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
