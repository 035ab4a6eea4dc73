/*
 * Dialog whose Builder assembles a wheel picker of amount strings with optional title, confirm and
 * cancel buttons. The Builder stores texts, listeners and data, then create() inflates the layout,
 * wires the buttons and sets up the wheel. The wheel's listeners keep the Builder's selectedValue
 * current and restyle the centred row, and the confirm button passes that value to its listener.
 * setData must be called with a non-empty list before create(), because setupWheel reads
 * data.get(0) and the adapter that setData builds.
 */
package com.renvanor.client.user.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renvanor.client.R;
import com.renvanor.client.order.adapter.AbstractWheelTextAdapter;
import com.renvanor.client.order.callback.OnWheelChangedListener;
import com.renvanor.client.order.callback.OnWheelScrollListener;
import com.renvanor.client.order.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SelectAmountWheelDialog extends Dialog {

    public SelectAmountWheelDialog(Context context) {
        super(context);
    }

    /**
     * Makes the window as wide and tall as the screen; the 1.0 factors mean full size. create()
     * uses this constructor.
     */
    public SelectAmountWheelDialog(Context context, int theme) {
        super(context, theme);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕
        lp.width = (int) (d.widthPixels * 1.0); // 宽度
        lp.height = (int) (d.heightPixels * 1.0); // 高度
        dialogWindow.setAttributes(lp);
    }

    protected SelectAmountWheelDialog(Context context, boolean cancelable,
                            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * selectedValue lives in the Builder and is shared between the wheel listeners and the confirm
     * click, so each Builder should drive one dialog.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String positiveText;
        private String negativeText;
        private OnpositiveButtonClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private boolean cancelable;

        private List<String> data;

        private AbstractWheelTextAdapter wheelAdapter;

        private String selectedValue;

        public Builder(Context context) {
            this.context = context;

        }


        /**
         * Returns void, so it cannot be chained. It also builds the wheel adapter, which create()
         * needs.
         */
        public void setData(List<String> data) {
            this.data = data;
            wheelAdapter = new AmountWheelAdapter(context, data);
        }
        /**
         * Set the Dialog title from resource
         *
         * @param title
         * @return
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Cancelable defaults to false and is applied at the end of create().
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         *
         * @param positiveText
         * @return
         */
        public Builder setPositiveButton(int positiveText,
                                         OnpositiveButtonClickListener listener) {
            this.positiveText = (String) context.getText(positiveText);
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         *
         * @param positiveText
         * @return
         */
        public Builder setPositiveButton(String positiveText,
                                         OnpositiveButtonClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         *
         * @param negativeText
         * @return
         */
        public Builder setNegativeButton(int negativeText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeText);
            this.negativeListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         *
         * @param negativeText
         * @return
         */
        public Builder setNegativeButton(String negativeText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public SelectAmountWheelDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the themed constructor, so the window is sized to the full screen.
            final SelectAmountWheelDialog dialog = new SelectAmountWheelDialog(context,R.style.Dialog);
            View layout = inflater.inflate(R.layout.select_amount_wheel_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

            // set the dialog title
            ((TextView) layout.findViewById(R.id.title)).setText(title);

            // set the cofirm button
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setText(positiveText);
                // With text but no listener, the button shows but clicking it does nothing, not
                // even a dismiss.
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Passes data.get(0) until the wheel reports a change, then
                                    // the last centred text.
                                    positiveListener.onClick(selectedValue);
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }

            // set the cancel button
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton))
                        .setText(negativeText);
                // The negative listener receives the dialog and BUTTON_NEGATIVE, then the dialog
                // is dismissed.
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeListener
                                            .onClick(dialog,
                                                    DialogInterface.BUTTON_NEGATIVE);
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.negativeButton).setVisibility(
                        View.GONE);
            }
            WheelView wheelView = ((WheelView) layout
                    .findViewById(R.id.wheel_content));
            // Requires setData to have run; otherwise the adapter and data are null.
            setupWheel(wheelView, context);
            // set the content Layout

            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        private void setupWheel(WheelView wheelAmount, Context context) {
            wheelAmount.setCenterDrawable(context.getResources().getDrawable(
                    R.mipmap.bg_select_amount_item));
            // Three visible rows, with the centre drawable marking the middle one.
            wheelAmount.setVisibleItems(3);

            wheelAmount.setViewAdapter(wheelAdapter);

            // Matches setCurrentItem(0), so confirming without scrolling returns the first entry.
            selectedValue = data.get(0);

            wheelAmount.setCurrentItem(0);

            // Changing events arrive while the wheel moves and the scrolling-finished event
            // arrives when it stops. Both store the centred text and restyle the rows, so the
            // final styling follows the settled item.
            wheelAmount.addChangingListener(new OnWheelChangedListener(){

                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    String dayText = (String) wheelAdapter.getItemText(wheel.getCurrentItem());
                    selectedValue = dayText;
                    setTextviewSize(dayText, wheelAdapter);

                }
            });

            wheelAmount.addScrollingListener(new OnWheelScrollListener(){

                public void onScrollingStarted(WheelView wheel) {

                }

                public void onScrollingFinished(WheelView wheel) {
                    String dayText = (String) wheelAdapter.getItemText(wheel.getCurrentItem());
                    selectedValue = dayText;
                    setTextviewSize(dayText, wheelAdapter);
                }
            });
        }

        /**
         * 设置选中项的字体大小
         *
         * @param curriteItemText
         * @param adapter
         */
        public void setTextviewSize(String curriteItemText,
                                    AbstractWheelTextAdapter adapter) {
            // Compares each TextView the adapter returns against the selected text. The matching
            // row gets 17sp in black_51 and the rest get 14sp in black_88; equal amounts in two
            // rows would both be highlighted.
            ArrayList<View> arrayList = adapter.getTestViews();
            int size = arrayList.size();
            String currentText;
            for (int i = 0; i < size; i++) {
                TextView textvew = (TextView) arrayList.get(i);
                currentText = textvew.getText().toString();
                if (curriteItemText.equals(currentText)) {
                    textvew.setTextSize(17);
                    textvew.setTextColor(context.getResources().getColor(R.color.black_51));
                } else {
                    textvew.setTextSize(14);
                    textvew.setTextColor(context.getResources().getColor(R.color.black_88));
                }
            }
        }



        class AmountWheelAdapter extends AbstractWheelTextAdapter {

            List<String> items;

            protected AmountWheelAdapter(Context context, List<String> items) {
                // The 17 and 14 sizes and the black_51 and black_88 colours are the same values
                // setTextviewSize applies.
                super(context, R.layout.user_selecte_amount_item, 0,0,17,14,context.getResources().getColor(R.color.black_51),context.getResources().getColor(R.color.black_88));
                this.items = items;
                // Tells the base adapter which TextView inside the item layout holds the text.
                setItemTextResource(R.id.tv_selecte_amount);
            }

            @Override
            public View getItem(int index, View convertView, ViewGroup parent) {
                View view = super.getItem(index, convertView, parent);
                TextView weekday = (TextView) view.findViewById(R.id.tv_selecte_amount);
                // Sets the row text from the list on every bind, whatever view the base class
                // returned.
                weekday.setText(items.get(index));

                return view;
            }

            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public CharSequence getItemText(int index) {
                // Concatenating with "" gives a String, which the wheel listeners rely on when
                // they cast the result.
                return "" + items.get(index);
            }
        }

        /**
         * Receives the selected amount text rather than its index.
         */
        public interface OnpositiveButtonClickListener {
            public void onClick(String selectedValue);
        }
    }
}
