/*
 * An invite-friends screen that fetches share information from the server, then either shows a
 * referral code or hands share content to a chosen channel. Every request goes through
 * requestShareInfo with a ShareHttpCallBack, and the callback's type picks the outcome. Type 0
 * updates the tips text and stores refCode; types 1 and 2 go to WeiXinShareActivity with the flag
 * false or true; type 3 calls shareToQQ; type 4 goes to WBShareActivity. The enterprise-invite
 * button needs refCode from an earlier type-0 response, and without it the button fetches again
 * instead of opening its dialog. Share outcomes come back as toasts, through qqShareListener or
 * onActivityResult.
 */
package com.renvanor.client.user.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.order.beans.OrderShareDto;
import com.renvanor.client.share.WBShareActivity;
import com.renvanor.client.share.WeiXinShareActivity;
import com.renvanor.client.user.beans.ShareMsgDto;
import com.renvanor.client.user.utils.ShareUtil;
import com.renvanor.client.user.widget.EnterpriseShareDialog;
import com.renvanor.client.user.widget.UserShareDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

public class ShareActivity extends BaseActivity {
    private final int loadInfoType = 0;
    public Tencent mTencent;
    /**
     * Used by the shareToQQ call in case 3 and by the Tencent.onActivityResultData forwarding; it
     * toasts success or failure, and a cancel shows nothing.
     */
    IUiListener qqShareListener = new IUiListener() {
        public void onCancel() {
        }

        public void onComplete(Object obj) {
            Toast.makeText(ShareActivity.this.getApplicationContext(), ShareActivity.this.getString(R.string.share_success), 0).show();
        }

        public void onError(UiError uiError) {
            Toast.makeText(ShareActivity.this.getApplicationContext(), ShareActivity.this.getString(R.string.share_fail), 0).show();
        }
    };
    /**
     * Stays empty until a type-0 response arrives; the enterprise button checks it before opening
     * its dialog.
     */
    private String refCode = "";

    /**
     * A new instance is made for each request; shareType is fixed at construction and selects the
     * branch in onSuccess.
     */
    public class ShareHttpCallBack implements HttpCallBack<ShareMsgDto> {
        private int shareType;

        public ShareHttpCallBack(int i) {
            this.shareType = i;
        }

        public void onSuccess(ShareMsgDto shareMsgDto) {
            ShareActivity.this.loadingDialogDismiss();
            // Only cases 1 and 2 fill and use this object; the other branches ignore it.
            OrderShareDto orderShareDto = new OrderShareDto();
            switch (this.shareType) {
                case 0:
                    if (!TextUtils.isEmpty(shareMsgDto.getInstruction())) {
                        ShareActivity.this.aQuery.id(R.id.tv_share_tips).text(shareMsgDto.getInstruction());
                    }
                    // Stored even when the instruction is empty, so the enterprise button works on
                    // the next tap.
                    ShareActivity.this.refCode = shareMsgDto.getRef_code();
                    return;
                case 1:
                    // Appends "?source=2&ref_code=" plus the code, so url "u" with code "c"
                    // becomes "u?source=2&ref_code=c". Because "?" is added directly, share_url
                    // must not already carry a query string.
                    orderShareDto.setShare_url(shareMsgDto.getShare_url() + "?source=2&ref_code=" + shareMsgDto.getRef_code());
                    orderShareDto.setShare_title(shareMsgDto.getShare_title());
                    orderShareDto.setShare_info(shareMsgDto.getShare_contents());
                    orderShareDto.setShare_logo("");
                    WeiXinShareActivity.share(ShareActivity.this, 1, orderShareDto, false);
                    return;
                case 2:
                    orderShareDto.setShare_url(shareMsgDto.getShare_url() + "?source=2&ref_code=" + shareMsgDto.getRef_code());
                    orderShareDto.setShare_title(shareMsgDto.getShare_title());
                    orderShareDto.setShare_info(shareMsgDto.getShare_contents());
                    orderShareDto.setShare_logo("");
                    // Builds the same content as case 1; only the last argument to
                    // WeiXinShareActivity.share differs (true here).
                    WeiXinShareActivity.share(ShareActivity.this, 1, orderShareDto, true);
                    return;
                case 3:
                    // Same URL scheme but with source=4, plus a fixed remote image URL as the
                    // picture for shareToQQ.
                    ShareActivity.this.mTencent.shareToQQ(ShareActivity.this, ShareUtil.getQQShareTextParams(shareMsgDto.getShare_url() + "?source=4&ref_code=" + shareMsgDto.getRef_code(), shareMsgDto.getShare_title(), shareMsgDto.getShare_contents(), "https://static.example/img/ic_launcher.png"), ShareActivity.this.qqShareListener);
                    return;
                case 4:
                    // Passes the unmodified ShareMsgDto rather than a built OrderShareDto, so no
                    // source or ref_code is appended here.
                    WBShareActivity.share(ShareActivity.this, 0, shareMsgDto);
                    return;
                default:
                    return;
            }
        }

        public void netStatus(boolean z, boolean z2) {
        }

        /**
         * Both failure paths dismiss the loading dialog that requestShareInfo opened, then toast
         * either the server's message or net_error.
         */
        public void taskExcept(String str, int i) {
            ShareActivity.this.loadingDialogDismiss();
            Toast.makeText(ShareActivity.this.getApplicationContext(), str, 0).show();
        }

        public void netExcept(String str, int i) {
            ShareActivity.this.loadingDialogDismiss();
            Toast.makeText(ShareActivity.this.getApplicationContext(), ShareActivity.this.getResources().getString(R.string.net_error), 0).show();
        }
    }

