/*
 * Lists scenic areas from a list that the caller passes in and the adapter keeps by reference.
 * Each row shows the name, two badges driven by single_service and double_service, the minimum
 * price, and a background image loaded through AQuery.
 */
package com.renvanor.client.order.adapter;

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
import com.renvanor.client.common.beans.ScenicListDto;

import java.util.List;

/**
 * 功能：景区列表数据适配器
 */
public class ScenicListAdapter extends BaseAdapter{
	
	private AQuery query;
	private List<ScenicListDto> scenics;
	
	public ScenicListAdapter(Context context,List<ScenicListDto> scenics){
		query = new AQuery(context);
		this.scenics = scenics;
	}

	@Override
	public int getCount() {
		// There is no null check here, so the list given to the constructor must not be null.
		return scenics.size();
	}

	@Override
	public Object getItem(int position) {
		return scenics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = query.inflate(convertView, R.layout.scenic_list_item, parent);
		query.recycle(convertView);
		ScenicListDto dto = scenics.get(position);
		query.id(R.id.scenic_item_name).text(dto.getName());
		// Only the exact string "0" hides a badge; any other value, null included, shows it.
		if(!"0".equals(dto.getSingle_service())){
			query.id(R.id.scenic_item_dancheng).visibility(View.VISIBLE);
		}else{
			query.id(R.id.scenic_item_dancheng).visibility(View.GONE);
		}
		if(!"0".equals(dto.getDouble_service())){
			query.id(R.id.scenic_item_wangfan).visibility(View.VISIBLE);
		}else{
			query.id(R.id.scenic_item_wangfan).visibility(View.GONE);
		}
		query.id(R.id.scenic_item_money).text("￥"+dto.getMin_money()+"起");
		// The image is cached in memory and on file. The callback sets the bitmap only when one
		// arrives, so a failed load leaves the view's earlier image in place.
		query.id(R.id.scenic_item_background).image(dto.getImage(), true, true, 0, 0, new BitmapAjaxCallback(){
			
			@Override
			public void callback(String url, ImageView imageView, Bitmap bitmap,
					AjaxStatus status) {
				if(bitmap!=null){
					imageView.setImageBitmap(bitmap);
				}
			}
		});
		return convertView;
	}

}
