/*
 * Connects FirstPageFragment to its layout: the city field is bound by id, and both the city field
 * and the search view get click listeners that call the fragment's handlers. Both clickable views
 * are kept so unbind can detach them; unbind may run only once.
 */
package com.quavidex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.szf.R;

public class FirstPageFragment_ViewBinding<T extends FirstPageFragment> implements Unbinder {
  protected T target;

  private View cityView;

  private View searchView;

  @UiThread
  public FirstPageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_city, "field 'cityET' and method 'startChooseCity'");
    target.cityET = Utils.castView(view, R.id.et_city, "field 'cityET'", EditText.class);
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startChooseCity();
      }
    });
    // The search view is bound for its click only and gets no field on the fragment.
    view = Utils.findRequiredView(source, R.id.et_search, "method 'startSearchActivity'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSearchActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Null target means unbind already ran, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.cityET = null;

    // Detaching here drops the listeners' references back to the fragment.
    cityView.setOnClickListener(null);
    cityView = null;
    searchView.setOnClickListener(null);
    searchView = null;

    this.target = null;
  }
}
