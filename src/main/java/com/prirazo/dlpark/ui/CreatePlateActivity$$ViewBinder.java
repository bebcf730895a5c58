/*
 * Binds four views of CreatePlateActivity. bind looks up each id in the source and assigns the
 * view to the target's field, throwing if a required view is missing; unbind sets the same fields
 * to null. The field names and ids here must keep matching the activity's fields and its layout.
 */
package com.prirazo.dlpark.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.prirazo.dlpark.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class CreatePlateActivity$$ViewBinder<T extends com.prirazo.dlpark.ui.CreatePlateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    // backview is stored as a plain View, so it needs no cast.
    target.backview = view;
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.createcar_sure, "field 'sure'");
    target.sure = finder.castView(view, R.id.createcar_sure, "field 'sure'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.backview = null;
    target.title = null;
    target.sure = null;
  }
}
