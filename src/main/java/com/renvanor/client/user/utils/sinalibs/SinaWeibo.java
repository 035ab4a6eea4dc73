package com.renvanor.client.user.utils.sinalibs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.user.activities.weibo.WeiboAuthActivity;
import com.renvanor.client.user.activities.weibo.WeiboShareActivity;
import com.renvanor.client.user.utils.WBShareUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts to Weibo with the token WeiboAuthActivity saved ("sina_token", "sina_weibo_expires_in"
 * seconds, "sina_weibo_get_token_time" millis).
 */
public class SinaWeibo {

    private static final String AUTHORIZE_URL = "https://api.weibo.com/oauth2/authorize";
    private static final String UPDATE_URL = "https://api.weibo.com/2/statuses/update.json";
    private static final String UPLOAD_URL = "https://api.weibo.com/2/statuses/upload.json";

    private static SinaWeibo instance;

    public static synchronized SinaWeibo getInstance() {
        if (instance == null) {
            instance = new SinaWeibo();
        }
        return instance;
    }

    /**
     * True when a saved token is still valid. Otherwise opens the authorize page, whose closing
     * comes back to the activity as request code WeiboShareActivity.MESSAGE_DONE, and returns
     * false.
     */
    public boolean Authorize(Activity activity) {
        if (isWeiboAvailable()) {
            return true;
        }
        Intent intent = new Intent(activity, WeiboAuthActivity.class);
        intent.putExtra("url", AUTHORIZE_URL + "?client_id=" + WBShareUtil.APP_KEY
                + "&redirect_uri=" + Uri.encode(Weibo.getInstance().getRedirectUrl())
                + "&response_type=token&display=mobile");
        activity.startActivityForResult(intent, WeiboShareActivity.MESSAGE_DONE);
        return false;
    }

    /** True when a token is saved and its lifetime has not run out. */
    public boolean isWeiboAvailable() {
        ShareFavors favors = ShareFavors.getInstance();
        if (TextUtils.isEmpty(favors.get("sina_token"))) {
            return false;
        }
        try {
            long savedAt = Long.parseLong(favors.get("sina_weibo_get_token_time"));
            long expiresIn = Long.parseLong(favors.get("sina_weibo_expires_in"));
            return System.currentTimeMillis() < savedAt + expiresIn * 1000;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Posts text with the picture at picPath; a null latitude or longitude is left out. */
    public void requestForSend1(Context context, String picPath, String text, String lat, String lon,
                                AsyncWeiboRunner.RequestListener listener) {
        AsyncWeiboRunner.request(UPLOAD_URL, params(text, lat, lon), picPath, listener);
    }

    /** Posts text alone; a null latitude or longitude is left out. */
    public void requestForSend2(Context context, String text, String lat, String lon,
                                AsyncWeiboRunner.RequestListener listener) {
        AsyncWeiboRunner.request(UPDATE_URL, params(text, lat, lon), null, listener);
    }

    private static Map<String, String> params(String text, String lat, String lon) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("access_token", ShareFavors.getInstance().get("sina_token"));
        params.put("status", text);
        params.put("lat", lat);
        params.put("long", lon);
        return params;
    }
}
