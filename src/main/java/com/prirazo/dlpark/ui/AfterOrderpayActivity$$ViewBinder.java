/*
 * Looks up each view the payment screen needs in the given source and stores it in the matching
 * field of the target activity, then clears those fields again on unbind. bind must run after the
 * layout is set, because every lookup here is required and fails when its id is absent. unbind
 * sets the same thirteen fields back to null, so the activity keeps no view references after it is
 * done with them.
 */
package com.prirazo.dlpark.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class AfterOrderpayActivity$$ViewBinder<T extends com.prirazo.dlpark.ui.AfterOrderpayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled in two steps: findRequiredView locates the view by its id, and castView
   * converts it to the field's declared type. The quoted string names the field in the error
   * raised when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    // backview is declared as a plain View, so it is stored without a cast, as couponview is
    // further down.
    target.backview = view;
    view = finder.findRequiredView(source, R.id.afterorderpay_berthcode, "field 'berthcode'");
    target.berthcode = finder.castView(view, R.id.afterorderpay_berthcode, "field 'berthcode'");
    view = finder.findRequiredView(source, R.id.afterorderpay_parktime, "field 'parktime'");
    target.parktime = finder.castView(view, R.id.afterorderpay_parktime, "field 'parktime'");
    view = finder.findRequiredView(source, R.id.afterorderpay_parkroad, "field 'parkroad'");
    target.parkroad = finder.castView(view, R.id.afterorderpay_parkroad, "field 'parkroad'");
    view = finder.findRequiredView(source, R.id.afterorderpay_parktimelong, "field 'parktimelong'");
    target.parktimelong = finder.castView(view, R.id.afterorderpay_parktimelong, "field 'parktimelong'");
    view = finder.findRequiredView(source, R.id.afterorderpay_parkprice, "field 'parkprice'");
    target.parkprice = finder.castView(view, R.id.afterorderpay_parkprice, "field 'parkprice'");
    view = finder.findRequiredView(source, R.id.afterorderpay_couponview, "field 'couponview'");
    target.couponview = view;
    view = finder.findRequiredView(source, R.id.afterorderpay_coupontext, "field 'coupontext'");
    target.coupontext = finder.castView(view, R.id.afterorderpay_coupontext, "field 'coupontext'");
    view = finder.findRequiredView(source, R.id.afterorderpay_couponpaytext, "field 'couponpaytext'");
    target.couponpaytext = finder.castView(view, R.id.afterorderpay_couponpaytext, "field 'couponpaytext'");
    view = finder.findRequiredView(source, R.id.afterorderpay_btnpay, "field 'btnpay'");
    target.btnpay = finder.castView(view, R.id.afterorderpay_btnpay, "field 'btnpay'");
    view = finder.findRequiredView(source, R.id.afterorderpay_couponarrow, "field 'couponarrow'");
    target.couponarrow = finder.castView(view, R.id.afterorderpay_couponarrow, "field 'couponarrow'");
  }

  /**
   * Nulls every field that bind filled, in the same order.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.berthcode = null;
    target.parktime = null;
    target.parkroad = null;
    target.parktimelong = null;
    target.parkprice = null;
    target.couponview = null;
    target.coupontext = null;
    target.couponpaytext = null;
    target.btnpay = null;
    target.couponarrow = null;
  }
}
