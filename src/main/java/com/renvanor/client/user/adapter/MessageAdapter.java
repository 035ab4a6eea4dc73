/*
 * Fills each message row from a list of MessageDto: title, description, creation time, an image
 * loaded through AQuery, and a red dot for unread items. The list is kept by reference and read on
 * every getCount and getView call.
 */
package com.renvanor.client.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.renvanor.client.R;
import com.renvanor.client.user.beans.MessageDto;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
    /**
     * Reassigned on each getView call, so it refers only to the dot of the row drawn last.
     */
    ImageView redPoint;
    private AQuery query;
    private ArrayList<MessageDto> messages = new ArrayList<MessageDto>();

    public MessageAdapter(Context mContext, ArrayList<MessageDto> mList) {
        query = new AQuery(mContext);
        messages = mList;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public MessageDto getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = query.inflate(convertView, R.layout.message_list_item, parent);
        query.recycle(convertView);
        MessageDto messageDto = messages.get(position);
        query.id(R.id.tv_title_message).text(messageDto.getTitle());
        query.id(R.id.tv_content_message).text(messageDto.getDescribe());
        query.id(R.id.tv_time_message).text(messageDto.getCreated_at());
        // img_loading is shown while loading; the callback replaces it only with a non-null
        // bitmap, so a failed load keeps that image.
        query.id(R.id.img_message).image(messageDto.getImage(), true, true, 0, R.mipmap.img_loading, new BitmapAjaxCallback() {

            @Override
            protected void callback(String url, ImageView iv, Bitmap bm,
                                    AjaxStatus status) {
                if (bm != null)
                    iv.setImageBitmap(bm);
            }
        });

        redPoint = (ImageView) query.id(R.id.image_red_point_message).getImageView();
        // read_status "0" shows the dot and any other value hides it; both branches set visibility
        // because a recycled row carries the previous state.
        if (messages.get(position).getRead_status().equals("0")) {
            redPoint.setVisibility(View.VISIBLE);
        } else {
            redPoint.setVisibility(View.GONE);
        }


        return convertView;
    }

}
