/*
 * Lists KeyWordsAddDto items as rows with an address line, the value of getDistract below it, and
 * an optional star. getView creates setting_item_address_keyword rows only when nothing is
 * recycled and keeps their views in a KeyWordsViewHolder tag. For each position it rebinds the two
 * texts and the star state, and the item's type decides the star.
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
import com.renvanor.client.seting.beans.KeyWordsAddDto;

import java.util.List;

public class KeyWordsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<KeyWordsAddDto> keywords;
    private Context context;
    private  KeyWordsViewHolder holder;
    public KeyWordsAdapter(Context context, List<KeyWordsAddDto> keywords){
        this.context=context;
        this.keywords=keywords;
        inflater=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return keywords.size();
    }
    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView forces a fresh inflate with no parent. A non-null one already carries
        // its holder in the tag.
        if(convertView==null){
           holder= new KeyWordsViewHolder();
            convertView=inflater.inflate(R.layout.setting_item_address_keyword,null);
            holder.addressText=(TextView)convertView.findViewById(R.id.item_address);
            holder.streetText=(TextView)convertView.findViewById(R.id.item_street);
            holder.starView=(ImageView)convertView.findViewById(R.id.iv_star);
            convertView.setTag(holder);
        }else{
            holder=(KeyWordsViewHolder)convertView.getTag();
        }
        // Both text lines are written on every call, so a recycled row never shows the previous
        // item's text.
        holder.addressText.setText(keywords.get(position).getAddress());
        holder.streetText.setText(keywords.get(position).getDistract());
        // Type 1 shows the star, and type 2 hides it with GONE, which frees its space in the row.
        switch (keywords.get(position).getType()){
            case 1:
                holder.starView.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.starView.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }
    /**
     * Holds the three row views found at inflation so that rebinding skips findViewById.
     */
    static class KeyWordsViewHolder{
        TextView addressText;
        TextView streetText;
        ImageView starView;

        private KeyWordsViewHolder(){}
    }
}
