/*
 * Supplies the items that TagFlowLayout turns into children. getCount and getItem drive its loop,
 * getView builds each child, and getChildSelecteStatu sets the child's selected state. After the
 * data changes, notifyDataChanged makes the single registered listener, the layout, rebuild its
 * children.
 */
package com.renvanor.client.order.view;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TagAdapter<T> {

    public interface OnDataChangedListener {
        void onChanged();
    }

    private List<T> items;
    private OnDataChangedListener onDataChangedListener;

    /**
     * Keeps the given list itself rather than a copy, whereas the array constructor copies into a
     * new ArrayList.
     */
    public TagAdapter(List<T> datas) {
        items = datas;
    }

    public TagAdapter(T[] datas) {
        items = new ArrayList<T>(Arrays.asList(datas));
    }

    public void setOnDataChangedListener(
            OnDataChangedListener onDataChangedListener) {
        this.onDataChangedListener = onDataChangedListener;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public View getView(FlowLayout parent, int position, T t) {
        return null;
    }

    public boolean getChildSelecteStatu(int position, T t) {
        return false;
    }

}