    private final int weixinType = 1;
    private final int weixinCircleType = 2;
    private final int qqType = 3;
    private final int weiboType = 4;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.user_act_share);
        // This instance is used by the case-3 share in ShareHttpCallBack.
        this.mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", this);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void initView() {
        this.aQuery.id(R.id.common_layout_title).backgroundColorId(R.color.green_c682);
        this.aQuery.id(R.id.common_title_line).backgroundColorId(R.color.white);
        this.aQuery.id(R.id.common_title_bottom_line).visibility(View.INVISIBLE);
        this.aQuery.id(R.id.common_btn_exit).clicked(this, "onClick").getImageView().setImageResource(R.mipmap.back_white_arrow);
        this.aQuery.id(R.id.common_text_title).text(getString(R.string.invite_friend)).textColorId(R.color.white);
        this.aQuery.id(R.id.btn_invite_friend).clicked(this, "onClick");
        this.aQuery.id(R.id.btn_invite_enterprise).clicked(this, "onClick");
    }

    protected void initData() {
        // The first type-0 request fills the tips text and refCode.
        requestShareInfo(this.aQuery, new ShareHttpCallBack(0));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_invite_enterprise:
                MobclickAgent.onEvent(this, "0134");
                // With no code yet, a loading toast is shown and a type-0 request is sent again;
                // that response only stores the code, so the user must tap the button again to
                // open the dialog.
                if (TextUtils.isEmpty(this.refCode)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.loading_share_msg), 0).show();
                    requestShareInfo(this.aQuery, new ShareHttpCallBack(0));
                    return;
                }
                showEnterpriseShareDialog(this.refCode);
                return;
            case R.id.btn_invite_friend:
                MobclickAgent.onEvent(this, "0129");
                showUserShareDialog();
                return;
            case R.id.common_btn_exit:
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                return;
            default:
                return;
        }
    }

    /**
     * Request code 10103 is forwarded to Tencent.onActivityResultData with qqShareListener. For
     * request code 0, result codes -1 (RESULT_OK), 0 (RESULT_CANCELED) and 1 map to success,
     * cancel and failure toasts; other codes are ignored.
     */
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 10103) {
            Tencent.onActivityResultData(i, i2, intent, this.qqShareListener);
        } else if (i == 0) {
            switch (i2) {
                case -1:
                    Toast.makeText(getApplicationContext(), getString(R.string.share_success), 0).show();
                    return;
                case 0:
                    Toast.makeText(getApplicationContext(), getString(R.string.share_cancel), 0).show();
                    return;
                case 1:
                    Toast.makeText(getApplicationContext(), getString(R.string.share_fail), 0).show();
                    return;
                default:
                    return;
            }
        }
    }

    public void finish() {
        super.finish();
    }

    /**
     * Shows the loading dialog before each request; every ShareHttpCallBack path except netStatus
     * dismisses it.
     */
    private void requestShareInfo(AQuery aQuery, ShareHttpCallBack shareHttpCallBack) {
        loadingDialogShow(false);
        RcxClientProtocol.getShareResultTask(aQuery, ShareMsgDto.class, "2", shareHttpCallBack);
    }

    /**
     * Each option logs an analytics event, then fetches fresh share information with its own type:
     * ll_sms uses 3, ll_wei_bo 4, ll_wei_xin 1 and ll_wei_xin_friend_circle 2. The actual share
     * happens in the callback.
     */
    public void showUserShareDialog() {
        UserShareDialog userShareDialog = new UserShareDialog(this);
        userShareDialog.setDialogItemClickListener(new UserShareDialog.DialogItemClickListener() {
            public void onDialogItemClick(int i) {
                switch (i) {
                    case R.id.ll_sms:
                        MobclickAgent.onEvent(ShareActivity.this, "0133");
                        ShareActivity.this.requestShareInfo(ShareActivity.this.aQuery, new ShareHttpCallBack(3));
                        return;
                    case R.id.ll_wei_bo:
                        MobclickAgent.onEvent(ShareActivity.this, "0130");
                        ShareActivity.this.requestShareInfo(ShareActivity.this.aQuery, new ShareHttpCallBack(4));
                        return;
                    case R.id.ll_wei_xin:
                        MobclickAgent.onEvent(ShareActivity.this, "0131");
                        ShareActivity.this.requestShareInfo(ShareActivity.this.aQuery, new ShareHttpCallBack(1));
                        return;
                    case R.id.ll_wei_xin_friend_circle:
                        MobclickAgent.onEvent(ShareActivity.this, "0132");
                        ShareActivity.this.requestShareInfo(ShareActivity.this.aQuery, new ShareHttpCallBack(2));
                        return;
                    default:
                        return;
                }
            }
        });
        BangcleViewHelper.show(userShareDialog);
    }

    /**
     * Any item click copies the invite_code prefix plus the code to the clipboard, the same text
     * the dialog displays.
     */
    private void showEnterpriseShareDialog(final String str) {
        EnterpriseShareDialog enterpriseShareDialog = new EnterpriseShareDialog(this);
        enterpriseShareDialog.setDialogItemClickListener(new com.renvanor.client.user.widget.EnterpriseShareDialog.DialogItemClickListener() {
            public void onDialogItemClick(int i) {
                MobclickAgent.onEvent(ShareActivity.this, "0135");
                ((ClipboardManager) ShareActivity.this.getSystemService("clipboard")).setText(ShareActivity.this.getResources().getString(R.string.invite_code) + str);
                Toast.makeText(ShareActivity.this, R.string.copy_succeed, 1).show();
            }
        });
        // The code text is set on tv_share_code after the dialog is shown.
        BangcleViewHelper.show(enterpriseShareDialog);
        ((EnterpriseShareDialog) enterpriseShareDialog).setText(R.id.tv_share_code, getString(R.string.invite_code) + str);
    }
}
