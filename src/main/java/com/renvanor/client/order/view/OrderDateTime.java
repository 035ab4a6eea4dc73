/*
 * Lets the user pick a time. Tapping the time label logs an analytics event chosen by the host
 * activity type and this fragment's id, then opens a TimePickerDialog bounded by the start and end
 * values. Confirming stores the Date in currentTime, passes a yyyy-MM-dd HH:mm:ss string to the
 * OnGetTime listener and writes a shorter form into the label. clearTime runs from
 * onActivityCreated and reset, and it empties both currentTime and the label. The listener is
 * called without a null check, so setOnGetTime must be called before the user confirms a time.
 */
package com.renvanor.client.order.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.renvanor.client.R;
import com.renvanor.client.order.activities.AirportOrdersActivity;
import com.renvanor.client.order.activities.CarRentalActivity;
import com.renvanor.client.order.activities.HalfDayRentActivity;
import com.renvanor.client.order.activities.ReserveOrderActivity;
import com.renvanor.client.order.activities.StationOrdersActivity;
import com.renvanor.client.order.callback.OnGetTime;
import com.renvanor.client.order.utils.NoDoubleClickListener;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OrderDateTime extends Fragment {
    private Date currentTime;
    private AQuery query;
    private String startTime = "0";
    private String endTime = "0";
    private OnGetTime onGetTimeListener;

    public void setOnGetTime(OnGetTime onGetTimeListener) {
        this.onGetTimeListener = onGetTimeListener;

    }

    /**
     * Returns the confirmed time in the same yyyy-MM-dd HH:mm:ss form sent to the listener. Before
     * any confirm, or after reset, it returns an empty string.
     */
    public String getCurrentDate() {
        if (currentTime == null) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(currentTime);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.order_frgm_datetime, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        query = new AQuery(getActivity(), view);
        setupViews();

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderDateTime");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderDateTime");
    }

    /**
     * onViewCreated runs before this, so query already exists when clearTime uses it. The picked
     * time and label are wiped whenever the host activity is created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        clearTime();

    }

    private void setupViews() {

        // Only the fragment placed under meeting_get_on_time_frgm resizes its container. The cast
        // requires that container to sit in a LinearLayout, and the dimension value becomes the
        // height despite the variable name.
        if (OrderDateTime.this.getId() == R.id.meeting_get_on_time_frgm) {

            int marginTop = getActivity().getResources().getDimensionPixelSize(
                    R.dimen.size_forty_four);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) query
                    .id(R.id.container).getView().getLayoutParams();
            params.height = marginTop;
        }

        query.id(R.id.elapsed_time_text).clicked(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onOrderDateTimeClick();

            }
        });
    }

    public void reset() {

        clearTime();
    }

    private void clearTime() {
        currentTime = null;
        query.id(R.id.elapsed_time_text).text("");
    }

    /**
     * Compares the calendar year, month and day of both dates in the default time zone, ignoring
     * the time of day. For example, 00:01 and 23:59 of the current day both give true, while 00:01
     * of the next day gives false.
     */
    private boolean isToday(Date time) {

        Calendar cannar = Calendar.getInstance(Locale.CHINA);
        cannar.setTime(time);
        int y = cannar.get(Calendar.YEAR);
        int m = cannar.get(Calendar.MONTH);
        int d = cannar.get(Calendar.DAY_OF_MONTH);

        Calendar cf = Calendar.getInstance(Locale.CHINA);
        cf.setTime(new Date());

        int ty = cf.get(Calendar.YEAR);
        int tm = cf.get(Calendar.MONTH);
        int td = cf.get(Calendar.DAY_OF_MONTH);

        return y == ty && m == tm && d == td;
    }

    public void setStartTime(String time) {
        // Null or empty input becomes "0" so that the later Integer.parseInt gets a number. Any
        // other text must be a decimal integer, or parseInt throws NumberFormatException when the
        // picker opens.
        this.startTime = TextUtils.isEmpty(time) ? "0" : time;

    }

    public void setEndTime(String time) {
        this.endTime = TextUtils.isEmpty(time) ? "0" : time;
    }

    public void onOrderDateTimeClick() {

        // Sends at most one analytics event, picked by the host activity type and this fragment's
        // container id. Combinations that match none of the checks send nothing and still open the
        // picker.
        if (getActivity() instanceof ReserveOrderActivity
                && getId() == R.id.reserveorder_get_on_time_frgm) {
            // 统计
            MobclickAgent.onEvent(this.query.getContext(), "0211");
        }

        if (getActivity() instanceof AirportOrdersActivity) {
            if (getId() == R.id.sendoff_get_on_time_frgm) {
                MobclickAgent.onEvent(this.query.getContext(), "0232");
            }
            if (getId() == R.id.meeting_get_on_time_frgm) {
                // 统计
                MobclickAgent.onEvent(this.query.getContext(), "0223");
            }
        }
        if (getActivity() instanceof StationOrdersActivity) {
            if (getId() == R.id.meeting_get_on_time_frgm) {
                MobclickAgent.onEvent(this.query.getContext(), "0242");
            }
            if (getId() == R.id.sendoff_get_on_time_frgm) {
                MobclickAgent.onEvent(this.query.getContext(), "0252");
            }
        }

        if (getActivity() instanceof CarRentalActivity
                && getId() == R.id.carrental_get_on_time_frgm) {
            MobclickAgent.onEvent(this.query.getContext(), "0261");
        }

        if (getActivity() instanceof HalfDayRentActivity
                && getId() == R.id.halfdayrent_get_on_time_frgm) {
            MobclickAgent.onEvent(this.query.getContext(), "0271");
        }

        // A new builder and dialog are made on every tap, so no picker state carries over between
        // openings.
        final TimePickerDialog.Builder builder = new TimePickerDialog.Builder(getActivity());
        builder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        // Stored first, so that isToday and later getCurrentDate calls see the
                        // confirmed value.
                        currentTime = builder.getCurrentTime();

                        // Today's times show the month, day and time followed by a literal marker
                        // for today. Other days end with the full weekday name from the EEEE
                        // pattern; for example, 14:30 tomorrow ends with tomorrow's weekday.
                        SimpleDateFormat sdf =
                                isToday(currentTime) ?  new SimpleDateFormat("MM月dd日 HH:mm 今天")
                                        : new SimpleDateFormat("MM月dd日 HH:mm EEEE");
                        SimpleDateFormat sdfServer = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        String dateStringServer = sdfServer.format(builder
                                .getCurrentTime());

                        onGetTimeListener.onGetTime(dateStringServer);

                        query.id(R.id.elapsed_time_text).text(
                                sdf.format(builder.getCurrentTime()));

                    }
                });
        // Parsed on each opening, so bounds changed through setStartTime or setEndTime since the
        // last tap take effect. "0" is passed when none was set.
        builder.setStartTime(Integer.parseInt(startTime));
        builder.setEndTime(Integer.parseInt(endTime));

        // Cancel only closes the dialog, so currentTime, the label and the listener are left
        // untouched.
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        BangcleViewHelper.show(builder.create());
    }
}
