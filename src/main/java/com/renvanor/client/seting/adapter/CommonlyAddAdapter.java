/*
 * Shows a list of AddressDto items as single-line rows holding each item's name, in list order.
 * getView inflates setting_item_commonlyadd only when no recycled row is given and keeps its
 * TextView in a CommonlyAddViewHolder attached as the row's tag. When a row is reused, getView
 * reads that tag back and only rebinds the name.
 */
package com.renvanor.client.seting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvanor.client.R;
import com.renvanor.client.order.beans.AddressDto;

import java.util.List;

public class CommonlyAddAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<AddressDto> addresses;
    private Context context;
    /**
     * Shared between calls; it points at whichever row getView bound last.
     */
    private  CommonlyAddViewHolder holder;
    public CommonlyAddAdapter(Context context, List<AddressDto> addresses){
        this.context=context;
        this.addresses=addresses;
        inflater=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return addresses.size();
    }
    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes if items are inserted or removed ahead of
        // it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView==null){
           holder= new CommonlyAddViewHolder();
            convertView=inflater.inflate(R.layout.setting_item_commonlyadd,null);
            holder.nameText=(TextView)convertView.findViewById(R.id.tv_add);
            convertView.setTag(holder);
        }else{
            holder=(CommonlyAddViewHolder)convertView.getTag();
        }
        holder.nameText.setText(addresses.get(position).getName());

        return convertView;
    }
    static class CommonlyAddViewHolder{
        TextView nameText;

        private CommonlyAddViewHolder(){}
    }
}
