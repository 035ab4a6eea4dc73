/*
 * Shows a list of int pay codes as labelled rows, some with an icon, and marks the row at
 * currentIndex with a selection icon. addAll swaps in a new code array and setCurrentIndex moves
 * the mark; both call notifyDataSetChanged so the list redraws. getItem returns null and getItemId
 * 0 for every row, so rows are known by position only.
 */
package com.renvanor.client.user.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvanor.client.R;

import java.util.ArrayList;
import java.util.List;

public class PayMethodAdapter extends BaseAdapter {

    private Context context = null;
    /**
     * Starts at 0, so the first row is marked until setCurrentIndex is called.
     */
    private int currentIndex = 0;
    private List<Integer> payMethods = new ArrayList<>();

    public PayMethodAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        return payMethods == null ? 0 : payMethods.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused convertView keeps its earlier state, so visibility and drawables are set
        // explicitly below.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_pay_method, null);
        }
        View selectedIcon = convertView.findViewById(R.id.selected_icon);
        if (position == currentIndex) {
            selectedIcon.setVisibility(View.VISIBLE);
        } else {
            selectedIcon.setVisibility(View.GONE);
        }

        TextView contentTV = (TextView) convertView.findViewById(R.id.content);
        int payInvoke = payMethods.get(position);
        // Code 3 shows pay_ali with its icon, 12 pay_wei_xin, 4 pay_yin_lian and 11 pay_pay_pal.
        switch (payInvoke) {
            case 3:
                contentTV.setText(R.string.pay_ali);
                applyIcon(contentTV, R.mipmap.zhifubao_icon);
                break;
            case 12:
                contentTV.setText(R.string.pay_wei_xin);
                applyIcon(contentTV, R.mipmap.weixin_icon);
                break;
            case 4:
                contentTV.setText(R.string.pay_yin_lian);
                // Clears an icon the recycled view may still carry from a code 3 or 12 row.
                contentTV.setCompoundDrawables(null, null, null, null);
                break;
            case 11:
                contentTV.setText(R.string.pay_pay_pal);
                contentTV.setCompoundDrawables(null, null, null, null);
                break;
            // An unlisted code leaves the text and icon the view had from its last use.
            default:
                break;
        }

        return convertView;
    }

    /**
     * setCompoundDrawables draws at the drawable's own bounds, which are empty until set, so they
     * are set to its minimum size first or the icon would not appear.
     */
    private void applyIcon(TextView textView, int res) {
        Drawable drawable = context.getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Replaces rather than appends: the list is cleared first, so null or an empty array leaves no
     * rows; {3, 12} gives two rows, pay_ali then pay_wei_xin.
     */
    public void addAll(int[] pays) {
        payMethods.clear();
        if (pays != null && pays.length > 0) {
            for (int i = 0; i < pays.length; i++) {
                payMethods.add(pays[i]);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * No range check: an index outside the list marks no row.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        notifyDataSetChanged();
    }
}
