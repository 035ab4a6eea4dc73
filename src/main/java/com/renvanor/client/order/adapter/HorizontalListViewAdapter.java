/*
 * Renders car levels as cells in a horizontal list, each cell with a level name and an icon, and
 * treats one index as selected. The selected cell is set selected, gets green text and the second
 * icon of its level's pair. The other cells get gray text and the first icon. setSelectIndex moves
 * the selection, which starts at 0, and views are reused through a ViewHolder stored as the view's
 * tag.
 */
package com.renvanor.client.order.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvanor.client.R;
import com.renvanor.client.common.beans.CarListDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HorizontalListViewAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The initializer's list is replaced in the constructor, so the adapter shares the caller's
	 * list.
	 */
	List<CarListDto> carList = new ArrayList<CarListDto>();

	private int selectIndex = 0;

	public HorizontalListViewAdapter(Context context,List<CarListDto> carList)
	{
		this.context = context;
		this.carList = carList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return carList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself boxed as an Integer, not the CarListDto; callers that want
		// the data must index carList.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			// Inflated with a null parent, so the layout root's layout parameters are not applied
			// against the list.
			convertView = inflater.inflate(R.layout.order_item_cartype, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.item_iv_cartype);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_tv_cartype);
			// Caching the holder as the tag lets reused views skip the findViewById lookups.
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		CarListDto dto = carList.get(position);
		// Selection state and text colour are set in both branches so a recycled cell never
		// carries another position's highlight.
		if (position == selectIndex)
		{
			convertView.setSelected(true);
		}
		else
		{
			convertView.setSelected(false);
		}

		holder.nameView.setText(dto.getLevel_name());
		if(position == selectIndex){
			holder.nameView.setTextColor(context.getResources().getColor(R.color.text_green));
		}else{
			holder.nameView.setTextColor(context.getResources().getColor(R.color.text_gray));
		}

		// The level id is turned into a string with + "" so it matches the string keys of the icon
		// map.
		holder.iconView.setImageResource(pickIconResId(dto.getLevel_id() + "", position));

		return convertView;
	} 

	private int pickIconResId(String level_id,int position) {
		 // The map is rebuilt on every call with keys "1" to "6"; any other id makes get return
		 // null and the .first or .second access throws. For level 2, the selected cell gets
		 // shushi_icon and the others get shushi2_icon.
		 Map<String,Pair<Integer,Integer>> map = new HashMap<>();
		 map.put("1",new Pair<Integer, Integer>(R.mipmap.jingji2_icon,R.mipmap.jingji_icon));
		 map.put("2",new Pair<Integer, Integer>(R.mipmap.shushi2_icon,R.mipmap.shushi_icon));
		 map.put("4",new Pair<Integer, Integer>(R.mipmap.shangwu2_icon,R.mipmap.shangwu_icon));
		 map.put("3",new Pair<Integer, Integer>(R.mipmap.haohua2_icon,R.mipmap.haohua_icon));
		 map.put("5",new Pair<Integer, Integer>(R.mipmap.shehua2_icon,R.mipmap.shehua_icon));
		 map.put("6",new Pair<Integer, Integer>(R.mipmap.tesila2_icon,R.mipmap.tesila_icon));
		if (position == selectIndex) {
			return map.get(level_id).second;
		}else {
			return map.get(level_id).first;
		}
	}

	/**
	 * Only stores the index; the adapter does not redraw by itself, so cells change only when the
	 * list next rebinds.
	 */
	public void setSelectIndex(int i)
	{
		selectIndex = i;
	}


	/**
	 * Holds the two child views found once per inflated cell.
	 */
	static class ViewHolder
	{
		private ImageView iconView;
		private TextView nameView;
	}

}
