/*
 * Puts the withdrawal screen's seven views into the activity's fields: three title bar views, then
 * the amount, "all", confirm and balance views. bind finds each required view by id and casts it
 * to the field's type. unbind nulls exactly the fields that bind set.
 */
package com.prirazo.dlpark.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class WithdrawalActivity$$ViewBinder<T extends com.prirazo.dlpark.ui.WithdrawalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The first three ids are the same title bar ids the voucher selection screen binds, so both
    // screens share one title bar layout.
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.withdrawal_price, "field 'price'");
    target.price = finder.castView(view, R.id.withdrawal_price, "field 'price'");
    view = finder.findRequiredView(source, R.id.withdrawal_all, "field 'all'");
    target.all = finder.castView(view, R.id.withdrawal_all, "field 'all'");
    view = finder.findRequiredView(source, R.id.withdrawal_sure, "field 'sure'");
    target.sure = finder.castView(view, R.id.withdrawal_sure, "field 'sure'");
    // balance is the view whose text the berth purchase test reads to check the account balance
    // after buying time.
    view = finder.findRequiredView(source, R.id.withdrawal_balance, "field 'balance'");
    target.balance = finder.castView(view, R.id.withdrawal_balance, "field 'balance'");
  }

  /**
   * Every field set in bind is cleared here, so an unbound activity no longer refers to any of
   * these views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.backview = null;
    target.title = null;
    target.price = null;
    target.all = null;
    target.sure = null;
    target.balance = null;
  }
}
