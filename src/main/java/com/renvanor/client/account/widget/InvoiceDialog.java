/*
 * Full-screen dialog that lets the user pick an invoice type from a scrolling wheel and confirm
 * it. The nested Builder collects the title, button texts and listeners, the list of
 * InvoiceTypeDto items and an optional preselected id. create then inflates the layout, wires the
 * buttons and calls setupWheel, which shows the items through InvoiceTypeAdapter and keeps
 * selectedName and selectedId in step with the wheel. setData must be called before create, and so
 * must setInvoiceType if a preselection is wanted, because setupWheel reads both. Confirming hands
 * the current name and id to the OnpositiveButtonClickListener and dismisses the dialog.
 */
package com.renvanor.client.account.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.renvanor.client.R;
import com.renvanor.client.account.beans.InvoiceTypeDto;
import com.renvanor.client.order.adapter.AbstractWheelTextAdapter;
import com.renvanor.client.order.callback.OnWheelChangedListener;
import com.renvanor.client.order.callback.OnWheelScrollListener;
import com.renvanor.client.order.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class InvoiceDialog extends Dialog {

    public InvoiceDialog(Context context) {
        super(context);
    }

    /**
     * Of the three constructors, only this one resizes the window: width and height are the
     * display size times 1.0, so a 1080 x 1920 display gives a 1080 x 1920 dialog.
     */
    public InvoiceDialog(Context context, int theme) {
        super(context, theme);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lp.width = (int) (d.widthPixels * 1.0); // 宽度
        lp.height = (int) (d.heightPixels * 1.0); // 高度
        window.setAttributes(lp);
    }

    protected InvoiceDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public static class Builder {
        private Context context;

        private String title;
        private String positiveButtonText;


        private String negativeButtonText;

        private boolean cancelable;

        private OnpositiveButtonClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private WheelView wheelView;
        private AbstractWheelTextAdapter adapter;
        /**
         * Id and name of the type the wheel currently points at; they start from setInvoiceType
         * and are updated by the wheel listeners.
         */
        private String selectedId;
        private String selectedName;
        private List<InvoiceTypeDto> invoiceTypes;
        /**
         * Loop counter for the preselection search in setupWheel, kept as a field so the delayed
         * runnables posted there can read it.
         */
        private int selectedIndex = 0;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 为wheelView赋值
         */
        public void setData(List<InvoiceTypeDto> invoiceTypes) {
            // Also builds a new adapter over the same list, so calling setData again replaces what
            // the wheel shows at the next create.
            this.invoiceTypes = invoiceTypes;
            adapter = new InvoiceTypeAdapter(context, invoiceTypes);
        }

        /**
         * 设置初始化选择条目
         */
        public void setInvoiceType(String invoiceType) {
            // Only stored here; setupWheel matches it against the item ids and falls back to the
            // first item when none matches.
            this.selectedId = invoiceType;
        }

        /**
         * Set the dialog title from resource
         *
         * @param title
         * @return
         */
        public Builder setTitle(int title) {
            // The cast requires the resource text to be a plain String rather than styled text.
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the dialog title from String
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         *
         * @param positiveButtonText
         * @return
         */
        public Builder setPositiveButton(int positiveButtonText, OnpositiveButtonClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         *
         * @param positiveButtonText
         * @return
         */
        public Builder setPositiveButton(String positiveButtonText, OnpositiveButtonClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         *
         * @param negativeButtonText
         * @return
         */
        public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         *
         * @param negativeButtonText
         * @return
         */
        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        public InvoiceDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing a theme selects the resizing constructor, so the window is sized to the full
            // display.
            final InvoiceDialog dialog = new InvoiceDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.account_dialog_invoice_type, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));

            ((TextView) layout.findViewById(R.id.title)).setText(title);

            // set the positiveButton
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveButtonText);
                // Without a listener the button is still shown, but tapping it does nothing and
                // does not dismiss the dialog.
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hands over the name and id the wheel listeners last stored, or those
                            // chosen by setupWheel if the wheel was never moved.
                            positiveListener.onClick(selectedName, selectedId);
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                // if no positiveButton text is set, hide the button
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }

            // set the negativeButton
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeButtonText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                // if no negativeButton text is set, hide the button
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            // setupWheel runs after the buttons are wired and needs adapter and invoiceTypes from
            // setData.
            wheelView = (WheelView) layout.findViewById(R.id.wheel_content);
            setupWheel();
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        private void setupWheel() {
            wheelView.setCenterDrawable(context.getResources().getDrawable(R.mipmap.bg_select_amount_item));
            // Three rows are visible, with the centre one marked by the drawable set above.
            wheelView.setVisibleItems(3);
            wheelView.setViewAdapter(adapter);
            // Both listeners derive the selection the same way: read the wheel's current index,
            // copy that item's name and id, and restyle the visible rows to highlight the one
            // whose text equals the name.
            wheelView.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                    selectedName = invoiceTypes.get(wheel.getCurrentItem()).getName();
                    selectedId = invoiceTypes.get(wheel.getCurrentItem()).getId();
                    setTextviewSize(selectedName, adapter);
                }
            });
            wheelView.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                    selectedName = invoiceTypes.get(wheel.getCurrentItem()).getName();
                    selectedId = invoiceTypes.get(wheel.getCurrentItem()).getId();
                    setTextviewSize(selectedName, adapter);
                }
            });
            // The wheel starts at the first item; a preselection takes effect only through the
            // delayed calls below.
            wheelView.setCurrentItem(0);
            if (!TextUtils.isEmpty(selectedId)) {
                // Searches for the item whose id equals selectedId and leaves selectedIndex on the
                // match; for ids A, B, C and selectedId B the loop stops at 1 and takes B's name.
                for (selectedIndex = 0; selectedIndex < invoiceTypes.size(); selectedIndex++) {
                    // Every pass posts a runnable that runs 500 ms later and reads the field
                    // selectedIndex at that moment, so each one moves the wheel to the final
                    // search result rather than to that pass's own index.
                    AQUtility.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            wheelView.setCurrentItem(selectedIndex);
                        }
                    }, 500);
                    if (selectedId.equals(invoiceTypes.get(selectedIndex).getId())) {
                        selectedName = invoiceTypes.get(selectedIndex).getName();
                        break;
                    }
                }
                // Without a match the counter ran up to the list size, so the code falls back to
                // the first item: selectedIndex becomes 0, and the posted runnables then move the
                // wheel there.
                if (selectedIndex == invoiceTypes.size() && !invoiceTypes.isEmpty()) {
                    selectedIndex = 0;
                    selectedName = invoiceTypes.get(0).getName();
                    selectedId = invoiceTypes.get(0).getId();
                }
            }
            else {
                // With no preselection the first item is selected; this branch assumes the list
                // holds at least one item.
                wheelView.setCurrentItem(0);
                selectedName = invoiceTypes.get(0).getName();
            }
        }

        /**
         * Matches rows by their text across every view the adapter returns from getTestViews: rows
         * showing the selected name become 17 sp and black, and the rest 14 sp and gray. Two types
         * with the same name would therefore both be highlighted.
         */
        public void setTextviewSize(String curriteItemText, AbstractWheelTextAdapter adapter) {
            ArrayList<View> arrayList = adapter.getTestViews();
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                TextView textvew = (TextView) arrayList.get(i);
                if (textvew.getText().toString().equals(curriteItemText)) {
                    textvew.setTextSize(17);
                    textvew.setTextColor(context.getResources().getColor(R.color.text_black));
                } else {
                    textvew.setTextSize(14);
                    textvew.setTextColor(context.getResources().getColor(R.color.text_gray));
                }

            }
        }

        /**
         * Shows the InvoiceTypeDto names on the wheel using the account_item_invoice_type row
         * layout.
         */
        class InvoiceTypeAdapter extends AbstractWheelTextAdapter {
            List<InvoiceTypeDto> invoiceTypes;

            /**
             * Constructor
             *
             * @param context The current context
             */
            protected InvoiceTypeAdapter(Context context, List<InvoiceTypeDto> invoiceTypes) {
                super(context, R.layout.account_item_invoice_type, 0, 0, 17, 14);
                this.invoiceTypes = invoiceTypes;
                setItemTextResource(R.id.tv_selecte_amount);
            }

            @Override
            public View getItem(int index, View cachedView, ViewGroup parent) {
                // The superclass supplies or recycles the row view; the name is then written into
                // tv_selecte_amount, the same view the constructor registers as the item text
                // resource.
                View view = super.getItem(index, cachedView, parent);
                TextView tv = (TextView) view.findViewById(R.id.tv_selecte_amount);
                tv.setText(invoiceTypes.get(index).getName());
                return view;
            }


            @Override
            public int getItemsCount() {
                return invoiceTypes.size();
            }

            @Override
            public CharSequence getItemText(int index) {
                // Built from the item's own string form rather than from getName, which is what
                // the rows display.
                return new StringBuilder().append(invoiceTypes.get(index)).toString();
            }
        }

        /**
         * Receives the chosen type's name and id when the positive button is pressed.
         */
        public interface OnpositiveButtonClickListener {
            public void onClick(String name, String id);
        }
    }


}
