/*
 * Attaches the three TextViews and the CheckBox of a HouseListAdapter.ViewHolder to views inside
 * an item row, and clears them on unbind. Construction fills the fields; one later unbind nulls
 * them along with the holder reference.
 */
package com.quavidex.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.szf.R;

public class HouseListAdapter$ViewHolder_ViewBinding<T extends HouseListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HouseListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_house_title, "field 'titleTV'", TextView.class);
    target.priceTV = Utils.findRequiredViewAsType(source, R.id.tv_house_total_price, "field 'priceTV'", TextView.class);
    target.sourceTV = Utils.findRequiredViewAsType(source, R.id.tv_house_source, "field 'sourceTV'", TextView.class);
    // As with the lines above, this throws IllegalStateException if cb_house_check is absent or is
    // not a CheckBox.
    target.houseCB = Utils.findRequiredViewAsType(source, R.id.cb_house_check, "field 'houseCB'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since target is nulled at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTV = null;
    target.priceTV = null;
    target.sourceTV = null;
    target.houseCB = null;

    this.target = null;
  }
}
