/*
 * Connects RealnameActivity's views. bind finds the title, the three NoMenuEditText inputs and the
 * confirm layout by id, and casts each into the matching field; findRequiredView fails when any is
 * missing. The confirm layout gets a debounced listener that calls confirm, and the exit button
 * one that calls exit. unbind nulls the five fields and leaves both listeners attached.
 */
package com.renvanor.client.user.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvanor.client.R;
import com.renvanor.client.user.view.NoMenuEditText;

public class RealnameActivity$$ViewBinder<T extends RealnameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_text_title, "field 'commonTextTitle'");
    target.titleView = finder.castView(view, R.id.common_text_title, "field 'commonTextTitle'");
    view = finder.findRequiredView(source, R.id.ed_realname, "field 'edRealname'");
    target.realNameEdit = finder.castView(view, R.id.ed_realname, "field 'edRealname'");
    view = finder.findRequiredView(source, R.id.ed_number, "field 'edNumber'");
    target.idNumberEdit = finder.castView(view, R.id.ed_number, "field 'edNumber'");
    view = finder.findRequiredView(source, R.id.id_edt_pwd_loginpwd, "field 'id_edt_pwd_loginpwd'");
    target.passwordEdit = finder.castView(view, R.id.id_edt_pwd_loginpwd, "field 'id_edt_pwd_loginpwd'");
    // One lookup serves both the field and the listener, so the view stored in confirmButton is
    // the same one whose clicks reach confirm.
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'confirm'");
    target.confirmButton = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.confirm();
      }
    });
    view = finder.findRequiredView(source, R.id.common_btn_exit, "method 'exit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.exit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.realNameEdit = null;
    target.idNumberEdit = null;
    target.passwordEdit = null;
    target.confirmButton = null;
  }
}
