/*
 * Builds a low-balance dialog from order_dialog_amount_less. The Builder stores a message, a
 * cancelable flag and up to three listeners. create() inflates the layout, fills in the message
 * and wires each button to its listener. A button whose listener was never set is hidden. A set
 * one passes the dialog and the matching DialogInterface constant to its listener, and nothing in
 * this class dismisses the dialog. Setter calls made after create() do not change a dialog already
 * built.
 */
package com.renvanor.client.order.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvanor.client.R;

/**
 * Low-balance prompt showing the amount due, with buttons to top up, cancel or bind a card. The
 * buttons do not close the dialog; the caller dismisses it when the matter is settled.
 */
public class AmountLessDialog extends Dialog {

    public AmountLessDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String message;
        private boolean cancelable;
        /**
         * Listeners left unset stay null, and create() then hides the matching button.
         */
        private DialogInterface.OnClickListener positiveListener, negativeListener, moreListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Top up. */
        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /** Bind a card. */
        public Builder setMoreButton(DialogInterface.OnClickListener listener) {
            this.moreListener = listener;
            return this;
        }

        public AmountLessDialog create() {
            final AmountLessDialog dialog = new AmountLessDialog(context, R.style.Dialog);
            // Inflated with no parent; the view is attached to the dialog by setContentView below.
            View layout = LayoutInflater.from(context).inflate(R.layout.order_dialog_amount_less, null);
            ((TextView) layout.findViewById(R.id.message)).setText(message);
            bindButton(layout.findViewById(R.id.positiveButton), positiveListener, dialog, DialogInterface.BUTTON_POSITIVE);
            bindButton(layout.findViewById(R.id.negativeButton), negativeListener, dialog, DialogInterface.BUTTON_NEGATIVE);
            // The bind-card button reports BUTTON_NEUTRAL, so one listener shared by several
            // buttons can tell them apart by which.
            bindButton(layout.findViewById(R.id.moreButton), moreListener, dialog, DialogInterface.BUTTON_NEUTRAL);
            dialog.setContentView(layout);
            // Defaults to false when setCancelable was never called, so back and outside touches
            // then leave the dialog open.
            dialog.setCancelable(cancelable);
            return dialog;
        }

        private void bindButton(View button, final DialogInterface.OnClickListener listener,
                                final AmountLessDialog dialog, final int which) {
            // GONE rather than INVISIBLE, so a hidden button takes no space in the layout and
            // never gets a click handler.
            if (listener == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the dialog itself; it stays open until the listener
                    // dismisses it.
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
