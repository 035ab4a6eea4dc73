/*
 * UnAuthorize overwrites the saved Weibo token and its expiry under two ShareFavors keys, leaving
 * both keys present.
 */
package com.renvanor.client.promotion.utils;

import com.renvanor.client.network.utils.ShareFavors;

/**
 * @描述  新浪微博 - 清除保存的授权信息
 */
public class SinaWeibo {

    public static void UnAuthorize(){
        ShareFavors.getInstance().put("sina_token", "");
        ShareFavors.getInstance().put("sina_weibo_expires_in", "");
    }
}
