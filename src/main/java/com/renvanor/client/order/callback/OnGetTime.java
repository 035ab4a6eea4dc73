/*
 * A single-method callback that passes a time value to the implementer as a String rather than as
 * a number.
 */
package com.renvanor.client.order.callback;

public interface OnGetTime
{
    public void onGetTime(String time);
}
