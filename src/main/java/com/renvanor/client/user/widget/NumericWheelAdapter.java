/*
 * Wheel adapter that exposes the consecutive integers from minValue to maxValue, both included, as
 * item text. When a format is given, each value goes through String.format.
 */
package com.renvanor.client.user.widget;

import android.content.Context;

import com.renvanor.client.order.adapter.AbstractWheelTextAdapter;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    // Default values
    public static final int DEFAULT_MAX_VALUE = 3;
    // Values
    private int minValue ;
    private int maxValue;
    // format
    private String format;

    /**
     * Constructor
     */
    public NumericWheelAdapter(Context context) {
        // Both bounds default to 3, which gives a single item, "3".
        this(context, DEFAULT_MAX_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * Constructor
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    /**
     * Constructor
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override 
    public CharSequence getItemText(int index) {
        // Indexes outside the range return null. Example: min 1, max 12, format "%02d" gives index
        // 0 as "01" and index 11 as "12".
        if (index>=0 && index<getItemsCount()) {
            int value = minValue + index;
            return format!=null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Inclusive count: min 1 and max 12 give 12. When max is less than min the count is zero
        // or negative, so getItemText returns null for every index.
        return maxValue - minValue + 1;
    }
}
