/*
 * AlertDialog that lists amount strings and passes row clicks to the caller's listener. The cancel
 * text closes it. When the list is null or empty, it shows a single fallback row, "¥100", and that
 * string is also returned as the row's item.
 */
package com.renvanor.client.user.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvanor.client.R;
import com.renvanor.client.common.adapter.CommonAdapter;
import com.renvanor.client.common.adapter.CommonViewHolder;

import java.util.List;

public class SelcetAmountDialog extends AlertDialog {


    public ListView lv_amount;
    private TextView cancelView;
    private AdapterView.OnItemClickListener itemListener;
    private List<String> items;
    private Context context;
    public SelcetAmountDialog(Context context, List<String> items, AdapterView.OnItemClickListener itemListener) {
        super(context);
        this.context = context;
        this.itemListener = itemListener;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_selecte_amount_dialog);


        lv_amount = (ListView) findViewById(R.id.lv_amount);

        // The adapter is built in onCreate, so the list is read when the dialog is first shown,
        // not when it is constructed.
        lv_amount.setAdapter(new CommonAdapter<String>(context, R.layout.user_selecte_amount_item, items) {
            @Override
            public void convert(CommonViewHolder holder, String s, int position) {
                bindAmount(holder, s, position);
            }

            @Override
            public Object getItem(int position) {
                // Overridden so that parent.getItemAtPosition in the click listener returns the
                // fallback string when there is no data.
                return getItemValue(position);
            }

            @Override
            public int getCount() {
                // Never returns less than 1, so the fallback row always exists for an empty or
                // null list.
                return items != null && items.size() > 0 ? super.getCount(): 1;
            }

            public String getItemValue(int position) {
                return items != null && items.size() > 0 ? (String) super.getItem(position): "¥100";
            }

            public void bindAmount(CommonViewHolder holder, String s, int position) {
                if (items != null && items.size() > 0) {
                    TextView textView = (TextView) holder.getView(R.id.tv_selecte_amount);
                    // Reads items by position rather than using the s parameter.
                    textView.setText("" + items.get(position));
                } else {
                    TextView textView = (TextView) holder.getView(R.id.tv_selecte_amount);
                    textView.setText("¥100");
                }
            }
        });
        // Item clicks do not dismiss the dialog; the listener has to do that.
        lv_amount.setOnItemClickListener(itemListener);

        cancelView = (TextView)findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelcetAmountDialog.this.dismiss();
            }
        });
    }
}
