/*
 * Forwards an item click to the abstract NoDoubleItemClickListener method only when more than 1000
 * ms have passed since the last forwarded click. Only the clicked view is passed on, not the
 * position or id. The first click always passes, and dropped clicks do not restart the window.
 */
package com.renvanor.client.order.utils;

import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;

public abstract class NoDoubleItemClickListener implements AdapterView.OnItemClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if ( currentTime - lastClickTime >  MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            NoDoubleItemClickListener(view);
        }
    }

    public abstract void NoDoubleItemClickListener(View v);
}
