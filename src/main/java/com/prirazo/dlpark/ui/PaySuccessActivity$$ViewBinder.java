/*
 * Generated binder for PaySuccessActivity. bind finds ten required views by id in the source and
 * stores each in the matching field, casting all except backview, preview and afterview, which
 * stay plain Views. unbind sets the same ten fields to null. A missing id in the layout makes bind
 * throw, and the field names must keep matching the activity.
 */
package com.prirazo.dlpark.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class PaySuccessActivity$$ViewBinder<T extends com.prirazo.dlpark.ui.PaySuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    // castView is generic, so the cast target comes from the declared type of the field being
    // assigned.
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.pay_success_money, "field 'money'");
    target.money = finder.castView(view, R.id.pay_success_money, "field 'money'");
    view = finder.findRequiredView(source, R.id.pay_success_sure, "field 'sure'");
    target.sure = finder.castView(view, R.id.pay_success_sure, "field 'sure'");
    view = finder.findRequiredView(source, R.id.pay_success_timelong, "field 'timelong'");
    target.timelong = finder.castView(view, R.id.pay_success_timelong, "field 'timelong'");
    view = finder.findRequiredView(source, R.id.pay_success_preview, "field 'preview'");
    target.preview = view;
    view = finder.findRequiredView(source, R.id.pay_success_aftersure, "field 'aftersure'");
    target.aftersure = finder.castView(view, R.id.pay_success_aftersure, "field 'aftersure'");
    view = finder.findRequiredView(source, R.id.pay_success_afterview, "field 'afterview'");
    target.afterview = view;
    view = finder.findRequiredView(source, R.id.pay_success_paytext, "field 'paytext'");
    target.paytext = finder.castView(view, R.id.pay_success_paytext, "field 'paytext'");
  }

  /**
   * Drops the view references so the activity no longer holds the view tree after unbinding.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.backview = null;
    target.title = null;
    target.money = null;
    target.sure = null;
    target.timelong = null;
    target.preview = null;
    target.aftersure = null;
    target.afterview = null;
    target.paytext = null;
  }
}
