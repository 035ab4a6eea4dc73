/*
 * Dialog that lists the given strings in a ListView and passes row clicks to the caller's
 * listener. The constructor builds the whole content at once, so the list is read at construction
 * time. Clicking a row does not close the dialog; the listener must dismiss it.
 */
package com.renvanor.client.user.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.renvanor.client.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogList extends Dialog {
    List<String> items;
    Context context;
    SimpleAdapter adapter;
    ListView listView;
    AdapterView.OnItemClickListener itemClickListener;
    public DialogList(Context context,List<String> items,AdapterView.OnItemClickListener itemClickListener) {
        super(context, R.style.Dialog);
        this.items=items;
        this.context=context;
        this.itemClickListener=itemClickListener;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_list);
        // SimpleAdapter needs one map per row, so each string is stored under the key "tv", which
        // is bound to the TextView R.id.tv. For example, ["A","B"] becomes two rows showing A and
        // B.
        List<Map<String, Object>> lis = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Map<String, Object> map= new HashMap<>();
            map.put("tv", items.get(i));
            lis.add(map);
        }
        adapter = new SimpleAdapter(context, lis, R.layout.item_dialog_list,
                new String[]{"tv"},
                new int[]{R.id.tv});
        listView= (ListView) findViewById(R.id.lv);
        // The listener receives the clicked row's position, which is the same as the string's
        // index in items.
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
    }
}
