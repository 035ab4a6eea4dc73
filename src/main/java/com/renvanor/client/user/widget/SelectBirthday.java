/*
 * A pop-up date picker made of three wheels for year, month and day, placed inside a ViewFlipper
 * that starts flipping when the popup is shown. The constructor parses a start date string into
 * wheel indexes, sets up the month and year wheels, then builds the day wheel through updateDate.
 * Every wheel change calls updateDate, which rebuilds the day adapter for the chosen month's
 * length, clamps the day and rewrites dateText as year-month-day. Both buttons only dismiss the
 * popup.
 */
package com.renvanor.client.user.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renvanor.client.R;
import com.renvanor.client.order.callback.OnWheelChangedListener;
import com.renvanor.client.order.view.WheelView;

import java.util.Calendar;

public class SelectBirthday extends PopupWindow implements View.OnClickListener {

    /**
     * These are the default wheel positions; the constructor overwrites them when it parses
     * dateText.
     */
    private int yearIndex = 80;
    private int monthIndex = 5;
    private int dayIndex = 14;
    private Activity activity;
    private NumericWheelTextAdapter yearAdapter,monthAdapter,dayAdapter;
    private WheelView yearWheel,monthWheel,dayWheel;
    private String[] unitLabels;
    private Button submitButton,cancelButton;
    private View rootView;
    private ViewFlipper flipper;
    /**
     * The current selection as year-month-day without zero padding; each updateDate call rewrites
     * it.
     */
    private String dateText;

    public SelectBirthday(Activity activity) {
        super(activity);
        this.activity=activity;
        dateText="2012-9-25";
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.birthday, null);
        flipper = new ViewFlipper(activity);
        flipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        yearWheel= (WheelView) rootView.findViewById(R.id.year);
        monthWheel= (WheelView) rootView.findViewById(R.id.month);
        dayWheel= (WheelView) rootView.findViewById(R.id.day);

        submitButton= (Button) rootView.findViewById(R.id.submit);
        cancelButton= (Button) rootView.findViewById(R.id.cancel);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        Calendar calendar=Calendar.getInstance();
        // 添加change事件
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDate(yearWheel, monthWheel, dayWheel);
            }

        };
        int current_year=calendar.get(Calendar.YEAR);
        if(dateText!=null&&dateText.contains("-")){
            String[] dates=dateText.split("-");
            // The year wheel runs from current_year-100 to current_year+100, which is 201 items,
            // so the parsed year maps to index 100 minus its distance from now: a year 30 years
            // back gives index 70. Month and day are 1-based in the text and 0-based on the
            // wheels.
            yearIndex=100-(current_year-Integer.parseInt(dates[0]));
            monthIndex=Integer.parseInt(dates[1])-1;
            dayIndex=Integer.parseInt(dates[2])-1;
        }
        // The unit labels are used by position: 0 for year, 1 for month and 2 for day.
        unitLabels=activity.getResources().getStringArray(R.array.date);

        // 月
        monthAdapter=new NumericWheelTextAdapter(activity, 1, 12,5);
        monthAdapter.setTextType(unitLabels[1]);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(monthIndex);
        monthWheel.addChangingListener(listener);

        //年
        yearAdapter=new NumericWheelTextAdapter(activity, current_year-100,
                current_year+100,80);
        yearAdapter.setTextType(unitLabels[0]);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(yearIndex);
        yearWheel.setVisibleItems(3);
        yearWheel.addChangingListener(listener);



        // 日
        updateDate(yearWheel, monthWheel, dayWheel);
        dayWheel.setCurrentItem(dayIndex);
        updateDate(yearWheel, monthWheel, dayWheel);
        dayWheel.addChangingListener(listener);

        flipper.addView(rootView);
        flipper.setFlipInterval(6000000);
        setContentView(flipper);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        yearWheel.setVisibleItems(3);
        monthWheel.setVisibleItems(3);
        dayWheel.setVisibleItems(3);
        update();

    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Flipping starts only once the popup is on screen.
        flipper.startFlipping();
    }

    /**
     * Year is computed as the current year minus 100 plus the wheel index, which matches the shown
     * year. With index 100, both the calendar and dateText use current_year.
     */
    private void updateDate(WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        // This uses the same mapping as the year wheel, where index 0 is the current year minus
        // 100.
        int y = calendar.get(Calendar.YEAR) - 100 + year.getCurrentItem();
        calendar.set(Calendar.YEAR, y);
        int m = month.getCurrentItem();
        // The day is set to 1 before the month so that, on the 31st for example, switching to a
        // 30-day month does not roll the calendar into the following month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, m);

        // This is the length of the chosen month, for example 29 for February in a leap year.
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The selectedIndex passed here is 0, because the day of month was set to 1 above.
        dayAdapter = new NumericWheelTextAdapter(activity,1, maxDay,calendar.get(Calendar.DAY_OF_MONTH)-1);
        String label=unitLabels[2];
        dayAdapter.setTextType(label);
        day.setViewAdapter(dayAdapter);
        // This keeps the previous day when it fits the new month. Day index 30 (the 31st) in a
        // 30-day month gives min(30, 31) = 30, which is index 29.
        int currentDay = Math.min(maxDay, day.getCurrentItem()+1);
        day.setCurrentItem(currentDay - 1, true);
        dateText=calendar.get(Calendar.YEAR)+"-"+(month.getCurrentItem()+1)+"-"+(day.getCurrentItem()+1);
    }

    /**
     * Numeric wheel adapter with a fixed text style.
     */
    class NumericWheelTextAdapter extends NumericWheelAdapter {
        int currentIndex;
        int selectedIndex;

        public NumericWheelTextAdapter(Context context, int minValue, int maxValue, int selectedIndex) {
            super(context, minValue, maxValue);
            this.selectedIndex=selectedIndex;
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
            view.setTextSize(16);
            view.setMinimumHeight(3);
        }

        @Override
        public CharSequence getItemText(int index) {
            // currentIndex records the last index whose text was requested.
            currentIndex = index;
            return super.getItemText(index);
        }
    }

    @Override
    public void onClick(View v) {
        // Submit and cancel both only dismiss the popup; the picked date stays in dateText.
        this.dismiss();
    }


}
