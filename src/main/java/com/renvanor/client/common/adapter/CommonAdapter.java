/*
 * Adapts a List to Android's BaseAdapter. Count and items come straight from the list, ids are
 * positions, and each row comes from CommonViewHolder.get and is bound by the subclass's convert.
 * An optional listener supplies the view type, type count and per-row layout; without it, the
 * single layoutId and BaseAdapter's defaults apply.
 */
package com.renvanor.client.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 通用列表适配器：子类只需实现 convert 绑定一行。列表是调用方传入的同一个对象，
 * 调用方改动后 notifyDataSetChanged 即可。多种行布局时设置 MultiItemTypeSupportListener。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> dataList;
    protected int layoutId;
    private MultiItemTypeSupportListener multiItemTypeSupportListener;

    /**
     * 多布局支持：按位置给出行类型、类型数与行布局
     */
    public interface MultiItemTypeSupportListener {
        int getItemViewType(int position);

        int getViewTypeCount();

        int getLayoutId(int position);
    }

    public CommonAdapter(Context context, int layoutId, List<T> dataList) {
        this.context = context;
        this.layoutId = layoutId;
        // A null list becomes a new empty one, so the adapter shows no rows, and the caller holds
        // no reference through which to fill it.
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    public CommonAdapter(Context context, int layoutId, T[] data) {
        // Arrays.asList is backed by the array, so changes to array slots show after
        // notifyDataSetChanged, but adding or removing throws UnsupportedOperationException.
        this(context, layoutId, Arrays.asList(data));
    }

    /**
     * Set this before the adapter is attached, because a ListView reads getViewTypeCount when the
     * adapter is set.
     */
    public void setMultiItemTypeSupportListener(MultiItemTypeSupportListener listener) {
        this.multiItemTypeSupportListener = listener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they move whenever rows shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The listener's types must lie from 0 to its getViewTypeCount minus 1, as BaseAdapter
        // requires.
        return multiItemTypeSupportListener != null
                ? multiItemTypeSupportListener.getItemViewType(position) : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return multiItemTypeSupportListener != null
                ? multiItemTypeSupportListener.getViewTypeCount() : super.getViewTypeCount();
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        int layout = multiItemTypeSupportListener != null
                ? multiItemTypeSupportListener.getLayoutId(position) : layoutId;
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, layout, position);
        // The unchecked cast holds because getItem returns an element of dataList, a List<T>.
        convert(holder, (T) getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(CommonViewHolder holder, T item, int position);
}
