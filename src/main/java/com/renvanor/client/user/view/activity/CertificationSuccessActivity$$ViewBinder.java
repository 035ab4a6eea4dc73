/*
 * Wires CertificationSuccessActivity's views. bind looks up the title and certificate-info
 * TextViews by id and stores them in the target's fields; findRequiredView throws if either is
 * absent. It attaches a debounced click listener to the exit button that calls exit. unbind clears
 * the two fields but leaves the exit listener on the view.
 */
package com.renvanor.client.user.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvanor.client.R;

public class CertificationSuccessActivity$$ViewBinder<T extends CertificationSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_text_title, "field 'commonTextTitle'");
    target.titleView = finder.castView(view, R.id.common_text_title, "field 'commonTextTitle'");
    view = finder.findRequiredView(source, R.id.tv_cert_info, "field 'tvCertInfo'");
    target.certInfoView = finder.castView(view, R.id.tv_cert_info, "field 'tvCertInfo'");
    // The exit button is used only for its click, so no field holds it.
    view = finder.findRequiredView(source, R.id.common_btn_exit, "method 'exit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.exit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.certInfoView = null;
  }
}
