package com.renvanor.client.user.utils.sinalibs;

import android.net.Uri;
import android.os.Bundle;

/**
 * Helpers of the Weibo REST client.
 */
public class Utility {

    /**
     * Reads the parameters of a redirect URL, both from its query and from its fragment (the
     * authorize page returns the token after "#"), into a Bundle of strings.
     */
    public static Bundle parseUrl(String url) {
        Bundle values = new Bundle();
        Uri uri = Uri.parse(url);
        decode(uri.getEncodedQuery(), values);
        decode(uri.getEncodedFragment(), values);
        return values;
    }

    private static void decode(String params, Bundle values) {
        if (params == null) {
            return;
        }
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.putString(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
            }
        }
    }
}
