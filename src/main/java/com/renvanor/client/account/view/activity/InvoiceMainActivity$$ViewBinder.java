/*
 * Wires InvoiceMainActivity's layout to its fields and click handlers: bind looks each view up by
 * id in the source, casts it to the field's type and assigns it, then attaches debounced click
 * listeners that call exit, invoiceHistory and check on the target. unbind clears the same fields
 * afterwards, but the listeners stay on the views.
 */
package com.renvanor.client.account.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvanor.client.R;

public class InvoiceMainActivity$$ViewBinder<T extends com.renvanor.client.account.view.activity.InvoiceMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is what ButterKnife puts in its error when a required view is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.tv_value, "field 'tvValue'");
    target.tvValue = finder.castView(view, R.id.tv_value, "field 'tvValue'");
    view = finder.findRequiredView(source, R.id.common_btn_exit, "field 'commonBtnExit' and method 'exit'");
    target.commonBtnExit = finder.castView(view, R.id.common_btn_exit, "field 'commonBtnExit'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap on the back
    // button calls exit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.exit();
      }
    });
    view = finder.findRequiredView(source, R.id.common_title_line, "field 'commonTitleLine'");
    // The two divider lines are declared as plain View, so no cast is needed.
    target.commonTitleLine = view;
    view = finder.findRequiredView(source, R.id.common_text_title, "field 'commonTextTitle'");
    target.commonTextTitle = finder.castView(view, R.id.common_text_title, "field 'commonTextTitle'");
    view = finder.findRequiredView(source, R.id.common_text_right, "field 'commonTextRight' and method 'invoiceHistory'");
    target.commonTextRight = finder.castView(view, R.id.common_text_right, "field 'commonTextRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.invoiceHistory();
      }
    });
    view = finder.findRequiredView(source, R.id.common_title_bottom_line, "field 'commonTitleBottomLine'");
    target.commonTitleBottomLine = view;
    view = finder.findRequiredView(source, R.id.common_layout_title, "field 'commonLayoutTitle'");
    target.commonLayoutTitle = finder.castView(view, R.id.common_layout_title, "field 'commonLayoutTitle'");
    // btn_check has a click handler but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_check, "method 'check'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.check();
      }
    });
  }

  /**
   * Only the seven fields assigned in bind are nulled; click listeners attached to the views are
   * left in place.
   */
  @Override public void unbind(T target) {
    target.tvValue = null;
    target.commonBtnExit = null;
    target.commonTitleLine = null;
    target.commonTextTitle = null;
    target.commonTextRight = null;
    target.commonTitleBottomLine = null;
    target.commonLayoutTitle = null;
  }
}
