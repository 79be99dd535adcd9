/*
 * Connects CompareHouseActivity's annotated fields to views found in the given source view, and
 * wires the navigation icon's click to onNavigationClick. unbind undoes this work. The constructor
 * needs a source view that already contains every required id, and unbind may be called only once.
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
import com.quavidex.view.SyncVerticalScrollView;

public class CompareHouseActivity_ViewBinding<T extends CompareHouseActivity> implements Unbinder {
  protected T target;

  private View navigationView;

  @UiThread
  public CompareHouseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler. The view is kept so that unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_navigation, "field 'mNavIV' and method 'onNavigationClick'");
    target.mNavIV = Utils.castView(view, R.id.iv_navigation, "field 'mNavIV'", ImageView.class);
    navigationView = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a fast double
    // tap triggers only one navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigationClick();
      }
    });
    target.mRightTitleRV = Utils.findRequiredViewAsType(source, R.id.rv_right_title_container, "field 'mRightTitleRV'", RecyclerView.class);
    target.mRightContainerRV = Utils.findRequiredViewAsType(source, R.id.rv_right_container, "field 'mRightContainerRV'", RecyclerView.class);
    target.mTitleSS = Utils.findRequiredViewAsType(source, R.id.ss_title_horsv, "field 'mTitleSS'", SyncVerticalScrollView.class);
    target.mContentSS = Utils.findRequiredViewAsType(source, R.id.ss_content_horsv, "field 'mContentSS'", SyncVerticalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to its views.
    target.mTitleTV = null;
    target.mNavIV = null;
    target.mRightTitleRV = null;
    target.mRightContainerRV = null;
    target.mTitleSS = null;
    target.mContentSS = null;

    navigationView.setOnClickListener(null);
    navigationView = null;

    this.target = null;
  }
}
