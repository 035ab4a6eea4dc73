/*
 * Builds a dialog with three wheels for picking a day, an hour and a five-minute step, limited to
 * a window given in minutes from the current time. The Builder takes button texts, listeners and
 * the start and end offsets. create() then inflates dialog_normal_layout, wires the buttons, finds
 * the wheels, fills them and registers the wheel listeners, in that order. Each wheel's choices
 * depend on the wheel to its left: a day change rebuilds the hours and minutes, and an hour change
 * rebuilds the minutes. The bounds come from getMinTime and getMaxTime, which read the clock on
 * every call, and getCurrentTime combines the three selections.
 */
package com.renvanor.client.order.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renvanor.client.R;
import com.renvanor.client.order.adapter.AbstractWheelTextAdapter;
import com.renvanor.client.order.adapter.DateWheelAdapter;
import com.renvanor.client.order.adapter.NumericWheelAdapter;
import com.renvanor.client.order.callback.OnWheelChangedListener;
import com.renvanor.client.order.callback.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A dialog with a date/time picker.
 */
public class TimePickerDialog extends Dialog {

    public TimePickerDialog(Context context) {
        super(context);
    }

    public TimePickerDialog(Context context, int theme) {
        super(context, theme);
    }

    protected TimePickerDialog(Context context, boolean cancelable,
            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Holds the wheel and adapter state between create() and later getCurrentTime() calls, so a
     * second create() on the same Builder replaces those fields.
     */
    public static class Builder {
        private Context context;
        private WheelView dayWheel, hourWheel, minuteWheel;// 大，小时，分钟滚轮
        private DateWheelAdapter dayAdapter;// 大时间轮适配器
        // 小时轮适配器
        private NumericWheelAdapter hourAdapter;
        // 分钟轮适配器
        private NumericWheelAdapter minuteAdapter;
        private String positiveButtonText, negativeButtonText;
        // 当前滑动状态
        private boolean scrolling = false;
        private android.content.DialogInterface.OnClickListener positiveListener;
        private android.content.DialogInterface.OnClickListener negativeListener;
        // 开始时间距离当前时间的分钟数
        private int startOffsetMinutes;

        // 结束时间距离当前时间的分钟数
        private int endOffsetMinutes;

        public Builder(Context c) {
            this.context = c;

        }

        /**
         * Takes the button text from a string resource; in create(), a button without text is
         * hidden.
         */
        public Builder setPositiveButton(int positiveButtonTextId,
                android.content.DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonTextId);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                android.content.DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonTextId,
                android.content.DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonTextId);
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                android.content.DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Must be called before create(), which uses the offset to fill the wheels. Later calls
         * shift only the bounds used in later rebuilds.
         */
        public void setStartTime(int start_time) {
            this.startOffsetMinutes = start_time;
        }

        public void setEndTime(int end_time) {
            this.endOffsetMinutes = end_time;
        }

        /**
         * 初始化组件
         */
        public void initView(View view) {
            // initData and the listener setup use these three fields, so this must run first.
            dayWheel = (WheelView) view.findViewById(R.id.day);
            hourWheel = (WheelView) view.findViewById(R.id.hour);
            minuteWheel = (WheelView) view.findViewById(R.id.mins);
        }

        /**
         * 初始化数据
         */
        public void initData() {

            // The day list runs from midnight of the minimum time's day up to the maximum time,
            // with one entry per day.
            Date date = getMinTime();

            Calendar mincal = Calendar.getInstance(Locale.CHINA);
            mincal.setTime(date);
            mincal.set(Calendar.HOUR_OF_DAY, 0);
            mincal.set(Calendar.MINUTE, 0);
            mincal.set(Calendar.SECOND, 0);

            date = getMaxTime();
            Calendar maxcal = Calendar.getInstance(Locale.CHINA);
            maxcal.setTime(date);

            List<Date> valuesDatas = new ArrayList<Date>();

            Date currentTime;
            // A day is added while it is at or before the maximum. Because the maximum lies at
            // 23:55:01, the last day is included: with a start of 0 and an end of 2880 the list
            // holds today and the next two days. The end offset must not land on an earlier day
            // than the start; otherwise the list is empty.
            while (mincal.compareTo(maxcal) == 0 || mincal.compareTo(maxcal) == -1) {
                currentTime = mincal.getTime();
                valuesDatas.add(currentTime);

                mincal.add(Calendar.DATE, 1);
            }

            dayAdapter = new DateWheelAdapter(context, valuesDatas);
            dayWheel.setViewAdapter(dayAdapter);
            dayWheel.setCurrentItem(0);

            // The first day is preselected, and then its hours and minutes are filled.
            // refreshMinutes needs the hour adapter that updateHours creates.
            updateHours(dayAdapter.getDataItem(dayWheel.getCurrentItem()));
            refreshMinutes();

        }

        /**
         * 日期变化时，更新小时
         * 
         * @param date
         */
        private void updateHours(Date date) {
            // Starts at midnight of the given day, or at the full hour of the minimum time when
            // midnight is earlier. With a minimum of 10:10 today, the first entry is 10; for later
            // days it is 0.
            Calendar minTimeCal = Calendar.getInstance(Locale.CHINA);
            minTimeCal.setTime(date);
            minTimeCal.set(Calendar.HOUR_OF_DAY, 0);
            if (isBeforeMinTime(minTimeCal.getTime())) {
                minTimeCal.setTime(getMinTime());
                minTimeCal.set(Calendar.MINUTE, 0);
            }

            Calendar maxTimeCal = Calendar.getInstance(Locale.CHINA);
            maxTimeCal.setTime(date);
            maxTimeCal.set(Calendar.HOUR_OF_DAY, 23);
            // Minute 1 lets the strict before() test include hour 23, because 23:00 is before
            // 23:01; a full day therefore yields 24 hours, 0 to 23.
            maxTimeCal.set(Calendar.MINUTE, 1);
            if (isAfterMaxTime(maxTimeCal.getTime())) {
                maxTimeCal.setTime(getMaxTime());
                maxTimeCal.set(Calendar.MINUTE, 1);
            }

            List<Integer> hours = new ArrayList<Integer>();
            while (minTimeCal.before(maxTimeCal)) {
                hours.add(minTimeCal.get(Calendar.HOUR_OF_DAY));
                minTimeCal.add(Calendar.HOUR_OF_DAY, 1);
            }

            hourAdapter = new NumericWheelAdapter(context, hours);
            hourWheel.setViewAdapter(hourAdapter);
            // Resetting to the first entry keeps the index within the new, possibly shorter list.
            hourWheel.setCurrentItem(0);

        }

        /**
         * 5分钟间隔
         * 
         * @param date
         */
        private void updateMinutes(Date date) {

            // Expects a date at the start of the selected hour. The list starts at minute 0, or at
            // the minimum time when that is later, which getMinTime has already rounded to a
            // multiple of 5. With a minimum of 10:10 and hour 10, the entries are 10, 15 and so on
            // up to 55.
            Calendar minTimeCal = Calendar.getInstance(Locale.CHINA);
            minTimeCal.setTime(date);
            minTimeCal.set(Calendar.MINUTE, 0);
            if (isBeforeMinTime(minTimeCal.getTime())) {
                minTimeCal.setTime(getMinTime());
                minTimeCal.set(Calendar.SECOND, 0);
            }

            Calendar maxTimeCal = Calendar.getInstance(Locale.CHINA);
            maxTimeCal.setTime(date);
            maxTimeCal.set(Calendar.MINUTE, 59);
            // Second 1 lets the strict before() test include minute 55, because 55:00 is before
            // 59:01; a full hour therefore yields 12 entries, 0 to 55. On the last day, hour 23 is
            // cut at the maximum of 23:55:01, which still includes 55.
            maxTimeCal.set(Calendar.SECOND, 1);
            if (isAfterMaxTime(maxTimeCal.getTime())) {
                maxTimeCal.setTime(getMaxTime());
                maxTimeCal.set(Calendar.SECOND, 1);
            }

            List<Integer> minutes = new ArrayList<Integer>();
            while (minTimeCal.before(maxTimeCal)) {
                minutes.add(minTimeCal.get(Calendar.MINUTE));
                minTimeCal.add(Calendar.MINUTE, 5);
            }

            minuteAdapter = new NumericWheelAdapter(context, minutes);
            minuteWheel.setViewAdapter(minuteAdapter);
            minuteWheel.setCurrentItem(0);
        }

        /**
         * 取得时间选择器允许的最大时间
         * 
         * @return 时间选择器允许的最大时间
         */
        private Date getMaxTime() {
            // Shifts now by the end offset and moves to 23:55:01 of that day, so the last day is
            // allowed up to its final five-minute slot; the extra second keeps 23:55 inside the
            // strict comparisons.
            Date date = new Date(System.currentTimeMillis()
                    + ((long) endOffsetMinutes) * 60 * 1000);

            Calendar cal = Calendar.getInstance(Locale.CHINA);
            cal.setTime(date);
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 55);
            cal.set(Calendar.SECOND, 1);

            return cal.getTime();
        }

