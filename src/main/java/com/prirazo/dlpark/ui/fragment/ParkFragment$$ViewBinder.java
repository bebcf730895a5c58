/*
 * Binds the three views of the parking layout to a ParkFragment's fields by id and clears them
 * again on unbind; findRequiredView is given each field's description for the error it raises when
 * an id is absent.
 */
package com.prirazo.dlpark.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;

public class ParkFragment$$ViewBinder<T extends ParkFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parkload_berthpark, "field 'berthpark'");
    target.berthpark = view;
    view = finder.findRequiredView(source, R.id.parkload_nextpark, "field 'nextpark'");
    target.nextpark = view;
    view = finder.findRequiredView(source, R.id.parkload_payment, "field 'payment'");
    target.payment = view;
  }

  /**
   * Clears the same three fields that bind sets, leaving any listeners already on those views in
   * place.
   */
  @Override public void unbind(T target) {
    target.berthpark = null;
    target.nextpark = null;
    target.payment = null;
  }
}
