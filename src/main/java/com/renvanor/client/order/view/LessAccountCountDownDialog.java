/*
 * Shows a countdown prompt built from an inflated layout, either as a full-width dialog that
 * cannot be cancelled or as a PopupWindow, chosen by notAlert in create. The Builder reads the
 * title and button text from resources and then calls create. create must run before any show,
 * isShowing or dismiss call, because those calls use the dialog or popup it builds. show(View,
 * long) starts a Timer that posts the minutes and seconds left to a main-looper Handler once a
 * second. The Handler writes them into the views and calls the cancel-order listener when time
 * runs out.
 */
package com.renvanor.client.order.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.renvanor.client.R;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class LessAccountCountDownDialog {
    /**
     * These are the Message.what codes sent from the timer thread to handler. DURING_TIME carries
     * minutes in arg1 and seconds in arg2; TIME_OUT carries no payload.
     */
    public static final int DURING_TIME = 0;
    public static final int TIME_OUT = 1;
    private Context context;
    private Dialog dialog;
    private TextView minuteView;
    private TextView secondView;
    /**
     * Milliseconds left. The timer thread reads it and lowers it by 1000 on each tick.
     */
    private long remainingTime;
    private int messageType;
    private Timer timer;
    private TimerTask timerTask;
    private OnCancelOrder cancelOrderListener;
    private OnClickOk clickOkListener;
    private int layoutId;
    private PopupWindow popupWindow;
    /**
     * True selects the PopupWindow path and false the Dialog path. isShowing and dismiss branch on
     * the value set by the last create call.
     */
    private boolean notAlert;

    public boolean isNotAlert() {
        return notAlert;
    }

    public void setOnCancelOrder(OnCancelOrder cancelOrderListener) {
        this.cancelOrderListener = cancelOrderListener;
    }

    public void setOnClickOk(OnClickOk clickOkListener) {
        this.clickOkListener = clickOkListener;
    }

    /**
     * @param messageType
     *            title string resource id; decides which sections of the layout are shown
     */
    public LessAccountCountDownDialog(Context context, int layoutId, int messageType) {
        this.messageType = messageType;
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Inflates a new content view on each call but reuses an existing popup or dialog. The
     * positive button gets a click listener only if clickOkListener was set before this call,
     * which is the order the Builder uses.
     */
    public void create(boolean notAlert, String title, String positiveButtonText) {
        this.notAlert = notAlert;
        final View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        if (notAlert) {
            if(popupWindow == null){
                // -2 is WRAP_CONTENT for both width and height. The final true makes the popup
                // focusable, but setFocusable(false) below turns focus off again.
                popupWindow = new PopupWindow(contentView, -2, -2, true);
            }
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#44000000")));
            ((TextView) popupWindow.getContentView().findViewById(R.id.title)).setText(title == null ? "" : Html.fromHtml(title));
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
            // update() applies the focus and outside-touch changes even if the popup is already
            // showing.
            popupWindow.update();
        } else {
            if (dialog == null) {
                dialog = new Dialog(context);
            }
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);

            ((TextView) dialog.findViewById(R.id.title)).setText(title == null ? "" : Html.fromHtml(title));

            Window window = dialog.getWindow();
            Display d = window.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高

            WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参值
            // Stretches the dialog window to the full display width and leaves its height
            // unchanged.
            p.width = d.getWidth(); // 宽度设置为屏幕
            window.setAttributes(p); // 设置生效
            // Back presses and outside taps do not close the dialog, so it stays up until
            // dismiss() is called.
            dialog.setCancelable(false);
        }

        // place_order_desc hides the content section and shows the ignore row.
        // reserve_order_amount hides both. Any other title shows only the content section.
        if (messageType == R.string.place_order_desc) {
            contentView.findViewById(R.id.content).setVisibility(View.GONE);
            contentView.findViewById(R.id.llIgnore).setVisibility(View.VISIBLE);
        } else if (messageType == R.string.reserve_order_amount) {
            contentView.findViewById(R.id.content).setVisibility(View.GONE);
            contentView.findViewById(R.id.llIgnore).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.content).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.llIgnore).setVisibility(View.GONE);
        }

        // Kept in fields because the handler writes the countdown into these views on every tick.
        minuteView = (TextView) contentView.findViewById(R.id.minute);
        secondView = (TextView) contentView.findViewById(R.id.second);

        // Null or empty text hides the button entirely.
        if (TextUtils.isEmpty(positiveButtonText)) {
            (contentView.findViewById(R.id.positiveButton)).setVisibility(View.GONE);
        } else {
            ((Button) contentView.findViewById(R.id.positiveButton)).setText(positiveButtonText);
        }
        if (clickOkListener != null) {
            ((Button) contentView.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the checkbox at click time rather than at creation, so the listener
                    // gets its current state.
                    boolean isCheck = ((CheckBox) contentView.findViewById(R.id.checkboxIgnore)).isChecked();
                    clickOkListener.clickOk(isCheck);
                }

            });
        }
    }

    public boolean isShowing() {
        if (notAlert) {
            // Throws NullPointerException if create has not run, because the popup and dialog
            // fields stay null until then.
            return popupWindow.isShowing();
        } else {
            return dialog.isShowing();
        }
    }

    /**
     * showAtLocation does nothing for a popup that is already showing, so dismissing first makes
     * the popup appear again centered over the given view's window.
     */
    public void reShow(View view) {
        popupWindow.dismiss();
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * This is the Dialog path; it needs create to have run with notAlert false.
     */
    public void show() {

        dialog.dismiss();
        BangcleViewHelper.show(dialog);
    }

    /**
     * Starts the countdown and shows the popup only when remainingTime is positive. With zero or a
     * negative time, nothing is scheduled or shown.
     */
    public void show(View view, long remainingTime) {
        this.remainingTime = remainingTime;
        if (this.remainingTime > 0) {
            timer = new Timer();
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    Message message = Message.obtain();
                    if (LessAccountCountDownDialog.this.remainingTime > 0) {
                        message.what = DURING_TIME;
                        // For 125000 ms, arg1 = 125000/1000/60 = 2 minutes and arg2 = 125000 %
                        // 60000 / 1000 = 5 seconds.
                        message.arg1 = (int) (LessAccountCountDownDialog.this.remainingTime / 1000 / 60);
                        message.arg2 = (int) (LessAccountCountDownDialog.this.remainingTime % (1000 * 60) / 1000);
                    } else {
                        // Sent once remainingTime has dropped to zero or below.
                        message.what = TIME_OUT;
                    }
                    if (handler != null) {
                        handler.sendMessage(message);
                    }
                    // Lowered after the message is sent, so the first tick, which runs with no
                    // delay, shows the full starting time.
                    LessAccountCountDownDialog.this.remainingTime -= 1000;
                }
            };

            // Runs first at once and then every 1000 ms on the Timer's own background thread.
            timer.schedule(timerTask, 0, 1000);
            popupWindow.dismiss();
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }

    }

    /**
     * Centers the popup without starting a countdown.
     */
    public void show(View view, boolean isBalance) {

        popupWindow.dismiss();
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

    /**
     * Cancelling stops further ticks, but messages already posted to handler can still be handled
     * after this.
     */
    public void dismiss() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
        if (notAlert) {
            popupWindow.dismiss();
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Called on the main thread when the handler receives TIME_OUT.
     */
    public interface OnCancelOrder {
        public void cancelOrder();
    }

    /**
     * Receives whether the ignore checkbox was checked when the positive button was clicked.
     */
    public interface OnClickOk {
        public void clickOk(boolean isCheck);
    }

    public static class Builder {
        private Context context;
        private String title;
        /**
         * Passed to the dialog as messageType, so the title also chooses which layout sections
         * appear. It stays 0 if setTitle is never called, which leads to the default branch.
         */
        private int titleResId;
        private OnClickOk clickOkListener;
        private String positiveButtonText;
        private boolean notAlert = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleResId) {
            this.titleResId = titleResId;
            this.title = context.getResources().getString(titleResId);
            return this;
        }

        /** 对话框是否以弹框方式显示 */
        public Builder setNotAlert(boolean notAlert) {
            this.notAlert = notAlert;
            return this;
        }

        public Builder setPositiveButton(int textResId, OnClickOk clickOkListener) {
            this.positiveButtonText = context.getResources().getString(textResId);
            this.clickOkListener = clickOkListener;
            return this;
        }

        public LessAccountCountDownDialog create() {
            LessAccountCountDownDialog dialog = new LessAccountCountDownDialog(context, R.layout.less_account_count_down_layout, titleResId);
            dialog.setOnClickOk(clickOkListener);
            dialog.create(notAlert, title, positiveButtonText);
            return dialog;
        }

    }

    /**
     * Bound to the main looper, so messages from the timer thread update the views on the UI
     * thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Pads numbers to two digits, so 5 is shown as 05.
            DecimalFormat df = new DecimalFormat("00");
            switch (msg.what) {
            case DURING_TIME:
                minuteView.setText(df.format(msg.arg1));
                secondView.setText(df.format(msg.arg2));
                break;
            case TIME_OUT:
                // Called without a null check, so setOnCancelOrder has to be called before a
                // countdown reaches zero.
                cancelOrderListener.cancelOrder();
                if (timer != null) {
                    // The timer is cancelled here but the field is not cleared. A later dismiss
                    // cancels it again, which has no effect, and then clears it.
                    timer.cancel();
                }
                break;

            default:
                break;
            }
        }

    };
}
