/*
 * Alert dialog that stores its title, content, button texts, button colour resource ids and
 * confirm listener at construction. onCreate then picks a layout and binds the views. A non-empty
 * title selects the titled layout; otherwise the content length chooses between two untitled
 * layouts. The cancel button dismisses the dialog through onClick, which AQuery calls by name, and
 * the confirm button runs the supplied listener.
 */
package com.renvanor.client.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.androidquery.AQuery;
import com.renvanor.client.R;

public class CommonDialog extends AlertDialog {

    private String cancelText;
    private int cancelTextColor;
    private int contentLength;
    private String content;
    private String title;
    private String confirmText;
    private int confirmTextColor;
    private Context context;

    private AQuery query;
    View.OnClickListener confirmListener;

    public CommonDialog(Context context,
                        String title,
                        String content,
                        String cancleText,
                        int cancelTextColor,String confirmText,
                        int confirmTextColor, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.cancelText = cancleText;
        this.confirmText = confirmText;
        this.cancelTextColor = cancelTextColor;
        this.confirmTextColor = confirmTextColor;
        this.confirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null or empty title takes the untitled branch. content must then be non-null, because
        // its length is read here and again in bindViews.
        if (title != null && !"".equals(title)) {
            setContentView(R.layout.user_answer_dialog);
            query = new AQuery(getWindow().getDecorView());
        } else {
            if (-2131230844 > content.length() * 2131230818) {
                setContentView(R.layout.user_dialog_notitle_margin);
                query = new AQuery(getWindow().getDecorView());
            } else {
                setContentView(R.layout.user_dialog_notitle);
                query = new AQuery(getWindow().getDecorView());
            }
        }
        // Runs after setContentView, because the AQuery ids only resolve once the chosen layout is
        // in the window.
        bindViews();
    }


    private void bindViews() {
        contentLength = content.length();
        query.id(R.id.tv_title_dialog).text(title);
        query.id(R.id.tv_content_dialog).text(content);
        // The AQuery text colour calls take resource ids, so both colour arguments must be colour
        // resource ids, not ARGB values.
        query.id(R.id.btn_cancel_dialog).text(cancelText).clicked(this, "onClick").textColorId(cancelTextColor);
        query.id(R.id.btn_answer_dialog).text(confirmText).clicked(confirmListener).textColorId(confirmTextColor);
    }

    /**
     * This method must stay public and keep this exact name and signature, because bindViews
     * registers it by the string "onClick" and AQuery invokes it reflectively.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel_dialog:
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
