/*
 * Binds FocusHouseActivity's annotated fields to views found in the source layout and attaches
 * debounced click listeners that call its navigation and compare handlers. The constructor must
 * run before the activity touches those fields. unbind reverses every step once, nulling the
 * fields so the activity's null checks can detect a torn-down screen.
 */
package com.quavidex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.szf.R;
import com.quavidex.view.EmptyView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class FocusHouseActivity_ViewBinding<T extends FocusHouseActivity> implements Unbinder {
  /**
   * Stays non-null until unbind; null marks bindings that have already been cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View navigationView;

  private View toastView;

  @UiThread
  public FocusHouseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception that names the field if the view is missing or has
    // the wrong type.
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
    // This one view backs both a field and a click method, so it is looked up once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.iv_navigation, "field 'mNavIV' and method 'onNavigationClick'");
    target.mNavIV = Utils.castView(view, R.id.iv_navigation, "field 'mNavIV'", ImageView.class);
    navigationView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not run
    // onBackPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigationClick();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", XRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    view = Utils.findRequiredView(source, R.id.tv_house_toast, "field 'mToastTV' and method 'startCompare'");
    target.mToastTV = Utils.castView(view, R.id.tv_house_toast, "field 'mToastTV'", TextView.class);
    toastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCompare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTV = null;
    target.mNavIV = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mToastTV = null;

    // The anonymous listeners capture target, so they are removed to stop the views from keeping
    // the activity reachable.
    navigationView.setOnClickListener(null);
    navigationView = null;
    toastView.setOnClickListener(null);
    toastView = null;

    // This is cleared last, so the check above catches any later call.
    this.target = null;
  }
}
