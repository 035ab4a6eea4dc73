/*
 * Shows a list of phone area codes in an alert dialog, each row rendered by an inner adapter as
 * "+" plus the code with its leading zeros removed, next to its name. The caller passes the list
 * in at construction. onCreate inflates the layout, finds the ListView and attaches the adapter.
 * setOnItemClickListener forwards to that ListView, so it works only after onCreate has run, which
 * happens when the dialog is first shown.
 */
package com.renvanor.client.user.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvanor.client.R;
import com.renvanor.client.common.adapter.CommonAdapter;
import com.renvanor.client.common.adapter.CommonViewHolder;
import com.renvanor.client.common.beans.PhoneDto;

import java.util.List;

public class SelectAreaCodeDialog extends AlertDialog {

    private Context context;
    private ListView  listView;
    private List<PhoneDto> phoneList;

    public SelectAreaCodeDialog(Context context, List<PhoneDto> phoneList) {
        super(context);
        this.context = context;
        this.phoneList = phoneList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_areacode_select);
        listView = (ListView) findViewById(R.id.listView);
        SelectAreaCodeAdapter selectAreaCodeAdapter=new SelectAreaCodeAdapter(phoneList,context);
        listView.setAdapter(selectAreaCodeAdapter);
    }

    /**
     * listView is assigned only in onCreate, so call this after show(); before that the field is
     * still null.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        listView.setOnItemClickListener(listener);
    }
    public class SelectAreaCodeAdapter extends CommonAdapter<PhoneDto> {

        public SelectAreaCodeAdapter(List<PhoneDto> datas, Context context) {
            super(context, R.layout.area_code_item, datas);
            // If the adapter's list is empty, one default entry with code 86 is appended so the
            // dialog still shows a row.
            if(dataList==null||dataList.size()<=0){
                PhoneDto dto=new PhoneDto();
                dto.setCode("86");
                dto.setCn_name("中国");
                dataList.add(dto);
            }
        }

        @Override
        public void convert(CommonViewHolder holder, PhoneDto item, int position) {
            // strip leading zeros from the area code
            String area_code=item.getCode();
            char[] chars= area_code.toCharArray();
            // count ends as the number of leading '0' characters and stays 0 unless the first
            // character is '0'. For example, "0086" gives count 2, substring "86" and the text
            // "+86".
            int count = 0;
            if ("0".equals(String.valueOf(chars[0]))) {
                for (int j = 0; j < chars.length; j++) {
                    if (!"0".equals(String.valueOf(chars[j]))) {
                        break;
                    }
                    count++;
                }
            }
            area_code = area_code.substring(count);

            holder.<TextView>getView(R.id.tv_code).setText("+"+area_code+"");
            holder.<TextView>getView(R.id.tv_name).setText(item.getCn_name());
        }


    }
}
