/*
 * Connects OpinionActivity's title, navigation icon, text field, image, counter and submit button
 * fields to the views in source. Taps on the navigation icon and the submit button are routed to
 * onNavigationClick and startSubmit through debounced listeners, while the image's own click
 * listener is set by OpinionActivity. unbind clears all fields and listeners and throws if called
 * twice.
 */
package com.quavidex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.szf.R;

public class OpinionActivity_ViewBinding<T extends OpinionActivity> implements Unbinder {
  protected T target;

  private View navigationView;

  private View submitView;

  @UiThread
  public OpinionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when its id is absent from source, naming the field in the message.
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_navigation, "field 'mNavIV' and method 'onNavigationClick'");
    target.mNavIV = Utils.castView(view, R.id.iv_navigation, "field 'mNavIV'", ImageView.class);
    navigationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigationClick();
      }
    });
    // opinionET is bound as a TextView, so the view in the layout only has to be a TextView or a
    // subclass of it, such as EditText.
    target.opinionET = Utils.findRequiredViewAsType(source, R.id.et_opinion, "field 'opinionET'", TextView.class);
    target.opinionIV = Utils.findRequiredViewAsType(source, R.id.iv_opinion, "field 'opinionIV'", ImageView.class);
    target.mLimitTV = Utils.findRequiredViewAsType(source, R.id.tv_opinion_limit, "field 'mLimitTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_opinion_submit, "field 'mSubmitBT' and method 'startSubmit'");
    target.mSubmitBT = Utils.castView(view, R.id.bt_opinion_submit, "field 'mSubmitBT'", Button.class);
    // The submit view is kept so unbind can detach its listener; the debounced listener keeps
    // rapid repeat taps from reaching startSubmit while a tap is still being handled.
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTV = null;
    target.mNavIV = null;
    target.opinionET = null;
    target.opinionIV = null;
    target.mLimitTV = null;
    target.mSubmitBT = null;

    navigationView.setOnClickListener(null);
    navigationView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    // Clearing target last is what makes a second unbind fail at the null check.
    this.target = null;
  }
}