        /**
         * 取得时间选择器允许的最小时间
         * 
         * @return 时间选择器允许的最小时间
         */
        private Date getMinTime() {
            // Shifts now by the start offset, rounds the minute up to a multiple of 5 and sets the
            // seconds to 0. For example, 10:07:42 becomes 10:10:00 and 10:10:30 becomes 10:10:00.
            // At minute 56 or later the result is 60, which the lenient Calendar rolls into the
            // next hour.
            Date date = new Date(System.currentTimeMillis()
                    + ((long) startOffsetMinutes) * 60 * 1000);

            Calendar cal = Calendar.getInstance(Locale.CHINA);
            cal.setTime(date);
            cal.set(Calendar.MINUTE,
                    (int) Math.ceil((double) cal.get(Calendar.MINUTE) / 5) * 5);
            cal.set(Calendar.SECOND, 0);

            return cal.getTime();
        }

        /**
         * 判断时间是否在最大时间之后
         * 
         * @param date
         * @return 时间在最大时间之后时返回true，否则返回false
         */
        private boolean isAfterMaxTime(Date date) {
            return date.after(getMaxTime());
        }

        /**
         * 判断时间是否在最小时间之前
         * 
         * @param date
         * @return 时间在最小时间之前时返回true，否则返回false
         */
        private boolean isBeforeMinTime(Date date) {
            // Both bounds are recomputed from the clock on each call, so the same date can pass
            // this test now and fail it minutes later.
            return date.before(getMinTime());
        }

