/*
 * Static UI helpers: a confirm dialog held in one static slot, a family of non-cancelable recharge
 * and bind-card prompts, a centered custom toast, and dp/px conversion. The prompts are built with
 * the MainAlertDialog and BindCardOrRechargeDialog builders. Every dialog is shown through
 * BangcleViewHelper.show rather than the dialog's own show. Only the confirm dialog keeps a
 * reference, so hideAlertDialog can close it later; the other prompts are not tracked once shown.
 */
package com.renvanor.client.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.renvanor.client.R;
import com.renvanor.client.common.view.BindCardOrRechargeDialog;
import com.renvanor.client.common.view.ConfirmDialog;
import com.renvanor.client.common.view.MainAlertDialog;

public class UiUtil {

  /**
   * At most one confirm dialog is tracked; each showAlertDialog call replaces this reference, and
   * hideAlertDialog acts only on the latest one.
   */
  private static ConfirmDialog alertDialog;

  /**
   * 一个确定取消提示对话框
   *
   * @param mContext
   * @param negetiveText
   * @param positiveText
   * @param hideCancelBtn
   * @param title
   * @param msg
   * @param listener
   */
  public static void showAlertDialog(Context mContext, String negetiveText, String positiveText, boolean hideCancelBtn, String title, String msg, View.OnClickListener listener) {
    try {
      // A confirm dialog still on screen is cancelled before the new one is built, so two never
      // stack.
      if (alertDialog != null && alertDialog.isShowing()) {
        alertDialog.cancel();
      }
      alertDialog = new ConfirmDialog(mContext, title, msg);
      alertDialog.setPositiveBtn(positiveText, listener);
      alertDialog.setNegativeBtnText(negetiveText);
      // 设置对话框不可取消
      alertDialog.setCancelable(false);
      if (hideCancelBtn) {
        alertDialog.hideCanclBtn();
      }
      BangcleViewHelper.show(alertDialog);
    } catch (Exception e) {
      // Any exception while building or showing is only printed, so the caller gets no signal that
      // nothing appeared.
      e.printStackTrace();
    }
  }

  public static void hideAlertDialog(){
    if (alertDialog != null && alertDialog.isShowing()){
      alertDialog.cancel();
    }
  }

  /**
   * Arrears prompt with the recharge string on the positive button, an empty title and the
   * call_customer_dialog layout; the next overload differs only in taking the positive label as
   * text.
   */
  public static void showHaveArrearsDialog(Context mContext, String msg, DialogInterface.OnClickListener yonBtnXL, DialogInterface.OnClickListener cabcelBtnXL) {
    BangcleViewHelper.show(new MainAlertDialog.Builder(mContext).setMessage(msg).setTitle("").setCancelable(false).setPositiveButton(R.string.recharge, yonBtnXL).setNegativeButton(R.string.cancel, cabcelBtnXL).create(R.layout.call_customer_dialog));
  }

  public static void showHaveArrearsDialog(Context mContext, String msg, String yesBtnName, DialogInterface.OnClickListener yonBtnXL, DialogInterface.OnClickListener cabcelBtnXL) {
    BangcleViewHelper.show(new MainAlertDialog.Builder(mContext).setMessage(msg).setTitle("").setCancelable(false).setPositiveButton(yesBtnName, yonBtnXL).setNegativeButton(R.string.cancel, cabcelBtnXL).create(R.layout.call_customer_dialog));
  }

  /**
   * Three-button variant: recharge, bind card and cancel, each wired to a caller listener, with
   * the caller's message.
   */
  public static void showBindCardOrRechargeMsgDialog(Context mContext, String msg, DialogInterface.OnClickListener yonBtnXL, DialogInterface.OnClickListener s_RechargeXL, DialogInterface.OnClickListener cabcelBtnXL) {
    Dialog d = new BindCardOrRechargeDialog.Builder(mContext).setMessage(msg).setTitle("").setCancelable(false).setPositiveButton1(R.string.recharge, yonBtnXL).setPositiveButton2(R.string.just_bind_card, s_RechargeXL).setNegativeButton(R.string.cancel, cabcelBtnXL).create();
    BangcleViewHelper.show(d);
  }

