/*
 * Feeds a list of AddressEvent items into a list widget, one row per item in list order. getView
 * inflates setting_item_address only when no recycled row is passed in. It stores the row's two
 * texts and two images in an AddressViewHolder kept as the view's tag, so later calls only rebind
 * data. Each item's type picks the text color, the icon and an optional prefix. The street line is
 * hidden when it is empty. The adapter keeps the list reference it was given and reads it on every
 * call.
 */
package com.renvanor.client.seting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvanor.client.R;
import com.renvanor.client.order.event.AddressEvent;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<AddressEvent> addresses;
    private Context context;
    /**
     * Scratch slot shared by every getView call; it only points at the holder of the row currently
     * being bound.
     */
    private  AddressViewHolder holder;
    public AddressAdapter(Context context,List<AddressEvent> addresses){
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
        // Positions double as ids, so an id names a slot in the list rather than a particular
        // address.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // views are looked up once; otherwise the holder saved with setTag is reused.
        if(convertView==null){
            holder= new AddressViewHolder();
            convertView=inflater.inflate(R.layout.setting_item_address,null);
            holder.addressText=(TextView)convertView.findViewById(R.id.item_address);
            holder.streetText=(TextView)convertView.findViewById(R.id.item_street);
            holder.iconView=(ImageView)convertView.findViewById(R.id.item_icon);
            holder.selectView=(ImageView)convertView.findViewById(R.id.item_select);
            convertView.setTag(holder);
        }else{
            holder=(AddressViewHolder)convertView.getTag();
        }
        holder.addressText.setText(addresses.get(position).getAddress());
        // A street equal to the empty string hides the second line with GONE so it takes no space.
        // Any other value is written and the line is made visible again, because a recycled row
        // may still carry GONE from its previous item.
        if(!"".equals(addresses.get(position).getStreet())){
            holder.streetText.setText(addresses.get(position).getStreet());
            holder.streetText.setVisibility(View.VISIBLE);
        }else{
            holder.streetText.setVisibility(View.GONE);
        }
        // Type 0 draws a plain black row with no icons, 1 a green row with the address-type icon,
        // 8 a black row with a star, and 9 and 10 the same star row with a 家- or 公司- prefix.
        switch (addresses.get(position).getType()){
            case 0:
                holder.iconView.setVisibility(View.GONE);
                holder.selectView.setVisibility(View.GONE);
                holder.addressText.setTextColor(context.getResources().getColor(R.color.text_black));
                break;
            case 1:
                holder.addressText.setTextColor(context.getResources().getColor(R.color.text_green));
                holder.iconView.setImageResource(R.mipmap.common_setting_address_type);
                holder.selectView.setImageResource(R.mipmap.common_setting_select);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.selectView.setVisibility(View.GONE);
                break;
            case 8:
                holder.addressText.setTextColor(context.getResources().getColor(R.color.text_black));
                holder.iconView.setImageResource(R.mipmap.setting_icon_star);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.selectView.setVisibility(View.GONE);
                break;
            case 9://家地址
                holder.addressText.setTextColor(context.getResources().getColor(R.color.text_black));
                // Overwrites the text bound above, so an item with address "Main St" and type 9
                // shows as 家-Main St.
                holder.addressText.setText("家-"+addresses.get(position).getAddress());
                holder.iconView.setImageResource(R.mipmap.setting_icon_star);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.selectView.setVisibility(View.GONE);
                break;
            case 10://公司地址
                holder.addressText.setTextColor(context.getResources().getColor(R.color.text_black));
                holder.addressText.setText("公司-"+addresses.get(position).getAddress());
                holder.iconView.setImageResource(R.mipmap.setting_icon_star);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.selectView.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }
    /**
     * Caches a row's views so findViewById runs only when the row is first inflated.
     */
    static  class AddressViewHolder{
        TextView addressText;
        TextView streetText;
        ImageView iconView;
        ImageView selectView;

        private AddressViewHolder(){}
    }
}
