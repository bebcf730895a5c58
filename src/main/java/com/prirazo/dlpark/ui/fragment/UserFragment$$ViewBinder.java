/*
 * Binds the personal-center views to a UserFragment. Seven rows are stored in fields and routed to
 * the fragment's single onClick, and the two text fields are cast to TextView. Each listener is a
 * DebouncingOnClickListener, which ignores a second click that arrives before the first has been
 * handled. unbind clears all nine fields.
 */
package com.prirazo.dlpark.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prirazo.dlpark.R;

public class UserFragment$$ViewBinder<T extends UserFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when the id is missing, so every id used
   * here must exist in the layout the fragment inflates.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_account, "field 'account' and method 'onClick'");
    target.account = view;
    // target is final so that this anonymous listener can capture it. Every row calls the same
    // onClick, which tells the rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_name, "field 'username'");
    // castView converts the found View to the field's TextView type and fails with the given
    // description if the view is some other type.
    target.username = finder.castView(view, R.id.user_name, "field 'username'");
    view = finder.findRequiredView(source, R.id.user_account, "field 'useraccount'");
    target.useraccount = finder.castView(view, R.id.user_account, "field 'useraccount'");
    view = finder.findRequiredView(source, R.id.view_center_orderrecord, "field 'orderrecord' and method 'onClick'");
    target.orderrecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.view_center_carmanage, "field 'carmanage' and method 'onClick'");
    target.carmanage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.view_center_coupon, "field 'coupon' and method 'onClick'");
    target.coupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.view_center_code, "field 'code' and method 'onClick'");
    target.code = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.view_center_about, "field 'about' and method 'onClick'");
    target.about = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.view_center_exit, "field 'exit' and method 'onClick'");
    target.exit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are nulled. The debouncing listeners set in bind stay on their views and still
   * reference target.
   */
  @Override public void unbind(T target) {
    target.account = null;
    target.username = null;
    target.useraccount = null;
    target.orderrecord = null;
    target.carmanage = null;
    target.coupon = null;
    target.code = null;
    target.about = null;
    target.exit = null;
  }
}
