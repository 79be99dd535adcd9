/*
 * Connects LocationListActivity's view fields to the views in source and routes taps on the menu
 * and navigation icons to onMenuClick and onNavigationClick through debounced listeners. The
 * constructor needs the layout already inflated in source. unbind reverses every assignment and
 * works only once.
 */
package com.quavidex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.szf.R;

public class LocationListActivity_ViewBinding<T extends LocationListActivity> implements Unbinder {
  protected T target;

  private View menuView;

  private View navigationView;

  @UiThread
  public LocationListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, and the message names the field
    // description, so every bound view must exist in the layout.
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'mMenuIV' and method 'onMenuClick'");
    target.mMenuIV = Utils.castView(view, R.id.iv_menu, "field 'mMenuIV'", ImageView.class);
    // The clicked view is kept so unbind can detach its listener later.
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_navigation, "field 'mNavIV' and method 'onNavigationClick'");
    target.mNavIV = Utils.castView(view, R.id.iv_navigation, "field 'mNavIV'", ImageView.class);
    navigationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigationClick();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTV = null;
    target.mMenuIV = null;
    target.mNavIV = null;
    target.mRecyclerView = null;

    menuView.setOnClickListener(null);
    menuView = null;
    navigationView.setOnClickListener(null);
    navigationView = null;

    this.target = null;
  }
}