  /**
   * Same three buttons as showBindCardOrRechargeMsgDialog, but with the fixed
   * less_money_bind_recharge message.
   */
  public static void showGoBindCardOrRechargeDialog(Context mContext, DialogInterface.OnClickListener yonBtnXL, DialogInterface.OnClickListener s_RechargeXL, DialogInterface.OnClickListener cabcelBtnXL) {
    Dialog d = new BindCardOrRechargeDialog.Builder(mContext)
      .setMessage(mContext.getString(R.string.less_money_bind_recharge)).setTitle("").setCancelable(false)
      .setPositiveButton1(R.string.recharge, yonBtnXL)
      .setPositiveButton2(R.string.just_bind_card, s_RechargeXL)
      .setNegativeButton(R.string.cancel, cabcelBtnXL)
      .create();
    BangcleViewHelper.show(d);
  }

  /**
   * Self-contained form: recharge starts the given Intent from mContext and then dismisses, while
   * cancel only dismisses.
   */
  public static void showGoRechargeDialog(final Context mContext, final Intent i) {
    Dialog d = new MainAlertDialog.Builder(mContext)
      .setMessage(mContext.getString(R.string.less_money_recharge)).setTitle("").setCancelable(false)
      .setPositiveButton(R.string.recharge, new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          mContext.startActivity(i);
          dialog.dismiss();
        }
      })
      .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      }).create(R.layout.call_customer_dialog);
    BangcleViewHelper.show(d);
  }

  /**
   * Same message and layout as the Intent form, but both buttons hand control to the caller's
   * listeners.
   */
  public static void showGoRechargeDialog(Context mContext, DialogInterface.OnClickListener yonBtnXL, DialogInterface.OnClickListener cabcelBtnXL) {
    Dialog d = new MainAlertDialog.Builder(mContext)
      .setMessage(mContext.getString(R.string.less_money_recharge)).setTitle("").setCancelable(false)
      .setPositiveButton(R.string.recharge, yonBtnXL)
      .setNegativeButton(R.string.cancel, cabcelBtnXL)
      .create(R.layout.call_customer_dialog);
    BangcleViewHelper.show(d);
  }

  /**
   * Intent-driven bind-or-recharge prompt: i starts on recharge and s on bind card, and each
   * button dismisses after starting its activity.
   */
  public static void showGoBindCardOrRechargeDialog(final Context mContext, final Intent i, final Intent s) {
    Dialog d = new BindCardOrRechargeDialog.Builder(mContext)
      .setMessage(mContext.getString(R.string.less_money_bind_recharge)).setTitle("").setCancelable(false)
      .setPositiveButton1(R.string.recharge, new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          mContext.startActivity(i);
          dialog.dismiss();
        }
      })
      .setPositiveButton2(R.string.just_bind_card, new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          mContext.startActivity(s);
          dialog.dismiss();
        }
      })
      .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      }).create();
    BangcleViewHelper.show(d);
  }


  /**
   * 创建居中显示的自定义Toast（需调用show显示）
   *
   * @param context
   * @param text
   * @param duration
   */
  public static Toast showCenterToast(Context context, CharSequence text, int duration) {
    // Builds but does not show the toast; the caller must call show() on the result.
    Toast toast = new Toast(context);
    LayoutInflater inflater = (LayoutInflater) context
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The toast_center layout must contain a TextView with id message, or setText fails on a null
    // view.
    View view = inflater.inflate(R.layout.toast_center, null);
    TextView textView = (TextView) view.findViewById(R.id.message);
    textView.setText(text);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.setView(view);
    toast.setDuration(duration);
    return toast;
  }

  /**
   * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
   */
  public static int dip2px(Context context, float dpValue) {
    // Adding 0.5 before truncation rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28
    // px.
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dpValue * scale + 0.5f);
  }

  /**
   * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
   */
  public static int px2dip(Context context, float pxValue) {
    // Inverse with the same rounding: 28 px at density 2.75 gives 10.18 + 0.5, truncated to 10 dp.
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (pxValue / scale + 0.5f);
  }

}
