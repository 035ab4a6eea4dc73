/*
 * Sends share content to WeChat through its open SDK, hands text or an image to an SMS app through
 * the system send intent, and builds parameter Bundles for QQ and Qzone shares. Every WeChat
 * method follows the same path. It creates and registers an IWXAPI and checks with
 * isWeixinAvailable that WeChat can take the request. It refuses empty content with a toast, then
 * builds a WXMediaMessage, tags it with createTransactionId, picks the scene from the flag, sends
 * it and logs whether sendReq accepted it. The SMS methods launch a chooser only when an activity
 * from an mms package answers the intent, and the Bundle builders just return their maps.
 */
package com.renvanor.client.user.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.renvanor.client.R;
import com.renvanor.client.network.utils.PhotoUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class ShareUtil {
    public final static String qqAppid = "YOUR_QQ_APP_ID";

    public final static String qqLogleUrl = "https://static.example/img/ic_launcher.png";

    /**
     * 分享文章
     *
     * @param context
     * @param msgUrl
     * @param description
     * @param msgTitle
     * @param flag        是朋友圈还是好友, true为朋友圈
     */
    public static void gotoShare(final Context context, final String msgUrl, final String msgTitle, final String description, boolean flag) {

        // A fresh API object is created and registered on each call, so no SDK state is kept
        // between shares.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // If WeChat is missing or does not support the API, the user only gets the unexist_weixin
        // toast and nothing is sent.
        if (isWeixinAvailable(context, msgApi)) {
            // A null or empty description stops the share with share_no_content even when the URL
            // and title are set, so callers must supply a description.
            if (null != description && description.length() != 0) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = msgUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = msgTitle;
                msg.description = description;
                // The thumbnail here is always the app launcher icon, decoded and turned into
                // bytes for thumbData.
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                msg.thumbData = PhotoUtils.bmpToByteArray(bmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = createTransactionId("webpage");
                req.message = msg;
                // flag true sends to the timeline scene and false to a chat session.
                req.scene = flag ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                // sendReq's result is only printed and not returned, so callers cannot react to a
                // refused request.
                boolean isSuc = msgApi.sendReq(req);
                if (isSuc) {
                    System.out.println("微信发生成功");
                } else {
                    System.out.println("微信发生失败");
                }
            } else {
                Toast.makeText(context, context.getString(R.string.share_no_content), Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(context, context.getString(R.string.unexist_weixin), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 分享文章(分享的图表是传入的Bitmap)
     *
     * @param context
     * @param msgUrl
     * @param description
     * @param msgTitle
     * @param flag        是朋友圈还是好友, true为朋友圈
     */
    public static void gotoShareWithBitmap(final Context context, final String msgUrl, final String msgTitle, final String description, Bitmap bitmap, boolean flag) {

        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        if (isWeixinAvailable(context, msgApi)) {
            if (null != description && description.length() != 0) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = msgUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = msgTitle;
                msg.description = description;
                // Unlike the first overload, the caller's bitmap becomes the thumbnail through
                // setThumbImage instead of the launcher icon.
                msg.setThumbImage(bitmap);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = createTransactionId("webpage");
                req.message = msg;
                req.scene = flag ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                boolean isSuc = msgApi.sendReq(req);
                if (isSuc) {
                    System.out.println("微信发生成功");
                } else {
                    System.out.println("微信发生失败");
                }
            } else {
                Toast.makeText(context, context.getString(R.string.share_no_content), Toast.LENGTH_SHORT).show();
            }

        } else {
            // Only this overload also closes the calling screen when WeChat is unavailable, and
            // only if the context is an Activity; other contexts just see the toast.
            Toast.makeText(context, context.getString(R.string.unexist_weixin), Toast.LENGTH_SHORT).show();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * 文本分享（可选朋友圈或好友）
     *
     * @param context
     * @param text
     * @param flag    是朋友圈还是好友, true为朋友圈
     */
    public static void gotoShare(final Context context, String text, boolean flag) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (isWeixinAvailable(context, api)) {
            // The text is both the payload and the description, and empty text is refused the same
            // way as an empty description elsewhere.
            if (null != text && text.length() != 0) {
                WXTextObject textObj = new WXTextObject();
                textObj.text = text;

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = textObj;
                msg.description = text;
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                msg.thumbData = PhotoUtils.bmpToByteArray(bmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = createTransactionId("text");
                req.message = msg;
                req.scene = flag ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                boolean isSuc = api.sendReq(req);
                if (isSuc) {
                    System.out.println("微信发生成功");
                } else {
                    System.out.println("微信发生失败");
                }
            } else {
                Toast.makeText(context, context.getString(R.string.share_no_content), Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(context, context.getString(R.string.unexist_weixin), Toast.LENGTH_SHORT).show();
        }
    }

    public static void gotoShare(final Context context, final String msgUrl, final String msgTitle, final String description, int resId, boolean flag) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        if (isWeixinAvailable(context, msgApi)) {
            if (null != description && description.length() != 0) {
                // The full-size bitmap loaded from the resource is wrapped in a WXImageObject as
                // the shared image.
                Bitmap bmp = PhotoUtils.readBitmap(context, resId);

                WXImageObject imgObj = new WXImageObject(bmp);

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                msg.description = description;
                msg.title = msgTitle;

                // The 150 by 150 thumbnail must be scaled before recycle, because a recycled
                // bitmap can no longer be read.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                bmp.recycle();
                msg.thumbData = PhotoUtils.bmpToByteArray(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = createTransactionId("img");
                req.message = msg;
                req.scene = flag ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                boolean isSuc = msgApi.sendReq(req);
                if (isSuc) {
                    System.out.println("微信发生成功");
                } else {
                    System.out.println("微信发生失败");
                }
            } else {
                Toast.makeText(context, context.getString(R.string.share_no_content), Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(context, context.getString(R.string.unexist_weixin), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the type followed by the current time in milliseconds, so "img" at 1234 ms gives
     * "img1234", and a null type yields the digits alone. Two calls with the same type in the same
     * millisecond get the same id.
     */
    private static String createTransactionId(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Sends plain text through the first SMS app found; if none matches, the method returns
     * silently without a toast.
     */
    public static void sendmsg(Context context, String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        // 得到packagemanager
        PackageManager packageManager = context.getPackageManager();
        // Lists every activity that accepts ACTION_SEND with text/plain, which are the candidates
        // searched for an SMS app.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(sendIntent, 0);
        boolean isShareSupportSms = false;
        if (!activities.isEmpty()) {// 判断是否支持短信分享
            for (ResolveInfo resolveInfo : activities) {
                // The match ignores case and checks whether either the package name or the
                // activity class name contains com.android.mms; the loop stops at the first hit.
                if (resolveInfo.activityInfo.packageName.toLowerCase().contains("com.android.mms")
                        || resolveInfo.activityInfo.name.toLowerCase().contains("com.android.mms")) {
                    // 短信分享支持的包
                    isShareSupportSms = true;
                    // 短信包中的messaging包
                    sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                    // Pinning the package narrows the chooser to that one app, and the text extra
                    // is added only once a match is found.
                    sendIntent.setPackage(resolveInfo.activityInfo.packageName);
                    break;
                }
            }
        }
        if (!isShareSupportSms) {
            return;
        }
        context.startActivity(Intent.createChooser(sendIntent, "Select"));
    }

    public static void sendmsg(Context context, String text, int resId) {
        Uri uri = Uri.parse("android.resource://" + context.getResources().getResourcePackageName(resId) + "/" + resId);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");

        // 得到packagemanager
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(sendIntent, 0);
        boolean isShareSupportSms = false;
        if (!activities.isEmpty()) {// 判断是否支持短信分享
            for (ResolveInfo resolveInfo : activities) {
                if (resolveInfo.activityInfo.packageName.toLowerCase().contains("com.android.mms")
                        || resolveInfo.activityInfo.name.toLowerCase().contains("com.android.mms")) {
                    // 短信分享支持的包
                    isShareSupportSms = true;
                    // 短信包中的messaging包
                    sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.setPackage(resolveInfo.activityInfo.packageName);
                    break;
                }
            }
        }
        if (!isShareSupportSms) {
            return;
        }
        context.startActivity(Intent.createChooser(sendIntent, "Select"));
    }

    /**
     * Both checks must pass: WeChat is installed and it supports the open API.
     */
    private static boolean isWeixinAvailable(Context context, IWXAPI msgApi) {
        return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
    }


    /**
     * Stores the four strings under fixed keys, plus req_type 1 and cflag 0 as given; null
     * arguments are stored as null values.
     */
    public static Bundle getQQShareTextParams(String targetUrl, String title, String summary, String imageUrl) {

        Bundle bundle = new Bundle();
        bundle.putString("title", title);// 标题
        bundle.putString("targetUrl", targetUrl);// 点击的链接地址
        bundle.putString("summary", summary);// 摘要
        bundle.putString("imageUrl", imageUrl);// 图片地址
        bundle.putInt("req_type", 1);
        bundle.putInt("cflag", 0);
        return bundle;
    }

    /**
     * Holds the same data as the QQ bundle, except that the image URL goes into a one-element list
     * under the same imageUrl key and no cflag is set. A null imageUrl becomes a list holding
     * null.
     */
    public static Bundle getQzoneShareTextParams(String targetUrl, String title, String summary, String imageUrl) {
        Bundle bundle = new Bundle();

        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(imageUrl);

        bundle.putInt("req_type", 1);// 标识该消息的类型为图文分享
        bundle.putString("title", title);// 标题
        bundle.putString("summary", summary);// 摘要
        bundle.putString("targetUrl", targetUrl);// 点击的链接地址
        bundle.putStringArrayList("imageUrl", imageUrls);// 图片地址链接
        return bundle;
    }
}
