/*
 * Shows a driver picker for a booking. It reads the booking time, rule and current driver from the
 * intent, asks the server for drivers and splits the reply into a pickable list (service flag 1)
 * and a list that cannot be picked. Picking a row, or pressing cancel, posts a DriverEvent on the
 * default EventBus and closes the screen with a slide-down animation; that event is how the choice
 * leaves this screen. Three views share the result area and are switched by the load outcome: the
 * driver scroll view, an empty-list view and an error view that retries when tapped.
 */
package com.renvanor.client.order.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.androidquery.AQuery;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.order.adapter.NotOptionalAdapter;
import com.renvanor.client.order.adapter.SpecifyDriverAdapter;
import com.renvanor.client.order.beans.SelectDriver;
import com.renvanor.client.order.beans.SelectDriverCollectListDto;
import com.renvanor.client.order.event.DriverEvent;
import com.ypy.eventbus.EventBus;

import java.util.List;

public class SpecifyDriverActivity extends BaseActivity {

    private String bookTime = null;
    private String ruleId = null;
    /**
     * Driver already chosen for this booking, or null/empty if none. It decides whether cancel is
     * offered and is handed to the pickable adapter before it redraws.
     */
    private String driverId = null;

    private SpecifyDriverAdapter specifyDriverAdapter;
    private NotOptionalAdapter notOptionalAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notOptionalAdapter = new NotOptionalAdapter(this);
        specifyDriverAdapter = new SpecifyDriverAdapter(this);
        setContentView(R.layout.order_act_specifydriver);
    }

    @Override
    protected void initView() {
        aQuery.id(R.id.common_text_title).text(R.string.driver_specified);
        aQuery.id(R.id.common_btn_exit).image(R.mipmap.common_icon_exit).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.slide_out_to_bottom);
            }
        });

        aQuery.id(R.id.cancelDriver).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty id and name tell listeners the chosen driver was cleared; "1" is passed
                // in the level slot.
                EventBus.getDefault().post(new DriverEvent("", "", "1"));
                finish();
                overridePendingTransition(0, R.anim.slide_out_to_bottom);
            }
        });


        aQuery.id(R.id.specifyDriver).adapter(specifyDriverAdapter);
        aQuery.id(R.id.notOptional).adapter(notOptionalAdapter);

        aQuery.id(R.id.specifyDriver).itemClicked(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes only the pickable adapter, because the notOptional list has
                // no click listener, so its drivers can never be chosen.
                SelectDriver item = (SelectDriver) specifyDriverAdapter.getItem(position);

                EventBus.getDefault().post(new DriverEvent(item.getDriver_id(), item.getDriver_name(), item.getLevel_id()));
                finish();
                overridePendingTransition(0, R.anim.slide_out_to_bottom);
            }

        });
        aQuery.id(R.id.ll_null).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The error view retries the same request with the bookTime and ruleId read in
                // initData.
                loadDrivers();
            }
        });
    }

    @Override
    protected void initData() {
        bookTime = getIntent().getStringExtra("book_time");
        ruleId = getIntent().getStringExtra("rule_id");
        driverId=getIntent().getStringExtra("driver_id");

        // Cancel only makes sense when a driver was already specified, so an empty or missing
        // driver_id hides it.
        if(TextUtils.isEmpty(driverId)){
            aQuery.id(R.id.cancelDriver).gone();
        }else {
            aQuery.id(R.id.cancelDriver).visible();
        }
            loadDrivers();
    }
    private void loadDrivers() {
        // Success goes to bindDrivers. Task and network failures both hide the list and the empty
        // view and show the tappable ll_null retry view. netStatus is ignored.
        RcxClientProtocol.driverService(aQuery, SelectDriverCollectListDto.class, bookTime, ruleId, new HttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                bindDrivers((SelectDriverCollectListDto) data);
            }

            @Override
            public void netStatus(boolean line, boolean apiOk) {

            }

            @Override
            public void taskExcept(String message, int status) {
                aQuery.id(R.id.svDriver).invisible();
                aQuery.id(R.id.ll_empty).invisible();
                aQuery.id(R.id.ll_null).visible();
            }

            @Override
            public void netExcept(String message, int status) {
                aQuery.id(R.id.svDriver).invisible();
                aQuery.id(R.id.ll_empty).invisible();
                aQuery.id(R.id.ll_null).visible();
            }

            public void bindDrivers(SelectDriverCollectListDto response) {
                List<SelectDriver> drivers = response.getDrivers();

                // A null or empty list shows the empty view rather than the retry view, so no
                // reload is offered in that case.
                if (drivers == null || drivers.size() == 0) {
                    aQuery.id(R.id.svDriver).invisible();
                    aQuery.id(R.id.ll_null).invisible();
                    aQuery.id(R.id.ll_empty).visible();
                    return;
                }
                aQuery.id(R.id.svDriver).visible();
                aQuery.id(R.id.ll_empty).invisible();
                aQuery.id(R.id.ll_null).invisible();
                // Rows are appended to what each adapter already holds. A reload can only come
                // from the retry view, which is visible only after a failed load, so the adapters
                // are still empty then.
                for (int i = 0; i < drivers.size(); i++) {
                    SelectDriver driver = drivers.get(i);
                    if (driver.getService() == 1) {
                        specifyDriverAdapter.addItem(driver);
                    } else {
                        notOptionalAdapter.addItem(driver);
                    }
                }
                // Each caption is made visible only when its section has at least one row.
                if(specifyDriverAdapter.getCount()>0){
                    aQuery.id(R.id.captionSpecifyDriver).visible();
                }
                if(notOptionalAdapter.getCount()>0){
                    aQuery.id(R.id.captionNotOptional).visible();
                }
                // The current driver id is set before the redraw so the pickable list is drawn
                // with it.
                specifyDriverAdapter.setDriverId(driverId);
                notOptionalAdapter.notifyDataSetChanged();
                specifyDriverAdapter.notifyDataSetChanged();
                ((ScrollView)aQuery.id(R.id.svDriver).getView()).smoothScrollTo(10,10);
            }
        });

    }

}
