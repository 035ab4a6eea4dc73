/*
 * Full-screen dialog that lists recharge method names, one row per string. The constructor sizes
 * the window to the display's pixel size, and onCreate builds the list with a shared adapter that
 * writes each string into its row's text view. setOnItemClickListener uses the list view created
 * in onCreate, so call it only after the dialog has been created, for example after show().
 */
package com.renvanor.client.order.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvanor.client.R;
import com.renvanor.client.common.adapter.CommonAdapter;
import com.renvanor.client.common.adapter.CommonViewHolder;

import java.util.List;

public class RechargeDialog extends AlertDialog {

    public ListView lv_recharge_method;
    private Context context;

    private CommonAdapter<String> adapter;

    /**
     * Passed to the adapter as given, so rows keep the list's order.
     */
    private List<String> methods;

    public RechargeDialog(Context context, int theme, List<String> methods) {
        super(context, theme);
        this.context = context;
        this.methods = methods;
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Multiplying by 1 leaves exactly the display's pixel width and height, so the dialog
        // fills the screen.
        lp.width = (int) (dm.widthPixels * 1); // 宽度为屏幕宽度
        lp.height = (int) (dm.heightPixels * 1); // 高度为屏幕高度

        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.recharge_dialog);

        lv_recharge_method = (ListView) findViewById(R.id.lv_recharge_method);

        // Each row is inflated from recharge_method_item and filled through convert, which hands
        // the row to bindItem.
        adapter = new CommonAdapter<String>(context, R.layout.recharge_method_item, methods) {
            @Override
            public void convert(CommonViewHolder holder, String s, int position) {
                bindItem(holder, s, position);
            }

            public void bindItem(CommonViewHolder holder, String obj, int position) {

                ((TextView) holder.getView(R.id.tv_recharge_method)).setText(obj);
            }
        };

        lv_recharge_method.setAdapter(adapter);

    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        lv_recharge_method.setOnItemClickListener(itemClickListener);
    }

}
