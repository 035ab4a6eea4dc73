/*
 * A DialogFragment for editing the order note. setComment seeds the text before the view is built,
 * and onCreateView puts it in the box with the cursor at the end. The positive button saves the
 * trimmed text into comment before notifying the listener, so doPositiveClick can read the new
 * value through getComment. The negative button notifies without saving, and both buttons then
 * dismiss.
 */
package com.renvanor.client.order.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.renvanor.client.R;

/**
 * Dialog for editing the order note. The text typed is kept only when the positive button is
 * pressed; the negative button leaves the earlier comment as it was.
 */
public class EditDialogFragment extends DialogFragment {

    private DialogFragmentClickImpl clickListener;
    /**
     * Never null, because setComment maps null to empty and the positive button stores a trimmed
     * string.
     */
    private String comment = "";
    private EditText editText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_dialog_edit_comment, container, false);
        // Removes the title bar; the feature has to be requested before the dialog's content is
        // set, which DialogFragment does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        editText = (EditText) view.findViewById(R.id.edit_comment);
        editText.setText(comment);
        editText.setSelection(editText.getText().length());
        view.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before the callback, so the listener already sees the new text.
                comment = editText.getText().toString().trim();
                if (clickListener != null) {
                    clickListener.doPositiveClick();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // comment is left untouched here, so getComment still returns the earlier
                    // text.
                    clickListener.doNegativeClick();
                }
                dismiss();
            }
        });
        return view;
    }

    public void setComment(String comment) {
        this.comment = comment == null ? "" : comment;
    }

    public String getComment() {
        return comment;
    }

    public void setDialogFragmentClick(DialogFragmentClickImpl clickListener) {
        this.clickListener = clickListener;
    }

    public interface DialogFragmentClickImpl {
        void doPositiveClick();

        void doNegativeClick();
    }
}
