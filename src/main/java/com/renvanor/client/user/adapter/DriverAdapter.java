/*
 * Fills each list row from a shared list of DriverInfoCustomDto items, showing the nested
 * CollectionDriverDto's name, car details, rating, service count and avatar. setTAG decides
 * whether each row's checkbox is visible. Ticking or clearing a box writes the flag back into the
 * shared item, then scans the whole list and may post a DriverCheckState on the default EventBus
 * for all-checked, none-checked or partly-checked. The list is held by reference and read live on
 * every call.
 */
package com.renvanor.client.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.renvanor.client.R;
import com.renvanor.client.user.beans.CollectionDriverDto;
import com.renvanor.client.user.beans.DriverCheckState;
import com.renvanor.client.user.beans.DriverInfoCustomDto;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;

public class DriverAdapter extends BaseAdapter {
    /**
     * One AQuery for the constructor's context; recycle() in getView re-points it at each row, so
     * its id() lookups search that row only.
     */
    private AQuery query;
    /**
     * Stored by reference, not copied; the checkbox listener writes isChecked straight into these
     * items.
     */
    private ArrayList<DriverInfoCustomDto> drivers;
    /**
     * 1 shows the row checkboxes and 0 hides them; it is 0 until setTAG runs, so boxes start
     * hidden.
     */
    private int checkMode;

    public DriverAdapter(Context mContext, ArrayList<DriverInfoCustomDto> mList) {
        query = new AQuery(mContext);
        drivers = mList;
    }

    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep their old checkbox
     * visibility until redrawn.
     */
    public void setTAG(int tag) {
        checkMode = tag;
    }

    @Override
    public int getCount() {
        return drivers.size();
    }

    @Override
    public Object getItem(int position) {
        return drivers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = query.inflate(convertView, R.layout.driver_collection_item, parent);
        query.recycle(convertView);
        CollectionDriverDto driverInfoDtoTem = drivers.get(position).getCollectionDriverDto();
        query.id(R.id.driver_name_driver).text(driverInfoDtoTem.getDriver_name());
        query.id(R.id.car_no_driver).text(driverInfoDtoTem.getCar_no());
        query.id(R.id.car_color_driver).text(driverInfoDtoTem.getCar_color());
        query.id(R.id.car_type_driver).text(driverInfoDtoTem.getCar_name());
        // Appending "" turns the number into text, so text() takes it as a string and not as a
        // string resource id; the next line does the same.
        query.id(R.id.tv_grade_driver).text(driverInfoDtoTem.getDriver_rating() + "");
        query.id(R.id.service_number_driver).text(driverInfoDtoTem.getService_number() + "");
        query.id(R.id.appraise_bar_driver).getRatingBar().setRating(driverInfoDtoTem.getDriver_rating());
        AQuery avatarQuery = query.id(R.id.iv_driver_head_driver);
        // Cached in memory and on file, with no width limit and no fallback image; when no bitmap
        // comes back the callback shows the launcher icon.
        avatarQuery.image(driverInfoDtoTem.getDriver_avatar(), true, true, 0, 0, new BitmapAjaxCallback() {
            @Override
            protected void callback(String url, ImageView iv, Bitmap bm,
                                    AjaxStatus status) {
                if (bm == null)
                    iv.setImageResource(R.mipmap.ic_launcher);
                else
                    iv.setImageBitmap(bm);
            }
        });
        CheckBox cBox = (CheckBox) query.id(R.id.checkbox_driver).getView();
        // Any other value leaves visibility as the recycled view had it.
        if (checkMode == 1) {
            cBox.setVisibility(View.VISIBLE);
        } else if (checkMode == 0) {
            cBox.setVisibility(View.GONE);
        }
        // Set before setChecked below, so that call reaches this row's listener, which holds this
        // position, not one left on the recycled view.
        cBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                drivers.get(position).setIsChecked(isChecked);
                DriverCheckState msg = new DriverCheckState();
                ArrayList<DriverInfoCustomDto> list = new ArrayList<>();
                for (DriverInfoCustomDto dto : drivers) {
                    if (dto.getIsChecked())
                        list.add(dto);
                }
                // With three drivers, ticking the last unticked one makes list.size() 3 and posts
                // "true"; ticking while others stay unticked posts nothing.
                if (isChecked) {
                    if (list.size() == drivers.size()) {
                        msg.setTag("true");
                        EventBus.getDefault().post(msg);
                    }
                } else {
                    // Clearing the only ticked box gives size 0 and posts "false" with no
                    // tag_check_all; clearing one of two ticked boxes among three gives size 1 and
                    // posts "false" with "adapter_tag".
                    if (list.size() == 0) {
                        msg.setTag("false");
                        EventBus.getDefault().post(msg);
                    }
                    if (list.size() != 0 && list.size() != drivers.size()) {
                        msg.setTag_check_all("adapter_tag");
                        msg.setTag("false");
                        EventBus.getDefault().post(msg);
                    }
                }
            }
        });
        // setChecked fires the listener only when the state differs from what the view showed; it
        // then writes this same flag back and may post an event.
        boolean flag = drivers.get(position).getIsChecked();
        cBox.setChecked(flag);
        return convertView;
    }

}
