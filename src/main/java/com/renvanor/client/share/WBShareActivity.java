/*
 * Shares to Weibo: one of the two static share helpers starts this screen for a result, onCreate
 * builds a WeiboMultiMessage from the extras and sends it, and the Weibo client's reply comes back
 * through handleWeiboResponse into onResponse, which sets the result and finishes. An invite DTO
 * takes priority over the text and image extras. The share API is created and registered in
 * onCreate before any reply can be handled.
 */
package com.renvanor.client.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.user.beans.ShareMsgDto;
import com.renvanor.client.user.utils.WBShareUtil;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;

/**
 * 微博分享：发送消息后等待微博的回应，以 RESULT_OK（成功）、RESULT_CANCELED（取消）
 * 或 RESULT_FIRST_USER（失败）返回调用者。
 */
public class WBShareActivity extends BaseActivity implements IWeiboHandler.Response {

    /**
     * Extra keys shared by the share helpers and onCreate; an invite uses only the first key, and
     * a plain share uses the other two.
     */
    private static final String EXTRA_SHARE_MSG = "share_msg";
    private static final String EXTRA_TEXT = "text";
    private static final String EXTRA_IMAGE_PATH = "image_path";

    private IWeiboShareAPI weiboShareAPI;

    /**
     * 分享邀请链接，链接带 source=3（微信为 2，QQ 为 4）和推荐码。
     */
    public static void share(Activity activity, int requestCode, ShareMsgDto shareMsgDto) {
        Intent intent = new Intent(activity, WBShareActivity.class);
        intent.putExtra(EXTRA_SHARE_MSG, shareMsgDto);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 分享文字和本地图片，imagePath 为 null 时只分享文字。
     */
    public static void share(Activity activity, int requestCode, String text, String imagePath) {
        Intent intent = new Intent(activity, WBShareActivity.class);
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra(EXTRA_IMAGE_PATH, imagePath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weiboShareAPI = WeiboShareSDK.createWeiboAPI(this, WBShareUtil.APP_KEY);
        // Created and registered before the recreated branch below, because handling the reply
        // needs the API as well.
        weiboShareAPI.registerApp();
        // Recreated while waiting: the answer is in the intent, nothing is sent again.
        if (savedInstanceState != null) {
            weiboShareAPI.handleWeiboResponse(getIntent(), this);
            return;
        }
        Intent intent = getIntent();
        WeiboMultiMessage message = new WeiboMultiMessage();
        ShareMsgDto shareMsgDto = (ShareMsgDto) intent.getSerializableExtra(EXTRA_SHARE_MSG);
        if (shareMsgDto != null) {
            message.textObject = WBShareUtil.getTextObj(this, shareMsgDto.getShare_contents());
            // With a share_url ending in /invite and ref_code AB12, the page link becomes
            // /invite?source=3&ref_code=AB12, and the launcher icon is its thumbnail.
            message.mediaObject = WBShareUtil.getWebpageObj(this,
                    shareMsgDto.getShare_url() + "?source=3&ref_code=" + shareMsgDto.getRef_code(),
                    shareMsgDto.getShare_title(), shareMsgDto.getShare_contents(),
                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        } else {
            message.textObject = WBShareUtil.getTextObj(this, intent.getStringExtra(EXTRA_TEXT));
            String imagePath = intent.getStringExtra(EXTRA_IMAGE_PATH);
            if (imagePath != null) {
                message.imageObject = WBShareUtil.getImageObj(this, BitmapFactory.decodeFile(imagePath));
            }
        }
        // The builders have already toasted what is missing.
        if (message.textObject == null) {
            // RESULT_FIRST_USER here matches the failure code onResponse uses, so the caller sees
            // a single failure value.
            setResult(RESULT_FIRST_USER);
            finish();
            return;
        }
        WBShareUtil.sendMessage(message, this, weiboShareAPI);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps the reply intent, so if the screen is recreated the branch in onCreate
        // reads this reply and not the original request.
        setIntent(intent);
        weiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Any code other than ok or cancel falls through to failure, so an unknown Weibo error
        // code still ends the screen with RESULT_FIRST_USER.
        switch (baseResponse.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                setResult(RESULT_OK);
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                setResult(RESULT_CANCELED);
                break;
            default:
                setResult(RESULT_FIRST_USER);
                break;
        }
        finish();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
