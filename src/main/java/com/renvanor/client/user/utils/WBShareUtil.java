/*
 * Builds Weibo SDK message objects for text, image, webpage, music, video and voice, and sends an
 * assembled WeiboMultiMessage. Each factory shows a toast and returns null when its required input
 * is missing, so callers must check for null before using the object. Every thumbnail or image
 * passes through compressImage with the shared bitmapSize budget. sendMessage reads the stored
 * access token, sends the request with an AuthInfo built from the constants below, and saves any
 * token the SDK returns so later calls reuse it.
 */
package com.renvanor.client.user.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvanor.client.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.VoiceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class WBShareUtil {

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    public static TextObject getTextObj(Context context, String text) {
        // Returns null together with the text_empty toast when the text is null or empty.
        TextObject textObject = null;
        if (text == null || text.equals("")) {
            Toast.makeText(context, R.string.text_empty, Toast.LENGTH_SHORT).show();
        } else {
            textObject = new TextObject();
            textObject.text = text;
        }

        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    public static ImageObject getImageObj(Context context, Bitmap bitmap) {
        ImageObject imageObject = null;
        if (bitmap == null) {
            Toast.makeText(context, R.string.pic_empty, Toast.LENGTH_SHORT).show();
        } else {
            imageObject = new ImageObject();
            // The shared image is the 80 by 80 result of compressImage, not the caller's bitmap at
            // full size.
            imageObject.setImageObject(compressImage(bitmap, bitmapSize));
        }

        return imageObject;
    }

    /**
     * Size limit in kilobytes, read by every factory at call time; changing it affects all later
     * compressions.
     */
    public static int bitmapSize = 32;

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    public static WebpageObject getWebpageObj(Context context, String actionUrl, String title, String description, Bitmap bitmap) {
        WebpageObject mediaObject = null;

        if (actionUrl != null && !"".equals(actionUrl)) {
            mediaObject = new WebpageObject();
            // A new GUID on each call gives each media object its own identity.
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = title;
            mediaObject.description = description;

            // 设置 Bitmap 类型的图片到消息对象里
            if (bitmap != null) {
                mediaObject.setThumbImage(compressImage(bitmap, bitmapSize));
            }
            mediaObject.actionUrl = actionUrl;
            mediaObject.defaultText = "Webpage";
        } else {
            Toast.makeText(context, R.string.url_empty, Toast.LENGTH_SHORT).show();
        }
        return mediaObject;
    }

    /**
     * 创建多媒体（音乐）消息对象。
     *
     * @return 多媒体（音乐）消息对象。
     */
    public static MusicObject getMusicObj(Context context, String actionUrl, String title, String description, Bitmap bitmap) {
        MusicObject mediaObject = null;

        if (actionUrl != null && !"".equals(actionUrl)) {
            mediaObject = new MusicObject();
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = title;
            mediaObject.description = description;

            // 设置 Bitmap 类型的图片到消息对象里
            mediaObject.setThumbImage(compressImage(bitmap, bitmapSize));
            mediaObject.actionUrl = actionUrl;
            // dataUrl, dataHdUrl, duration and defaultText are fixed values and are not taken from
            // the arguments.
            mediaObject.dataUrl = "www.weibo.com";
            mediaObject.dataHdUrl = "www.weibo.com";
            mediaObject.duration = 10;
            mediaObject.defaultText = "Music";
        } else {
            Toast.makeText(context, R.string.url_empty, Toast.LENGTH_SHORT).show();
        }
        return mediaObject;
    }

    /**
     * 创建多媒体（视频）消息对象。
     *
     * @return 多媒体（视频）消息对象。
     */
    public static VideoObject getVideoObj(Context context, String actionUrl, String title, String description, Bitmap bitmap) {
        VideoObject mediaObject = null;

        if (actionUrl != null && !"".equals(actionUrl)) {
            mediaObject = new VideoObject();
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = title;
            mediaObject.description = description;

            // 设置 Bitmap 类型的图片到视频对象里
            mediaObject.setThumbImage(compressImage(bitmap, bitmapSize));
            mediaObject.actionUrl = actionUrl;
            mediaObject.dataUrl = "www.weibo.com";
            mediaObject.dataHdUrl = "www.weibo.com";
            mediaObject.duration = 10;
            mediaObject.defaultText = "Vedio";
        } else {
            Toast.makeText(context, R.string.url_empty, Toast.LENGTH_SHORT).show();
        }
        return mediaObject;
    }

    /**
     * 创建多媒体（音频）消息对象。
     *
     * @return 多媒体（音频）消息对象。
     */
    public static VoiceObject getVoiceObj(Context context, String actionUrl, String title, String description, Bitmap bitmap) {
        VoiceObject mediaObject = null;

        if (actionUrl != null && !"".equals(actionUrl)) {
            mediaObject = new VoiceObject();
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = title;
            mediaObject.description = description;

            // 设置 Bitmap 类型的图片到消息对象里
            mediaObject.setThumbImage(compressImage(bitmap, bitmapSize));
            mediaObject.actionUrl = actionUrl;
            mediaObject.dataUrl = "www.weibo.com";
            mediaObject.dataHdUrl = "www.weibo.com";
            mediaObject.duration = 10;
            mediaObject.defaultText = "Voice";
        } else {
            Toast.makeText(context, R.string.url_empty, Toast.LENGTH_SHORT).show();
        }
        return mediaObject;
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     */
    public static void sendMessage(WeiboMultiMessage weiboMessage, final Activity activity, IWeiboShareAPI weiboShareAPI) {

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        AuthInfo authInfo = new AuthInfo(activity, APP_KEY, REDIRECT_URL, SCOPE);
        // Reuses the token stored by an earlier authorisation; when none is stored, the request
        // carries an empty token alongside authInfo.
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(activity.getApplicationContext());
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        weiboShareAPI.sendRequest(activity, request, authInfo, token, new WeiboAuthListener() {

            @Override
            public void onWeiboException(WeiboException exception) {
            }

            @Override
            public void onComplete(Bundle bundle) {
                // On completion the returned bundle is parsed and stored, so the next sendMessage
                // call picks up the new token.
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                AccessTokenKeeper.writeAccessToken(activity.getApplicationContext(), newToken);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

    /**
     * 微博开放平台设置的回调地址
     */
    public static final String REDIRECT_URL = "https://openapi.baidu.com/social/oauth/2.0/receiver";

    /**
     * 授权时申请的权限
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";


    /**
     * 检查 Token 是否可用。
     *
     * @return Token 是否可用。
     */
    public static boolean isSessionValid(Oauth2AccessToken accessToken) {
        // True only when the token object exists, its string is non-empty, and the current time in
        // milliseconds is before getExpiresTime.
        return (accessToken != null) && !TextUtils.isEmpty(accessToken.getToken()) && (System.currentTimeMillis() < accessToken.getExpiresTime());
    }

    /**
     * Re-encodes the image as JPEG, lowering quality until the size fits within kb kilobytes or
     * quality runs out, then decodes the bytes and crops them to an 80 by 80 thumbnail.
     */
    public static Bitmap compressImage(Bitmap image, int kb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Sizes use integer division, so with kb 32 a 33,791-byte result truncates to 32 and
        // already passes. The qualities tried are 100, 100, 90 and so on down to 0, because the
        // first compress in the loop runs before the decrement.
        while (baos.toByteArray().length / 1024 > kb && options >= 0) {  //循环判断如果压缩后图片是否大于kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        byte[] bytes = baos.toByteArray();
        image = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes), null, null);
        // The recycle option applies to the decoded intermediate now held in image, not to the
        // caller's bitmap.
        return ThumbnailUtils.extractThumbnail(image, 80, 80, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
