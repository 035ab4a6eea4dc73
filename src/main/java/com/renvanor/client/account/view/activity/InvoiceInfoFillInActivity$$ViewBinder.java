/*
 * Connects InvoiceInfoFillInActivity to its layout. bind looks up each view by id through the
 * ButterKnife finder, casts it to the field's type and stores it on the target. It also attaches
 * click listeners that call exit, chooseArea and next. unbind sets the same fields back to null.
 * Every lookup is required, so a missing id makes binding fail with the description string that
 * names the field or method.
 */
package com.renvanor.client.account.view.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvanor.client.R;
import com.renvanor.client.order.view.RejectEmojiEditText;

public class InvoiceInfoFillInActivity$$ViewBinder<T extends com.renvanor.client.account.view.activity.InvoiceInfoFillInActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder and source decide where views are looked up; target is the activity that receives the
   * views and the click calls.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that also gets a listener, because the listener has to be set on the
    // view that was looked up.
    View view;
    // The description names both the field and the exit method, so a failure message covers both
    // uses of this id.
    view = (View) finder.findRequiredView(source, R.id.common_btn_exit, "field 'commonBtnExit' and method 'exit'");
    target.commonBtnExit = (ImageButton) finder.castView(view, R.id.common_btn_exit, "field 'commonBtnExit'");
    // ButterKnife's debouncing listener filters out rapid repeated clicks before doClick is
    // called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.exit();
      }
    });
    // Fields typed as plain View skip castView; typed fields go through castView, which checks the
    // view's type against the field's.
    target.commonTitleLine = (View) finder.findRequiredView(source, R.id.common_title_line, "field 'commonTitleLine'");
    target.commonTextTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.common_text_title, "field 'commonTextTitle'"), R.id.common_text_title, "field 'commonTextTitle'");
    target.commonTextRight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.common_text_right, "field 'commonTextRight'"), R.id.common_text_right, "field 'commonTextRight'");
    target.commonTitleBottomLine = (View) finder.findRequiredView(source, R.id.common_title_bottom_line, "field 'commonTitleBottomLine'");
    target.commonBtnRight = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.common_btn_right, "field 'commonBtnRight'"), R.id.common_btn_right, "field 'commonBtnRight'");
    target.editValue = (RejectEmojiEditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_value, "field 'editValue'"), R.id.edit_value, "field 'editValue'");
    target.valueNotice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.value_notice, "field 'valueNotice'"), R.id.value_notice, "field 'valueNotice'");
    target.editTitle = (RejectEmojiEditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_title, "field 'editTitle'"), R.id.edit_title, "field 'editTitle'");
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_type, "field 'tvType'"), R.id.tv_type, "field 'tvType'");
    target.editAddressee = (RejectEmojiEditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_addressee, "field 'editAddressee'"), R.id.edit_addressee, "field 'editAddressee'");
    target.editTel = (RejectEmojiEditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_tel, "field 'editTel'"), R.id.edit_tel, "field 'editTel'");
    // tv_area is both a field and the click target for chooseArea, so it goes through the same
    // three steps as the exit button.
    view = (View) finder.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'chooseArea'");
    target.tvArea = (TextView) finder.castView(view, R.id.tv_area, "field 'tvArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.chooseArea();
      }
    });
    target.editAddress = (RejectEmojiEditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_address, "field 'editAddress'"), R.id.edit_address, "field 'editAddress'");
    target.editZipcode = (RejectEmojiEditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_zipcode, "field 'editZipcode'"), R.id.edit_zipcode, "field 'editZipcode'");
    target.tvInvoiceNotice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_invoice_notice, "field 'tvInvoiceNotice'"), R.id.tv_invoice_notice, "field 'tvInvoiceNotice'");
    // btn_next has no field, only the next method, so the view is looked up only to attach its
    // listener.
    view = (View) finder.findRequiredView(source, R.id.btn_next, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.next();
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay on the views and still refer to target.
   */
  @Override public void unbind(T target) {
    target.commonBtnExit = null;
    target.commonTitleLine = null;
    target.commonTextTitle = null;
    target.commonTextRight = null;
    target.commonTitleBottomLine = null;
    target.commonBtnRight = null;
    target.editValue = null;
    target.valueNotice = null;
    target.editTitle = null;
    target.tvTitle = null;
    target.tvType = null;
    target.editAddressee = null;
    target.editTel = null;
    target.tvArea = null;
    target.editAddress = null;
    target.editZipcode = null;
    target.tvInvoiceNotice = null;
  }
}
