/*
 * Logs a PullToRefresh warning naming a deprecated attribute and the one to use instead.
 */
package com.renvanor.client.common.view.PullToRefreshListView;

import android.util.Log;

public class Utils {

    public static void warnDeprecation(String depreacted, String replacement) {
        Log.w("PullToRefresh", "You're using the deprecated " + depreacted + " attr, please switch over to " + replacement);
    }

}
