/*
 * Short-lived screen that hands an OrderShareDto to WeChat as a web page, to a friend or to
 * Moments, and then closes at once; this class sets no result itself.
 */
package com.renvanor.client.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.order.beans.OrderShareDto;
import com.renvanor.client.user.utils.ShareUtil;

/**
 * 微信分享：把 OrderShareDto 作为网页分享给微信好友或朋友圈，发送后关闭。
 */
public class WeiXinShareActivity extends BaseActivity {

    private static final String EXTRA_SHARE = "order_share";
    private static final String EXTRA_TIMELINE = "timeline";

    /**
     * @param requestCode 返回调用者 onActivityResult 的请求码
     * @param timeline    true 为朋友圈，false 为好友
     */
    public static void share(Activity activity, int requestCode, OrderShareDto orderShareDto, boolean timeline) {
        Intent intent = new Intent(activity, WeiXinShareActivity.class);
        intent.putExtra(EXTRA_SHARE, orderShareDto);
        intent.putExtra(EXTRA_TIMELINE, timeline);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers must start this screen through share(), which puts the DTO under EXTRA_SHARE.
        OrderShareDto orderShareDto = (OrderShareDto) getIntent().getSerializableExtra(EXTRA_SHARE);
        // A missing flag means a friend share, not Moments.
        boolean timeline = getIntent().getBooleanExtra(EXTRA_TIMELINE, false);
        // The app launcher icon is the thumbnail for every shared page.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // Without WeChat this toasts unexist_weixin and finishes the screen itself.
        ShareUtil.gotoShareWithBitmap(this, orderShareDto.getShare_url(), orderShareDto.getShare_title(),
                orderShareDto.getShare_info(), thumb, timeline);
        // Guarded so finish runs only when ShareUtil has not already closed the screen.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