        /**
         * 取得时间选择器当前指定的时间
         * 
         * @return 当前指定的时间
         */
        public Date getCurrentTime() {
            // Starts from the selected day entry, whose time is midnight with seconds at 0, and
            // sets the selected hour and minute on it. It needs create() to have run so the
            // adapters exist.
            Calendar cal = Calendar.getInstance(Locale.CHINA);
            cal.setTime(dayAdapter.getDataItem(dayWheel.getCurrentItem()));
            cal.set(Calendar.HOUR_OF_DAY,
                    hourAdapter.getDataItem(hourWheel.getCurrentItem()));
            cal.set(Calendar.MINUTE,
                    minuteAdapter.getDataItem(minuteWheel.getCurrentItem()));

            return cal.getTime();
        }

        /**
         * Create the custom dialog
         */
        public TimePickerDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final TimePickerDialog dialog = new TimePickerDialog(context,
                    R.style.Dialog);
            View layout = inflater.inflate(
                    R.layout.dialog_normal_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // A button without text is hidden. When a listener is given, a click only calls it
            // with the dialog, so the listener must dismiss the dialog itself if that is wanted.
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setText(positiveButtonText);
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }

            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.negativeButton))
                        .setText(negativeButtonText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.negativeButton).setVisibility(
                        View.GONE);
            }

            // The wheels are found, then filled, and only then given listeners; initData depends
            // on the fields that initView sets.
            initView(layout);
            initData();
            setWheelViewScrollListener();

            dialog.setContentView(layout);

            return dialog;
        }

        /**
         * 刷新分钟
         */

        private void refreshMinutes() {
            // For example, the hours were built at 10:03 with 10 first, and at 11:02 the minimum
            // is 11:05. Hour 10 up to 10:59:01 is now before that minimum, so the hours are
            // rebuilt starting at 11, and minutes 5 to 55 are built for hour 11.
            int selHour = hourAdapter.getDataItem(hourWheel.getCurrentItem());
            Date selDate = dayAdapter
                    .getDataItem(dayWheel.getCurrentItem());

            Calendar cal = Calendar.getInstance(Locale.CHINA);
            cal.setTime(selDate);
            cal.set(Calendar.HOUR, selHour);
            // The hour list may hold an hour that has passed the minimum time since it was built.
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 1);
            if (isBeforeMinTime(cal.getTime())) {
                updateHours(selDate);
                selHour = hourAdapter.getDataItem(hourWheel.getCurrentItem());
            }
            // Resetting to selDate drops minute 59 and second 1, so updateMinutes receives the
            // start of the selected hour.
            cal.setTime(selDate);
            cal.set(Calendar.HOUR, selHour);

            updateMinutes(cal.getTime());
        }

        /**
         * 设置轮滚动监听器
         */
        public void setWheelViewScrollListener() {
            /**
             * 大时间轮滚轮变化事件监听器
             */
            dayWheel.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue,
                        int newValue) {
                    // During a scroll, intermediate changes only restyle the texts. The rebuild
                    // waits for onScrollingFinished, which performs it for the final day.
                    if (!scrolling) {
                        Date selDate = dayAdapter.getDataItem(dayWheel
                                .getCurrentItem());
                        updateHours(selDate);
                        refreshMinutes();
                    }

                    String currentText = (String) dayAdapter
                            .getItemText(wheel.getCurrentItem());
                    setTextviewSize(currentText, dayAdapter);
                }
            });

            /**
             * 大时间轮滚轮滚动监听器
             */
            dayWheel.addScrollingListener(new OnWheelScrollListener() {

                @Override
                public void onScrollingStarted(WheelView wheel) {
                    // The day and hour wheels both write this one flag, so a scroll on either
                    // wheel suppresses rebuilds from the other wheel's change events until the
                    // scroll finishes.
                    scrolling = true;
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    scrolling = false;
                    Date selDate = dayAdapter.getDataItem(dayWheel
                            .getCurrentItem());
                    updateHours(selDate);
                    refreshMinutes();
                    String currentText = (String) dayAdapter
                            .getItemText(wheel.getCurrentItem());
                    setTextviewSize(currentText, dayAdapter);
                }
            });

            /**
             * 小时轮滚轮变化事件监听器
             */
            hourWheel.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue,
                        int newValue) {
                    if (!scrolling) {
                        refreshMinutes();
                    }
                    String currentText = (String) hourAdapter
                            .getItemText(wheel.getCurrentItem());
                    setTextviewSize(currentText, hourAdapter);
                }
            });

            /**
             * 小时轮滚轮滚动监听器
             */
            hourWheel.addScrollingListener(new OnWheelScrollListener() {

                @Override
                public void onScrollingStarted(WheelView wheel) {
                    scrolling = true;
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    scrolling = false;
                    refreshMinutes();
                    String currentText = (String) hourAdapter
                            .getItemText(wheel.getCurrentItem());
                    setTextviewSize(currentText, hourAdapter);
                }
            });
            /**
             * 分钟轮滚轮变化事件监听器
             */
            minuteWheel.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue,
                        int newValue) {
                    // No wheel depends on the minutes, so the minute wheel's events only restyle
                    // the texts.
                    String currentText = (String) minuteAdapter
                            .getItemText(wheel.getCurrentItem());
                    setTextviewSize(currentText, minuteAdapter);
                }
            });

            /**
             * 分钟轮滚轮滚动监听器
             */
            minuteWheel.addScrollingListener(new OnWheelScrollListener() {

                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    String currentText = (String) minuteAdapter
                            .getItemText(wheel.getCurrentItem());
                    setTextviewSize(currentText, minuteAdapter);
                }
            });
        }

        /**
         * 滚轮组合改变字体大小
         * 
         * @param curriteItemText
         * @param adapter
         */
        public void setTextviewSize(String curriteItemText,
                AbstractWheelTextAdapter adapter) {
            // Restyles every view the adapter reports, and each must be a TextView. A view whose
            // text equals the current item's text gets 17 sp and black_51, and all others get 14
            // sp and black_88. Matching is by text, so two views with equal text would both be
            // highlighted.
            ArrayList<View> arrayList = adapter.getTestViews();
            int size = arrayList.size();
            String currentText;
            for (int i = 0; i < size; i++) {
                TextView textvew = (TextView) arrayList.get(i);
                currentText = textvew.getText().toString();
                if (curriteItemText.equals(currentText)) {
                    textvew.setTextSize(17);
                    textvew.setTextColor(context.getResources().getColor(
                            R.color.black_51));
                } else {
                    textvew.setTextSize(14);
                    textvew.setTextColor(context.getResources().getColor(
                            R.color.black_88));
                }
            }
        }
    }
}
