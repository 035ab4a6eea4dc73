/*
 * Asks the server, before an order goes ahead, whether a notice page must be shown, and if so
 * shows it in a dialog holding a web view and two buttons. checkOrderView sends the order details
 * to the server. When the reply's view_flag is 1 it adds this dialog with the reply's button text
 * and page URL; otherwise it calls the listener's doFinal. Each button calls the matching listener
 * method and then dismisses the dialog, and a failed request is reported as a negative click.
 * Button text and URL survive recreation through the saved state, but the listener is held only in
 * memory.
 */
package com.renvanor.client.order.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.renvanor.client.R;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.order.beans.OrderViewDto;

public class OrderViewDialogFragment extends DialogFragment {

    /**
     * May be null; both button handlers check for it, so without a listener the buttons only close
     * the dialog.
     */
    private DialogFragmentClickImpl clickListener;
    /**
     * buttonText and url are set by setContent before the dialog is added, and are read back from
     * the saved bundle after recreation.
     */
    private String buttonText;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.orderview_layout, container);
        // A recreated dialog is a new instance with empty fields, so they are read from the bundle
        // that onSaveInstanceState wrote under the same keys.
        if (savedInstanceState != null) {
            buttonText = savedInstanceState.getString("buttonText");
            url = savedInstanceState.getString("url");
        }

        //设置Dialog去掉标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.doNegativeClick();
                }
                OrderViewDialogFragment.this.dismiss();
            }
        });
        TextView button = (TextView) view.findViewById(R.id.positiveButton);
        // The label is the view_button value from the server reply; after recreation it is the
        // value restored above.
        button.setText(buttonText);

        WebView webView = (WebView) view.findViewById(R.id.webView);
        // Shows the notice page from view_url, using the web view's default settings because none
        // are changed here.
        webView.loadUrl(url);

        view.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.doPositiveClick();
                }
                OrderViewDialogFragment.this.dismiss();
            }
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("buttonText", buttonText);
        outState.putString("url", url);
    }

    /**
     * Must be called before the dialog is added, because onCreateView reads these fields once when
     * it builds the view.
     */
    public void setContent(String buttonText,String url){
        this.buttonText = buttonText;
        this.url = url;
    }

    public void setDialogFragmentClick(DialogFragmentClickImpl clickListener){
        this.clickListener = clickListener;
    }

    /**
     * The AQuery is bound to the activity, and the listener is final so the async callback can
     * reach it. The listener hears the outcome in one of three ways: through the dialog's buttons,
     * through doFinal when no notice is needed, or through doNegativeClick when the request fails.
     */
    public static void checkOrderView(final Activity activity, String city_id, String airport_id,
                                      String passenger_area, String passenger_phone,
                                      String passenger_name, String email, final DialogFragmentClickImpl listener) {

        AQuery aQuery = new AQuery(activity);
        RcxClientProtocol.getOrderViewTask(aQuery, OrderViewDto.class, city_id, airport_id, passenger_area,
                passenger_phone, passenger_name, email, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        handleOrderView((OrderViewDto) data);
                    }

                    public void handleOrderView(OrderViewDto dto) {
                        // Only a flag of 1 shows the dialog; any other value goes straight to
                        // doFinal.
                        if (dto.getView_flag() == 1) {
                            //弹窗
                            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                            // A dialog still registered under the same tag is removed in the same
                            // transaction as the new one is added, so repeated checks do not stack
                            // dialogs.
                            Fragment prev = activity.getFragmentManager().findFragmentByTag("OrderViewDialogFragment");
                            if (prev != null) {
                                ft.remove(prev);
                            }
                            OrderViewDialogFragment frg = new OrderViewDialogFragment();
                            frg.setContent(dto.getView_button(), dto.getView_url());
                            frg.setDialogFragmentClick(listener);
                            ft.add(frg, "OrderViewDialogFragment");
                            // The reply can arrive after the activity has saved its state; this
                            // commit is allowed then, but the change may be lost if that state is
                            // restored.
                            ft.commitAllowingStateLoss();
                        } else {
                            listener.doFinal();
                        }

                    }

                    @Override
                    public void taskExcept(String msg, int retCode) {
                        // Server and network failures both take the same path as the negative
                        // button.
                        listener.doNegativeClick();
                    }

                    @Override
                    public void netExcept(String msg, int retCode) {
                        listener.doNegativeClick();
                    }

                    @Override
                    public void netStatus(boolean isUseful, boolean isChanged) {

                    }
                });
    }

    /**
     * Receives the outcome of checkOrderView. A dialog closed other than by its buttons calls none
     * of these methods.
     */
    public interface DialogFragmentClickImpl {
        void doPositiveClick();

        void doNegativeClick();

        void doFinal();
    }

}
