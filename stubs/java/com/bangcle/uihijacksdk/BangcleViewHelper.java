/*
 * Stand-in for com.bangcle.uihijacksdk.BangcleViewHelper of the Bangcle anti-hijack SDK, which is
 * not served. show(Dialog) just shows the dialog; the activity hooks watch nothing.
 */
package com.bangcle.uihijacksdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

public class BangcleViewHelper {

    public static void show(Dialog dialog) {
        dialog.show();
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }
}
