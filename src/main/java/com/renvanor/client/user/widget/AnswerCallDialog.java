/*
 * Activity shown as a title-less dialog that asks the server to deliver a check code by voice
 * call. It reads the phone number and area code from its launching intent. The cancel button
 * closes it. The answer button sends the request through RcxClientProtocol and closes the activity
 * only on success. A progress dialog can be created, shown and dismissed through the three helpers
 * at the end, and initDialog must run before dialogShow.
 */
package com.renvanor.client.user.widget;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;

public class AnswerCallDialog extends BaseActivity
{

    private String phoneNumber;
    private String areaCode;
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_answer_dialog);

        Intent intent = getIntent();
        // Both values come from intent extras and stay fixed for the life of the activity, so
        // every request uses the number it was launched with.
        phoneNumber = intent.getStringExtra("phone_click");
        areaCode = intent.getStringExtra("areacode");
    }

    @Override
    protected void initView()
    {
        // AQuery binds the click by method name, so onClick must stay public, keep this exact name
        // and take a single View parameter.
        aQuery.id(R.id.btn_cancel_dialog).clicked(this, "onClick");
        aQuery.id(R.id.btn_answer_dialog).clicked(this, "onClick");
    }

    @Override
    protected void initData()
    {

    }

    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_cancel_dialog:
                finish();
                break;
            case R.id.btn_answer_dialog:
                // An empty number shows a prompt toast and returns before any network request is
                // made.
                if("".equals(phoneNumber)){
                    Toast.makeText(this, getString(R.string.et_phone),Toast.LENGTH_SHORT).show();
                    return;
                }
                // On success the activity finishes and shows a confirmation toast. On a task or
                // network failure it shows a message and stays open, so the user can press the
                // button again.
                RcxClientProtocol.getCheckCodeVoiceTask(aQuery, Object.class, areaCode, phoneNumber, new HttpCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        finish();
                        Toast.makeText(AnswerCallDialog.this, getString(R.string.dialog_toast_login), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void taskExcept(String msg, int err) {
                        Toast.makeText(AnswerCallDialog.this, msg, Toast.LENGTH_SHORT).show();
                        // Dismisses the progress dialog only if initDialog has created it;
                        // otherwise it does nothing.
                        dialogDimss();
                    }

                    @Override
                    public void netExcept(String msg, int err) {
                        Toast.makeText(AnswerCallDialog.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                        dialogDimss();
                    }

                    @Override
                    public void netStatus(boolean isNetOk, boolean isCancel) {

                    }
                });
                break;
        }
    }

    /**
     * The dialog cannot be cancelled, so back does not close it. The key listener consumes only
     * the search key, which stops that key from acting on the dialog while it is showing.
     */
    public void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading...");
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        });
    }

    /**
     * Dereferences progressDialog without a check, so initDialog must have been called first.
     */
    public void dialogShow() {
        if (!progressDialog.isShowing()) {
            BangcleViewHelper.show(progressDialog);
        }
    }

    public void dialogDimss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
