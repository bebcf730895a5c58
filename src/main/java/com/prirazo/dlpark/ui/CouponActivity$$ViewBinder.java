/*
 * Binds CouponActivity's views for ButterKnife. bind looks up each view by its id in the source
 * and stores it in the matching field of the target. unbind clears those same thirteen fields so
 * the activity no longer holds its views.
 */
package com.prirazo.dlpark.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;

public class CouponActivity$$ViewBinder<T extends CouponActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout without one of these ids fails here, and the
   * description string names the field in the error. Views declared as TextView, ImageView or
   * PullToRefreshListView go through castView; plain View fields are assigned as found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description argument only labels the field in a lookup or cast error; the id passed to
    // castView is the same one used to find the view.
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.coupon_useview, "field 'useview'");
    target.useview = view;
    view = finder.findRequiredView(source, R.id.coupon_unuseview, "field 'unuseview'");
    target.unuseview = view;
    view = finder.findRequiredView(source, R.id.coupon_useline, "field 'useline'");
    target.useline = view;
    view = finder.findRequiredView(source, R.id.coupon_notice, "field 'notice'");
    target.notice = view;
    view = finder.findRequiredView(source, R.id.coupon_unuseline, "field 'unuseline'");
    target.unuseline = view;
    view = finder.findRequiredView(source, R.id.coupon_empty, "field 'empty'");
    target.empty = view;
    view = finder.findRequiredView(source, R.id.coupon_usetext, "field 'usetext'");
    target.usetext = finder.castView(view, R.id.coupon_usetext, "field 'usetext'");
    view = finder.findRequiredView(source, R.id.coupon_unusetext, "field 'unusetext'");
    target.unusetext = finder.castView(view, R.id.coupon_unusetext, "field 'unusetext'");
    view = finder.findRequiredView(source, R.id.coupon_uselist, "field 'uselist'");
    target.uselist = finder.castView(view, R.id.coupon_uselist, "field 'uselist'");
    view = finder.findRequiredView(source, R.id.coupon_unuselist, "field 'unuselist'");
    target.unuselist = finder.castView(view, R.id.coupon_unuselist, "field 'unuselist'");
  }

  /**
   * Nulls exactly the fields bind set, so a target unbound here can be bound again without stale
   * references.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.useview = null;
    target.unuseview = null;
    target.useline = null;
    target.notice = null;
    target.unuseline = null;
    target.empty = null;
    target.usetext = null;
    target.unusetext = null;
    target.uselist = null;
    target.unuselist = null;
  }
}
