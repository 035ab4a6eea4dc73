/*
 * Supplies rows to a wheel picker. getItem creates or reuses a row view, finds its TextView, and
 * fills it with the subclass's getItemText followed by an optional unit. When sizes or colours
 * were given, it also gives the row at currentIndex the max values and every other row the min
 * values. Rows are either bare TextViews styled by configureTextView or views inflated from a
 * layout. Each TextView that gets filled is remembered so callers can restyle it later.
 */
package com.renvanor.client.order.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose rows show the text of getItemText. A row is either a plain TextView (no item
 * resource) or an inflated layout whose text view is found by the item text resource id.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** Item resource meaning "build a plain TextView". */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    /**
     * Zero means the row view itself must be the TextView; any other value is looked up with
     * findViewById inside the row.
     */
    protected int itemTextResourceId;

    // Row at currentIndex gets maxTextSize/maxTextColor, the others the min values; 0 leaves as is.
    private int currentIndex;
    private int maxTextSize, minTextSize;
    private int maxTextColor, minTextColor;
    private String textType;
    /**
     * Grows by each distinct TextView that is filled and is never cleared here.
     */
    private final ArrayList<View> textViews = new ArrayList<View>();
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    protected AbstractWheelTextAdapter(Context context) {
        // Plain TextView rows with no size or colour emphasis.
        this(context, TEXT_VIEW_ITEM_RESOURCE, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this(context, itemResource, itemTextResource, 0, 0, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                       int currentIndex, int maxTextSize, int minTextSize) {
        // Colours of 0 leave colour emphasis off, so only size can differ.
        this(context, itemResource, itemTextResource, currentIndex, maxTextSize, minTextSize, 0, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                       int currentIndex, int maxTextSize, int minTextSize,
                                       int maxTextColor, int minTextColor) {
        this.context = context;
        // The inflater is used only when itemResourceId names a layout.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
        this.maxTextColor = maxTextColor;
        this.minTextColor = minTextColor;
    }

    /**
     * getItem calls this only with an index from 0 to getItemsCount()-1; returning null shows an
     * empty row.
     */
    public abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * Unit appended to every row's text, e.g. a year or month label.
     */
    public void setTextType(String textType) {
        this.textType = textType;
    }

    /**
     * The row text views built so far, for callers that restyle the selected one.
     */
    public ArrayList<View> getTestViews() {
        // Returns the live field, not a copy, so a caller's changes to the list affect the
        // adapter.
        return textViews;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A recycled view is reused as it is, so it must come from the same row kind for
        // getTextView to find its text.
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView);
        if (textView != null) {
            CharSequence text = getItemText(index);
            if (text == null) {
                text = "";
            }
            // The unit is appended with no space, e.g. "3" plus "月" shows "3月".
            textView.setText(textType == null ? text : text + textType);
            // Default styling comes first so the emphasis below can override its size 16 and grey
            // colour.
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                configureTextView(textView);
            }
            // With currentIndex 2, maxTextSize 18 and minTextSize 14, row 2 is set to 18 and every
            // other row to 14. Because 0 means off, transparent black cannot be chosen as
            // maxTextColor.
            boolean current = index == currentIndex;
            if (maxTextSize > 0) {
                textView.setTextSize(current ? maxTextSize : minTextSize);
            }
            if (maxTextColor != 0) {
                textView.setTextColor(current ? maxTextColor : minTextColor);
            }
            // contains compares with equals, so a recycled TextView that is filled again is kept
            // only once.
            if (!textViews.contains(textView)) {
                textViews.add(textView);
            }
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Unlike getItem, this does not style a new plain TextView with configureTextView and does
        // not add it to textViews.
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView);
        if (textView != null) {
            textView.setText("");
        }
        return convertView;
    }

    /**
     * Style of the plain TextView rows.
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(Color.parseColor("#515151"));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setLines(1);
        // The padding is 8 dp converted to pixels, e.g. 16 px at density 2.0; the cast truncates
        // any fraction.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
    }

    private View getView(int resource, ViewGroup parent) {
        if (resource == TEXT_VIEW_ITEM_RESOURCE) {
            return new TextView(context);
        }
        // With attachToRoot false the parent only supplies layout params, and the view is returned
        // unattached.
        return inflater.inflate(resource, parent, false);
    }

    private TextView getTextView(View view) {
        // If the row is not itself a TextView this returns null, and the row stays blank.
        if (itemTextResourceId == 0) {
            return view instanceof TextView ? (TextView) view : null;
        }
        // A missing id gives null; an id that names a view other than a TextView throws
        // ClassCastException.
        return (TextView) view.findViewById(itemTextResourceId);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
