/*
 * Shows a dialog at the bottom of the screen whose year, month and day wheels offer only dates
 * between two bounds. The constructor parses the bounds and the initial date, clamps that date
 * into range, fills the year wheel, then calls fillMonths. The refills cascade: choosing a year
 * refills the months, which refills the days. Each refill pulls the remembered month or day into
 * the new range. The fields year, month and day always hold the current choice, and confirming
 * formats them.
 */
package com.renvanor.client.user.utils.time;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.renvanor.client.R;
import com.renvanor.client.user.widget.PickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Bottom dialog with year, month and day wheels limited to a start and end date (both
 * "yyyy-MM-dd"). Confirming hands the chosen date, in the same form, to the ResultHandler.
 */
public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    public enum SCROLLTYPE {
        YEAR, MONTH, DAY
    }

    private final ResultHandler handler;
    private final Dialog dialog;
    private final PickerView yearPv;
    private final PickerView monthPv;
    private final PickerView dayPv;
    /** Start and end as {year, month 1-12, day}. */
    private final int[] start;
    private final int[] end;
    private int year;
    private int month;
    private int day;

    /**
     * An initial date that is empty, unreadable or out of range shows the nearest bound, or the
     * end date when unreadable.
     */
    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate, String initDate) {
        handler = resultHandler;
        // Bounds have no fallback, so a null or unreadable bound becomes today's date.
        start = parse(startDate, null);
        end = parse(endDate, null);
        // Null is parsed as an empty string, so null, empty and unreadable initial dates all fall
        // back to the end date. Parsing is lenient, so "2020-02-30" is read as 2020-03-01.
        int[] init = parse(initDate, end);
        // The comparison runs on the parsed triples, so only a readable date outside the bounds is
        // clamped to the nearer bound.
        if (compare(init, start) < 0) {
            init = start;
        } else if (compare(init, end) > 0) {
            init = end;
        }
        year = init[0];
        month = init[1];
        day = init[2];

        dialog = new Dialog(context, R.style.RechargeDialog);
        dialog.setContentView(R.layout.user_time_selector);
        Window window = dialog.getWindow();
        // Docks the dialog at the bottom and stretches it to full width.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        yearPv = (PickerView) dialog.findViewById(R.id.year_pv);
        monthPv = (PickerView) dialog.findViewById(R.id.month_pv);
        dayPv = (PickerView) dialog.findViewById(R.id.day_pv);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locale.US keeps ASCII digits in the result. Example: year 2023, month 3, day 7
                // gives "2023-03-07".
                handler.handle(String.format(Locale.US, "%04d-%02d-%02d", year, month, day));
                dialog.dismiss();
            }
        });

        yearPv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // The wheels hold labels such as "2023"; parseInt turns them back into numbers.
                year = Integer.parseInt(text);
                // A new year can change the allowed months, and fillMonths also refills the days.
                fillMonths();
            }
        });
        monthPv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Month labels are two-digit, such as "03"; parseInt reads that as 3.
                month = Integer.parseInt(text);
                fillDays();
            }
        });
        dayPv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                day = Integer.parseInt(text);
            }
        });

        // The list runs from the start year to the end year inclusive, so the year wheel never
        // offers a year outside the bounds.
        List<String> years = new ArrayList<String>();
        for (int y = start[0]; y <= end[0]; y++) {
            years.add(String.valueOf(y));
        }
        yearPv.setData(years);
        yearPv.setSelected(String.valueOf(year));
        // Must come after the year is selected, because the month and day ranges depend on it.
        fillMonths();
    }

    /** Only the wheels named here can be turned; the others keep the initial value. */
    public void setScrollUnit(SCROLLTYPE... types) {
        // Called with no arguments, this passes false to all three wheels.
        List<SCROLLTYPE> units = Arrays.asList(types);
        yearPv.setCanScroll(units.contains(SCROLLTYPE.YEAR));
        monthPv.setCanScroll(units.contains(SCROLLTYPE.MONTH));
        dayPv.setCanScroll(units.contains(SCROLLTYPE.DAY));
    }

    public void show() {
        dialog.show();
    }

    /** Months allowed in the chosen year; the chosen month is pulled into range. */
    private void fillMonths() {
        int first = year == start[0] ? start[1] : 1;
        int last = year == end[0] ? end[1] : 12;
        // Example: start 2020-05-10, end 2021-03-20, and the month is 8 when the year changes to
        // 2021. The last allowed month becomes 3, so the month is clamped to 3.
        month = Math.max(first, Math.min(month, last));
        fill(monthPv, first, last, month);
        fillDays();
    }

    /** Days allowed in the chosen month; the chosen day is pulled into range. */
    private void fillDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() drops the current time, and MONTH is zero-based, hence month - 1. Day 1 keeps
        // the date valid in every month.
        calendar.set(year, month - 1, 1);
        // The start day limits only the start year and month; every other month begins at 1.
        int first = year == start[0] && month == start[1] ? start[2] : 1;
        // getActualMaximum gives the real length of the month, for example 29 for February 2024.
        int last = year == end[0] && month == end[1] ? end[2] : calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day = Math.max(first, Math.min(day, last));
        fill(dayPv, first, last, day);
    }

    private static void fill(PickerView picker, int first, int last, int selected) {
        List<String> items = new ArrayList<String>();
        for (int i = first; i <= last; i++) {
            // Labels are two-digit, and setSelected uses the same format, so the selected label
            // matches an item.
            items.add(String.format(Locale.US, "%02d", i));
        }
        picker.setData(items);
        picker.setSelected(String.format(Locale.US, "%02d", selected));
    }

    /** Reads "yyyy-MM-dd" into {year, month, day}; fallback when unreadable, today if null. */
    private static int[] parse(String date, int[] fallback) {
        // The calendar starts at the current time, so a failed parse with no fallback returns
        // today's date.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date == null ? "" : date));
        } catch (ParseException e) {
            if (fallback != null) {
                return fallback;
            }
        }
        // MONTH is zero-based, hence the +1 to give months 1 to 12.
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * Compares year, then month, then day, returning -1, 0 or 1 like a lexicographic comparison.
     */
    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < 3; i++) {
            if (a[i] != b[i]) {
                return a[i] < b[i] ? -1 : 1;
            }
        }
        return 0;
    }
}
