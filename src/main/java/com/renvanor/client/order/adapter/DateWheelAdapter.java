/*
 * Supplies a wheel picker with dates from a list. Each date is rendered as month and day, followed
 * either by the word for today or by the full weekday name. The base AbstractWheelTextAdapter
 * inflates wheel_text_item; getItem lets it build the view and then overwrites the text of
 * text_wheel. getItemText produces the same string for callers that only need text. isToday picks
 * the pattern by comparing calendar fields with the current time, and a null list gives a count of
 * zero.
 */
package com.renvanor.client.order.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvanor.client.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateWheelAdapter extends AbstractWheelTextAdapter {
    private List<Date> dates = null;

    /**
     * Constructor
     * 
     * @param context the current context
     */
    public DateWheelAdapter(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     * 
     * @param context the current context
     * @param dates data item date
     */
    public DateWheelAdapter(Context context, List<Date> dates) {
        super(context, R.layout.wheel_text_item, 0, 0, Gravity.CENTER, 14, context.getResources().getColor(R.color.black_51),
                context.getResources().getColor(R.color.black_88));
        // Tells the base class which view inside the inflated layout holds the item text.
        setItemTextResource(R.id.text_wheel);
        this.context = context;
        this.dates = dates;
    }

    @Override
    public CharSequence getItemText(int index) {
        SimpleDateFormat outmat = null;
        // Out-of-range indexes, including every index when the list is null, return null instead
        // of throwing.
        if (index >= 0 && index < getItemsCount()) {
            if (isToday(getDataItem(index))) {
                // The today pattern puts spaces and the today word in place of the weekday; a date
                // equal to today, 5 March, formats as "03月05日     今天", while 6 March formats as
                // "03月06日" followed by the weekday name in the default locale.
                outmat = new SimpleDateFormat("MM月dd日     今天");
            } else {
                outmat = new SimpleDateFormat("MM月dd日 EEEE");
            }
            return outmat.format(getDataItem(index));
        }
        return null;
    }

    public boolean isToday(Date date) {
        boolean result = false;
        // Compares year, month and day fields separately, so any time on the current calendar day
        // counts as today, not only the same instant.
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        Calendar caltoday = Calendar.getInstance(Locale.CHINA);
        caltoday.setTime(new Date());
        int yearday = caltoday.get(Calendar.YEAR);
        int monthday = caltoday.get(Calendar.MONTH);
        int today = caltoday.get(Calendar.DAY_OF_MONTH);
        result = (year == yearday && month == monthday && day == today);
        return result;
    }
    
    /**
     * Gets date for specified item
     * 
     * @param index the item index
     * @return the date item
     */
    public Date getDataItem(int index) {
        // No bounds or null check is made here, so an invalid index or a null list throws.
        return dates.get(index);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // The base class supplies the inflated or reused view, and the text is set on it directly;
        // unlike getItemText, there is no range check, so the index must lie between 0 and
        // getItemsCount() minus one.
        View view = super.getItem(index, cachedView, parent);
        TextView textView = (TextView) view.findViewById(R.id.text_wheel);
        SimpleDateFormat outmat = null;
        if (isToday(getDataItem(index))) {
            outmat = new SimpleDateFormat("MM月dd日     今天");
        } else {
            outmat = new SimpleDateFormat("MM月dd日 EEEE");
        }
        textView.setText(outmat.format(getDataItem(index)));
        return view;
    }

    @Override
    public int getItemsCount() {
        return dates == null ? 0 : dates.size();
    }

}
