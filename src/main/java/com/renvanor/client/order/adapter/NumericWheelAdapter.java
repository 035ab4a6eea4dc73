package com.renvanor.client.order.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvanor.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	
    /** The default max value */
    public static final int DEFAULT_MAX_VALUE = 5;
    
    // Values
    private List<Integer> items;
    
    /**
     * Constructor
     */
    public NumericWheelAdapter(Context context, List<Integer> items) {
    	super(context, R.layout.wheel_text_item, 0, 0, Gravity.CENTER,14,context.getResources().getColor(R.color.black_51),context.getResources().getColor(R.color.black_88));
    	setItemTextResource(R.id.text_wheel);
    	this.context=context;
    	this.items = items;
    }

    /**
     * Constructor
     * @param context the current context
     */
    public NumericWheelAdapter(Context context) {
        // Default range is 0 to DEFAULT_MAX_VALUE (5).
        this(context, 0, DEFAULT_MAX_VALUE);
    }

    /**
     * Constructor
     * @param context the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    /**
     * Constructor
     * @param context the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format the format string
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.items = new ArrayList<Integer>();
        for (int i = minValue; i <= maxValue; i++) {
            this.items.add(i);
        }
    }
    
    /**
     * Unboxes the stored Integer, so items must not hold null.
     */
    public int getDataItem(int index){
    	 return items.get(index);
    }
    
    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes give null instead of throwing.
        if (index >= 0 && index < getItemsCount()) {
        	// Pads to two digits: 7 becomes "07", 12 stays "12".
        	return String.format("%02d", getDataItem(index));
        }
        return null;
    }
    
    @Override
    public View getItem(int index,View convertView, ViewGroup parent) {
    	// The text is set after super.getItem so the padded number is what the row shows.
    	convertView=super.getItem(index, convertView, parent);
    	((TextView)convertView.findViewById(R.id.text_wheel)).setText(String.format("%02d", getDataItem(index)));
    	return convertView;
    }

    /**
     * The count comes from items alone; minValue and maxValue play no part.
     */
    @Override
    public int getItemsCount() {
        return items.size();
    }
    
    /**
     * Ignores index and counts the inclusive range: min 0, max 5 gives 6.
     */
    public int getItemsCount(int index) {
    	return maxValue-minValue+1;
    };
    
    // Min value
    private int minValue;
    // Max value
    private int maxValue;
    // format
    private String format;
}
