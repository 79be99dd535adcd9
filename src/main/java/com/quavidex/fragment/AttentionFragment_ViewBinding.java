/*
 * Connects AttentionFragment to its layout: each annotated field is filled by id, and three of
 * those views get click listeners that call the fragment's handlers. The clickable views are kept
 * in fields so unbind can detach their listeners later. unbind clears every field it set and marks
 * the binding as used up, so it may run only once.
 */
package com.quavidex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.szf.R;
import com.quavidex.view.EmptyView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class AttentionFragment_ViewBinding<T extends AttentionFragment> implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  private View menuView;

  private View toastView;

  private View sortView;

  @UiThread
  public AttentionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
    target.mNavIV = Utils.findRequiredViewAsType(source, R.id.iv_navigation, "field 'mNavIV'", ImageView.class);
    // Fails with an exception naming this field and method if the layout lacks the id, instead of
    // leaving a null field.
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'mMenuIV' and method 'onMenuClick'");
    target.mMenuIV = Utils.castView(view, R.id.iv_menu, "field 'mMenuIV'", ImageView.class);
    menuView = view;
    // The debouncing listener drops a rapid second tap, so a double tap runs onMenuClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_house_toast, "field 'mToastTV' and method 'startCompare'");
    target.mToastTV = Utils.castView(view, R.id.tv_house_toast, "field 'mToastTV'", TextView.class);
    toastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCompare();
      }
    });
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    view = Utils.findRequiredView(source, R.id.fab_sort, "field 'sortFAB' and method 'onSortClick'");
    target.sortFAB = Utils.castView(view, R.id.fab_sort, "field 'sortFAB'", FloatingActionButton.class);
    sortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTitleTV = null;
    target.mNavIV = null;
    target.mMenuIV = null;
    target.mRecyclerView = null;
    target.mToastTV = null;
    target.mEmptyView = null;
    target.sortFAB = null;

    // Detaching the listeners drops the views' references back to the fragment, which the
    // listeners captured.
    menuView.setOnClickListener(null);
    menuView = null;
    toastView.setOnClickListener(null);
    toastView = null;
    sortView.setOnClickListener(null);
    sortView = null;

    this.target = null;
  }
}
