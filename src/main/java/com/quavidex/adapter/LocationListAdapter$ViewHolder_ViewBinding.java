/*
 * Attaches the type and detail TextViews and the remove Button of a LocationListAdapter.ViewHolder
 * to views in an item row, and nulls them on unbind.
 */
package com.quavidex.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.szf.R;

public class LocationListAdapter$ViewHolder_ViewBinding<T extends LocationListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LocationListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.typeTV = Utils.findRequiredViewAsType(source, R.id.tv_location_type, "field 'typeTV'", TextView.class);
    target.detailTV = Utils.findRequiredViewAsType(source, R.id.tv_location_detail, "field 'detailTV'", TextView.class);
    // Throws IllegalStateException if bt_location_remove is missing or is not a Button, so the row
    // layout must keep a Button under this id.
    target.removeBT = Utils.findRequiredViewAsType(source, R.id.bt_location_remove, "field 'removeBT'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the unbound flag: after the first unbind it is null, and any second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.typeTV = null;
    target.detailTV = null;
    target.removeBT = null;

    this.target = null;
  }
}
