/*
 * Lets the user type a voucher code and redeem it on the server. The exchange button is enabled
 * only while the trimmed input is non-empty. Tapping it records an analytics event and sends the
 * code through payVoucherTask, with a loading dialog shown until a callback answers. Status 1
 * opens a dialog that shows the credited amount and, once confirmed, finishes the screen with
 * result code 17. Statuses 2 and 3 show a toast, and request or network failures dismiss the
 * loader and show a toast.
 */
package com.renvanor.client.user.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.common.view.MainAlertDialog;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.user.beans.PayVoucherDto;
import com.renvanor.client.user.beans.VoucherDto;
import com.umeng.analytics.MobclickAgent;

public class VoucherExchangeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_act_voucher_exchange);
    }

    @Override
    protected void initView() {
        // AQuery calls the handler by reflection on the method named "onClick", so the public
        // onClick below must keep that name and its View parameter.
        aQuery.id(R.id.common_btn_exit).clicked(this, "onClick").getImageView()
                .setImageResource(R.mipmap.back_icon);
        aQuery.id(R.id.common_text_title).text(getString(R.string.voucher)).textColorId(R.color.black_51);
        aQuery.id(R.id.btn_exchange_voucher).clicked(this, "onClick");
        // The button starts disabled, and only the watcher below enables it once the field holds
        // text.
        aQuery.id(R.id.btn_exchange_voucher).enabled(false);
        aQuery.id(R.id.et_voucher_code).getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means whitespace-only input such as "   " counts as empty and keeps the
                // button disabled.
                String code = aQuery.id(R.id.et_voucher_code).getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    aQuery.id(R.id.btn_exchange_voucher).enabled(false);
                } else {
                    aQuery.id(R.id.btn_exchange_voucher).enabled(true);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_btn_exit:
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.btn_exchange_voucher:
                MobclickAgent.onEvent(this, "0109");
                // The code is trimmed the same way as in the watcher, so the text the button was
                // enabled for is the text that gets sent.
                String voucherCode = aQuery.id(R.id.et_voucher_code).getText().toString().trim();
                submitVoucher(voucherCode);
                break;
            default:
                break;
        }
    }

    /**
     * 提交代金券
     *
     * @param voucherCode
     */
    private void submitVoucher(String voucherCode) {
        // Repeats the watcher's check, so an empty code shows a prompt instead of sending a
        // request.
        if (TextUtils.isEmpty(voucherCode)) {
            Toast.makeText(getApplicationContext(), getString(R.string.edit_voucher), Toast.LENGTH_SHORT).show();
            return;
        }
        // onSuccess, taskExcept and netExcept each dismiss this dialog, and netStatus does not.
        loadingDialogShow(false);
        RcxClientProtocol.payVoucherTask(aQuery, VoucherDto.class, voucherCode, new HttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                handleVoucher((VoucherDto) object);
            }

            public void handleVoucher(VoucherDto voucherDto) {
                loadingDialogDismiss();
                PayVoucherDto payVoucherDto = voucherDto.getVoucher_info();
                // Any status other than 1, 2 or 3 falls to default, which shows nothing, although
                // the loader has already been dismissed.
                switch (payVoucherDto.getStatus()) {
                    case 1:
                        // The message joins the success text, the amount and the currency text; an
                        // amount of 50 gives the success text, then "50", then the currency word.
                        String voucher_msg = getString(R.string.voucher_success) + payVoucherDto.getAmount() +
                                getString(R.string.user_yuan);
                        // Because the dialog cannot be cancelled, the confirm button is the only
                        // way past it, and that button is the only path that sets result 17.
                        MainAlertDialog mainAlertDialog = new MainAlertDialog.Builder(VoucherExchangeActivity.this)
                                .setCancelable(false).setTitle(getString(R.string.action_prompt))
                                .setMessage(voucher_msg)
                                .setPositiveButton(getString(R.string.confirm)
                                        , new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                Intent intent = new Intent();
                                                intent.putExtra("Voucher", "success");
                                                // The caller has to test for code 17, together with
                                                // the "Voucher" extra, to learn that the redemption
                                                // succeeded.
                                                setResult(17, intent);
                                                finish();
                                            }
                                        }).create();
                        BangcleViewHelper.show(mainAlertDialog);
                        break;
                    case 2:
                        String string = getString(R.string.voucher_used);
                        Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        String strVoucherOld = getString(R.string.voucher_old);
                        Toast.makeText(getApplicationContext(), strVoucherOld, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void netStatus(boolean bConnective, boolean bWifiConnective) {
            }

            @Override
            public void taskExcept(String msg, int errNo) {
                loadingDialogDismiss();
                // The server's own message is shown as it came, while network failures below show
                // a fixed string instead.
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netExcept(String msg, int errNo) {
                loadingDialogDismiss();
                String reNetErrorMsg = getResources().getString(R.string.net_error_click_again);
                Toast.makeText(getApplicationContext(), reNetErrorMsg, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
