package com.renvanor.client.user.utils.sinalibs;

import com.renvanor.client.user.utils.WBShareUtil;

/**
 * The app's Weibo registration (redirect URL) and the token of the current session.
 */
public class Weibo {

    private static Weibo instance;

    private AccessToken accessToken;

    public static synchronized Weibo getInstance() {
        if (instance == null) {
            instance = new Weibo();
        }
        return instance;
    }

    /** The authorize page ends by loading this URL with the token in its parameters. */
    public String getRedirectUrl() {
        return WBShareUtil.REDIRECT_URL;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
