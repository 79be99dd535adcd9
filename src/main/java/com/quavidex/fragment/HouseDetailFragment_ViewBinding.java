/*
 * Binds HouseDetailFragment's webView field from the fragment's view on creation and clears it on
 * unbind, so the fragment stops holding the view.
 */
package com.quavidex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.szf.R;

public class HouseDetailFragment_ViewBinding<T extends HouseDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HouseDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one drops target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    this.target = null;
  }
}
