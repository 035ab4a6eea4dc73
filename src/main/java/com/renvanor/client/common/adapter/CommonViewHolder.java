package com.renvanor.client.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one inflated row view and caches its child lookups. The holder is stored as the root
 * view's tag, so a recycled convertView leads back to the same holder.
 */
public class CommonViewHolder {
    private final SparseArray<View> views;
    private View rootView;
    public int mPosition;
    public int layoutId;

    CommonViewHolder(Context context, ViewGroup parent, int layoutId,
                     int position) {
        this.mPosition = position;
        this.layoutId = layoutId;
        this.views = new SparseArray<View>();
        this.rootView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        // setTag
        this.rootView.setTag(this);
    }

    /**
     * 拿到一个convertView, 为空时新建布局并设定tag, 否则复用convertView并返回tag.
     * 
     * @param context
     * @param convertView
     * @param parent
     * @param layoutId
     * @param position
     * @return
     */
    public static CommonViewHolder get(Context context, View convertView,
                                       ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId, position);
        }
        // On reuse the tag's holder is returned with mPosition set to the new position. Its
        // layoutId keeps the value from when the view was first inflated.
        CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return rootView;
    }

    /**
     * 通过viewId获取控件
     * 
     * @param viewId
     * @return
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A cached null reads as absent from SparseArray, so an id not found in the layout is
            // searched again on every call.
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked. Asking for the wrong T throws ClassCastException at the caller's
        // assignment, not here.
        return (T) view;
    }

    // 返回位置
    public int getPosition() {
        return mPosition;
    }
}
